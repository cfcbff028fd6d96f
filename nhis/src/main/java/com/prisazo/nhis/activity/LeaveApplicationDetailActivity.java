/*
 * Shows the current student's leave applications in a list. When online it fetches them from the
 * server and caches the result as JSON in the local database; when offline, or when the reply has
 * no usable list, it shows the cached copy. onCreate first sets up the toolbar, including an
 * avatar or name badge that is shown only when exactly two profiles are stored. Tapping the avatar
 * or badge switches the stored student and restarts the screen through switchSibling. The
 * STUDENTUID preference is the key shared by the avatar lookup, the server request and the cache
 * rows.
 */
package com.prisazo.nhis.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisazo.nhis.Adapter.LeaveApplicationAdapter;
import com.prisazo.nhis.R;
import com.prisazo.nhis.database.DatabaseHelper;
import com.prisazo.nhis.database.DatabaseManager;
import com.prisazo.nhis.model.FeePost;
import com.prisazo.nhis.model.LeaveDetailsPost;
import com.prisazo.nhis.model.LeaveDetailsResponse;
import com.prisazo.nhis.rest.ApiClient;
import com.prisazo.nhis.rest.ApiInterface;
import com.prisazo.nhis.utils.NetworkUtil;
import com.prisazo.nhis.utils.PrefUtils;
import com.prisazo.nhis.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Keeps the toolbar and list views it wires up in onCreate. A single DatabaseHelper serves the
 * profile queries, the leave cache and the sibling switch.
 */
