/*
 * Collects a leave subject, description, and start and end dates, then posts them with the stored
 * student id as one new leave application. The submit click builds the request from the field text
 * at that moment and sends it asynchronously. A reply confirms and closes the screen, while a
 * failure keeps the screen open with its input.
 */
package com.prisazo.purohit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisazo.purohit.R;
import com.prisazo.purohit.model.LeaveDetailsPost;
import com.prisazo.purohit.model.LeaveDetailsResponse;
import com.prisazo.purohit.rest.ApiClient;
import com.prisazo.purohit.rest.ApiInterface;
import com.prisazo.purohit.utils.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a new leave application of the signed-in student.
 */
public class LeaveApplicationActivity extends AppCompatActivity {
    /**
     * The dates are plain text fields, so whatever is typed is sent as is, with no parsing or
     * checks in this class.
     */
    private EditText etSubject, etDescription, etStartDate, etEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_application);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.leave_application));
        etSubject = (EditText) findViewById(R.id.et_subject);
        etDescription = (EditText) findViewById(R.id.et_description);
        etStartDate = (EditText) findViewById(R.id.et_start_date);
        etEndDate = (EditText) findViewById(R.id.et_end_date);

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // STUDENTUID falls back to an empty string when nothing is stored, so the request
                // is still built and sent.
                LeaveDetailsPost leaveDetailsPost = new LeaveDetailsPost(PrefUtils.getString("STUDENTUID", ""),
                        etSubject.getText().toString(), etDescription.getText().toString(),
                        etStartDate.getText().toString(), etEndDate.getText().toString());
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<LeaveDetailsResponse> call = apiService.addLeaveApplication(leaveDetailsPost);
                call.enqueue(new Callback<LeaveDetailsResponse>() {
                    @Override
                    public void onResponse(Call<LeaveDetailsResponse> call, Response<LeaveDetailsResponse> response) {
                        // Retrofit calls onResponse for any HTTP reply, so neither the status nor
                        // the body is read before the toast and finish.
                        Toast.makeText(LeaveApplicationActivity.this, "Leave application sent", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<LeaveDetailsResponse> call, Throwable t) {
                        // Only network or conversion failures arrive here, and the screen stays
                        // open so submit can be pressed again.
                        Toast.makeText(LeaveApplicationActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public void OnBackButtonPressed(View view) {
        finish();
    }
}
