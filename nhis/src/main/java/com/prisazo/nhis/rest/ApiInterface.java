/*
 * Retrofit declaration of the server endpoints. All paths are relative to ApiClient.BASE_URL. Five
 * POST calls send their argument as a JSON body through the Gson converter and return a typed
 * response. The GET call passes class and division as query parameters and returns a list of
 * Workdone.
 */
package com.prisazo.nhis.rest;

import com.prisazo.nhis.model.AddAssignmentPost;
import com.prisazo.nhis.model.AddAssignmentResponse;
import com.prisazo.nhis.model.AddWorkdonePost;
import com.prisazo.nhis.model.AddWorkdoneResponse;
import com.prisazo.nhis.model.AllStudentDetailsResponse;
import com.prisazo.nhis.model.FeePost;
import com.prisazo.nhis.model.LeaveDetailsPost;
import com.prisazo.nhis.model.LeaveDetailsResponse;
import com.prisazo.nhis.model.UIDPost;
import com.prisazo.nhis.model.Workdone;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @POST("addAssignment.php")
    Call<AddAssignmentResponse> addAssignmentResponse(@Body AddAssignmentPost post);

    @POST("addWorkdone.php")
    Call<AddWorkdoneResponse> addWorkdoneResponse(@Body AddWorkdonePost post);

    /**
     * Sends a FeePost as the body, not a type named for leave; LeaveTest sees this list request as
     * {"rollNumber":"S101"}.
     */
    @POST("getLeaveApplication.php")
    Call<LeaveDetailsResponse> getAllLeaveApllication(@Body FeePost post);

    /**
     * Returns the same response type as the leave list fetch above.
     */
    @POST("addLeaveApplication.php")
    Call<LeaveDetailsResponse> addLeaveApplication(@Body LeaveDetailsPost post);

    @POST("getStudentDetails.php")
    Call<AllStudentDetailsResponse> allStudentDetailsProfile(@Body UIDPost post);

    /**
     * Both values go into the URL, e.g. getWorkdone.php?standard=5&division=A, URL-encoded by
     * Retrofit.
     */
    @GET("getWorkdone.php")
    Call<List<Workdone>> getWorkdones(@Query("standard") String standard, @Query("division") String division);
}