public class LeaveApplicationDetailActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    private CircularImageView toolbarProfile;
    private TextView toolbarStudentPhotoName;
    private DatabaseHelper databaseHelper;
    private ImageView imgComposeLeaveApplication;
    /**
     * Empty-state text. It is shown in place of the list when neither the server nor the cache has
     * any leave entries.
     */
    private TextView tvblank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_leave_application_detail);
            Toolbar toolbar = findViewById(R.id.toolbar);
            final TextView toolBarTitle = toolbar.findViewById(R.id.toolbar_title);
            toolBarTitle.setText("Leave Application");
            // The shared DatabaseManager is initialised with one helper instance, and this
            // screen's queries go through a second one kept in databaseHelper.
            DatabaseManager.initializeInstance(new DatabaseHelper(this));
            databaseHelper = new DatabaseHelper(this);
            tvblank=findViewById(R.id.tvblank);
            toolbar.findViewById(R.id.toolbar_serach).setVisibility(View.GONE);
            recyclerView = findViewById(R.id.recycler_view);
            toolbarProfile = toolbar.findViewById(R.id.toolbar_student_photo_id);
            toolbarProfile.setVisibility(View.GONE);
            toolbarStudentPhotoName = toolbar.findViewById(R.id.toolbar_student_photo_name);
            imgComposeLeaveApplication = toolbar.findViewById(R.id.toolbar_ComposeNewMessage);
            // The compose icon is made visible here, and its click listener below opens
            // LeaveApplicationActivity.
            imgComposeLeaveApplication.setVisibility(View.VISIBLE);

            Cursor cursorProfile = databaseHelper.selectAllProfile();
            // The avatar appears only when exactly two profiles are stored. With any other count
            // it stays hidden, and no switch tag is set on either toolbar view.
            if (cursorProfile.getCount() == 2) {
                toolbarProfile.setVisibility(View.VISIBLE);
                // The tag holds the studentuid of the first row that selectPhotoid returns for the
                // stored STUDENTUID. Tapping the avatar or the name badge hands that value to
                // switchSibling.
                Cursor cursorPhoto = databaseHelper.selectPhotoid(PrefUtils.getString("STUDENTUID", ""));
                cursorPhoto.moveToFirst();
                toolbarProfile.setTag(R.string.STUDENTINACTIVEUID, cursorPhoto.getString(cursorPhoto.getColumnIndex("studentuid")));
                toolbarStudentPhotoName.setTag(R.string.STUDENTINACTIVEUID, cursorPhoto.getString(cursorPhoto.getColumnIndex("studentuid")));
                String imagePath = PrefUtils.getString("student_PhotoId", "");
                // A stored photo id loads the picture with Picasso, showing a placeholder until it
                // arrives. An empty photo id shows a text badge built from the stored student name
                // instead.
                if (!imagePath.equals("")) {
                    toolbarStudentPhotoName.setVisibility(View.GONE);
                    toolbarProfile.setVisibility(View.VISIBLE);
                    String imgUrl = "http://ams.school.example/upload_image/profile/" + imagePath;
                    Picasso.with(this).load(imgUrl).placeholder(R.drawable.default_profile).into(toolbarProfile);
                } else {
                    toolbarProfile.setVisibility(View.GONE);
                    toolbarStudentPhotoName.setVisibility(View.VISIBLE);
                    String name = PrefUtils.getString("student_Name", "");
                    toolbarStudentPhotoName.setText(StringUtil.textProfile(name));
                    toolbarStudentPhotoName.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.rounded_background_textview));
                }
                cursorPhoto.close();
            }
            cursorProfile.close();
            toolbarProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = v.getTag(R.string.STUDENTINACTIVEUID).toString();
                    switchSibling(userId);

                }
            });
            toolbarStudentPhotoName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = v.getTag(R.string.STUDENTINACTIVEUID).toString();
                    switchSibling(userId);
                }
            });
            imgComposeLeaveApplication.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(LeaveApplicationDetailActivity.this, LeaveApplicationActivity.class);
                    startActivity(i);

                }
            });
        } catch (Exception e) {
            // A failure during toolbar setup is caught and dropped. The list loading below still
            // runs, in its own try.
            e.getMessage();
        }
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            // The layout manager is set before any adapter, because the RecyclerView needs one to
            // lay out rows.
            recyclerView.setLayoutManager(layoutManager);
            try {
                Gson gson = new Gson();
                // The stored student id is both the request key sent to the server and the key of
                // the local cache row.
                final String rollNumber= PrefUtils.getString("STUDENTUID","");
                // Offline, the cache is read at once. Online, it is read only when the reply has
                // no usable list.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                    FeePost feePost = new FeePost(rollNumber);
                    Call<LeaveDetailsResponse> call = apiService.getAllLeaveApllication(feePost);
                    // enqueue runs the request off the main thread, and Retrofit delivers
                    // callbacks on the Android main thread, so onResponse can change views
                    // directly.
                    call.enqueue(new retrofit2.Callback<LeaveDetailsResponse>() {
                        @Override
                        public void onResponse(Call<LeaveDetailsResponse> call, Response<LeaveDetailsResponse> response) {
                            try {
                                // A non-empty server list is shown and then written to the local
                                // cache; a missing body or a null or empty list falls back to
                                // whatever was cached earlier.
                                if (response.body() != null && response.body().getLeave() != null && response.body().getLeave().size()>=1) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    tvblank.setVisibility(View.GONE);
                                    LeaveApplicationAdapter Adapter = new LeaveApplicationAdapter(recyclerView,LeaveApplicationDetailActivity.this, response.body().getLeave());
                                    recyclerView.setAdapter(Adapter);
                                    // Cache the latest leave details for offline use
                                    Cursor cursor=databaseHelper.selectLeaveDetails(rollNumber);
                                    if (cursor.getCount()<1){
                                        databaseHelper.insertLeaveDetails(rollNumber,gson.toJson(response.body().getLeave()));
                                    }else {
                                        databaseHelper.updateLeaveDetails(rollNumber,gson.toJson(response.body().getLeave()));
                                    }
                                    cursor.close();

                                } else {
                                    Cursor cursor=databaseHelper.selectLeaveDetails(rollNumber);
                                    if (cursor.getCount()>=1){
                                        recyclerView.setVisibility(View.VISIBLE);
                                        tvblank.setVisibility(View.GONE);
                                        // The anonymous TypeToken subclass carries the generic
                                        // element type, so Gson rebuilds a list of
                                        // LeaveDetailsPost objects rather than plain maps.
                                        Type type = new TypeToken<ArrayList<LeaveDetailsPost>>(){}.getType();
                                        List<LeaveDetailsPost> leaveDetails= gson.fromJson(cursor.getString(cursor.getColumnIndex("leavedetails")), type);
                                        LeaveApplicationAdapter Adapter = new LeaveApplicationAdapter(recyclerView,LeaveApplicationDetailActivity.this, leaveDetails);
                                        recyclerView.setAdapter(Adapter);
                                    }else {
                                        recyclerView.setVisibility(View.GONE);
                                        tvblank.setVisibility(View.VISIBLE);
                                    }
                                    cursor.close();

                                }

                            } catch (Exception e) {
                                System.out.println("Result: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<LeaveDetailsResponse> call, Throwable t) {
                            Log.e("ContentValues", t.toString());
                        }
                    });
                }
                else {
                    // Offline path: the same cache rule as the empty-reply fallback, so the list
                    // comes from cached JSON or the empty text is shown.
                    Cursor cursor=databaseHelper.selectLeaveDetails(rollNumber);
                    if (cursor.getCount()>=1){
                        recyclerView.setVisibility(View.VISIBLE);
                        tvblank.setVisibility(View.GONE);
                        Type type = new TypeToken<ArrayList<LeaveDetailsPost>>(){}.getType();
                        List<LeaveDetailsPost> leaveDetails= gson.fromJson(cursor.getString(cursor.getColumnIndex("leavedetails")), type);
                        LeaveApplicationAdapter Adapter = new LeaveApplicationAdapter(recyclerView,LeaveApplicationDetailActivity.this, leaveDetails);
                        recyclerView.setAdapter(Adapter);
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        tvblank.setVisibility(View.VISIBLE);
                    }
                    cursor.close();
                }

            } catch (Exception e) {
                e.getMessage();
            }

        } catch (Exception e) {
            System.out.println("Result: " + e.getMessage());
        }

    }

    /**
     * Copies the chosen profile's id, name and photo id into preferences. It then relaunches this
     * activity with its own intent and finishes the current one, so onCreate reloads the toolbar
     * and leave list for the new student. A profile row for userId must exist, since moveToFirst
     * is not checked.
     */
    private void switchSibling(String userId) {
        Cursor cursor = databaseHelper.selectProfile(userId);
        cursor.moveToFirst();
        PrefUtils.putString("STUDENTUID", cursor.getString(cursor.getColumnIndex("studentuid")));
        PrefUtils.putString("student_Name", cursor.getString(cursor.getColumnIndex("studentname")));
        PrefUtils.putString("student_PhotoId", cursor.getString(cursor.getColumnIndex("studentphotoid")));
        cursor.close();
        startActivity(getIntent());
        finish();
    }

    /**
     * Finishes this activity, which returns to the previous screen on the back stack.
     */
    public void OnBackButtonPressed(View view) {
        finish();
    }
}
