/*
 * Declares the API calls that Retrofit turns into HTTP requests, with each path resolved against
 * ApiClient.BASE_URL. The POST calls send their argument as a Gson JSON body and parse the answer
 * into a response model. getWorkdones instead sends standard and division as query parameters and
 * expects a bare JSON array.
 */
package com.prisazo.purohit.rest;

import com.prisazo.purohit.model.AddAssignmentPost;
import com.prisazo.purohit.model.AddAssignmentResponse;
import com.prisazo.purohit.model.AddWorkdonePost;
import com.prisazo.purohit.model.AddWorkdoneResponse;
import com.prisazo.purohit.model.AllStudentDetailsResponse;
import com.prisazo.purohit.model.FeePost;
import com.prisazo.purohit.model.LeaveDetailsPost;
import com.prisazo.purohit.model.LeaveDetailsResponse;
import com.prisazo.purohit.model.UIDPost;
import com.prisazo.purohit.model.Workdone;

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
     * Asks for leave applications by roll number, taking a FeePost as its body; the answer's leave
     * array becomes LeaveDetailsPost items.
     */
    @POST("getLeaveApplication.php")
    Call<LeaveDetailsResponse> getAllLeaveApllication(@Body FeePost post);

    @POST("addLeaveApplication.php")
    Call<LeaveDetailsResponse> addLeaveApplication(@Body LeaveDetailsPost post);

    @POST("getStudentDetails.php")
    Call<AllStudentDetailsResponse> allStudentDetailsProfile(@Body UIDPost post);

    /**
     * Retrofit leaves out any query parameter whose value is null.
     */
    @GET("getWorkdone.php")
    Call<List<Workdone>> getWorkdones(@Query("standard") String standard, @Query("division") String division);
}
