/*
 * Shows the current student's leave applications in a list, taken from the server when a network
 * is available and otherwise from a JSON copy kept in the local database. onCreate first builds
 * the toolbar, then picks the data source. A non-empty server reply fills the RecyclerView and
 * refreshes the cached row keyed by the student id held in preferences. When exactly two profiles
 * exist, the toolbar shows a tappable avatar or initials, and switchSibling rewrites those
 * preferences and restarts this screen so the list reloads for that student.
 */
package com.prisazo.purohit.activity;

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

import com.prisazo.purohit.Adapter.LeaveApplicationAdapter;
import com.prisazo.purohit.R;
import com.prisazo.purohit.database.DatabaseHelper;
import com.prisazo.purohit.database.DatabaseManager;
import com.prisazo.purohit.model.FeePost;
import com.prisazo.purohit.model.LeaveDetailsPost;
import com.prisazo.purohit.model.LeaveDetailsResponse;
import com.prisazo.purohit.rest.ApiClient;
import com.prisazo.purohit.rest.ApiInterface;
import com.prisazo.purohit.utils.NetworkUtil;
import com.prisazo.purohit.utils.PrefUtils;
import com.prisazo.purohit.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveApplicationDetailActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    private CircularImageView toolbarProfile;
    private TextView toolbarStudentPhotoName;
    private DatabaseHelper databaseHelper;
    private ImageView imgComposeLeaveApplication;
    /**
     * Empty-state label. Each loading branch shows either it or recyclerView and hides the other.
     */
    private TextView tvblank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_leave_application_detail);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            TextView toolBarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            toolBarTitle.setText("Leave Application");

            // Sets up the shared DatabaseManager with its own helper. databaseHelper is a separate
            // instance, and this class uses it for every query.
            DatabaseManager.initializeInstance(new DatabaseHelper(this));
            databaseHelper = new DatabaseHelper(this);

            tvblank = (TextView) findViewById(R.id.tvblank);

            toolbar.findViewById(R.id.toolbar_serach).setVisibility(View.GONE);

            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            toolbarProfile = (CircularImageView) toolbar.findViewById(R.id.toolbar_student_photo_id);
            toolbarProfile.setVisibility(View.GONE);
            toolbarStudentPhotoName = (TextView) toolbar.findViewById(R.id.toolbar_student_photo_name);

            imgComposeLeaveApplication = (ImageView) toolbar.findViewById(R.id.toolbar_ComposeNewMessage);
            imgComposeLeaveApplication.setVisibility(View.VISIBLE);

            // The avatar appears only when the profile table has exactly two rows. With any other
            // count it stays hidden as set above, and its tag is never set.
            Cursor cursorProfile = databaseHelper.selectAllProfile();
            if (cursorProfile.getCount() == 2) {
                toolbarProfile.setVisibility(View.VISIBLE);
                Cursor cursorPhoto = databaseHelper.selectPhotoid(PrefUtils.getString("STUDENTUID",""));
                // Expects selectPhotoid to return a row for the stored uid. If none comes back,
                // getString throws, and the outer catch skips the rest of this block, including
                // the click listeners.
                cursorPhoto.moveToFirst();
                // Both views hold the same uid under the STUDENTINACTIVEUID key, so either click
                // listener can read it back with getTag and pass it to switchSibling.
                toolbarProfile.setTag(R.string.STUDENTINACTIVEUID, cursorPhoto.getString(cursorPhoto.getColumnIndex("studentuid")));
                toolbarStudentPhotoName.setTag(R.string.STUDENTINACTIVEUID, cursorPhoto.getString(cursorPhoto.getColumnIndex("studentuid")));

                String StudentPhotoId=PrefUtils.getString("student_PhotoId","");
                // A stored photo id picks the image path. An empty id falls through to the
                // initials view instead. Picasso loads asynchronously, and default_profile is
                // shown until the download finishes.
                if(!StudentPhotoId.equals("")){
                    toolbarStudentPhotoName.setVisibility(View.GONE);
                    toolbarProfile.setVisibility(View.VISIBLE);
                    String url = "http://media.example/upload_image/profile/" +StudentPhotoId;
                    Picasso.with(this).load(url).placeholder(R.drawable.default_profile).into(toolbarProfile);
                }else{
                    toolbarProfile.setVisibility(View.GONE);
                    toolbarStudentPhotoName.setVisibility(View.VISIBLE);
                    String userName=PrefUtils.getString("student_Name","");
                    // Shows the text that StringUtil.textProfile builds from the stored name,
                    // drawn on a rounded background.
                    toolbarStudentPhotoName.setText(StringUtil.textProfile(userName));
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

            // Opens the compose screen on top of this one. This list loads only in onCreate, so
            // returning here does not refresh it.
            imgComposeLeaveApplication.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(LeaveApplicationDetailActivity.this, LeaveApplicationActivity.class);
                    startActivity(i);
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
        // Runs even if the setup block failed. If recyclerView was never assigned,
        // setLayoutManager throws and the outermost catch ends loading.
        try {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            try {
                final Gson gson = new Gson();
                // The same id is both the request key, wrapped in FeePost, and the cache key for
                // selectLeaveDetails, insertLeaveDetails and updateLeaveDetails. It is empty when
                // no student has been chosen.
                final String id=PrefUtils.getString("STUDENTUID","");
                if (NetworkUtil.isNetworkAvailable(LeaveApplicationDetailActivity.this)) {
                    ApiInterface apiService =
                            ApiClient.getClient().create(ApiInterface.class);
                    FeePost feePost = new FeePost(id);
                    Call<LeaveDetailsResponse> call = apiService.getAllLeaveApllication(feePost);
                    // Retrofit runs the request off the main thread and, on Android, delivers
                    // these callbacks on the main thread, so they can touch the views directly.
                    call.enqueue(new Callback<LeaveDetailsResponse>() {
                        @Override
                        public void onResponse(Call<LeaveDetailsResponse> call, Response<LeaveDetailsResponse> response) {
                            try {
                                // A non-empty server list is shown and also cached as JSON under
                                // the student id. A missing body or a null or empty list falls
                                // back to whatever is already cached, so the screen is not blanked
                                // by an empty reply.
                                if (response.body() != null && response.body().getLeave() != null && response.body().getLeave().size() >= 1) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    tvblank.setVisibility(View.GONE);
                                    LeaveApplicationAdapter Adapter = new LeaveApplicationAdapter(recyclerView, LeaveApplicationDetailActivity.this, response.body().getLeave());
                                    recyclerView.setAdapter(Adapter);
                                    // Insert when no cached row exists for this id, otherwise
                                    // update it. Each successful fetch therefore replaces the
                                    // stored JSON instead of inserting another row.
                                    Cursor cached = databaseHelper.selectLeaveDetails(id);
                                    if (cached.getCount() < 1) {
                                        databaseHelper.insertLeaveDetails(id, gson.toJson(response.body().getLeave()));
                                    } else {
                                        databaseHelper.updateLeaveDetails(id, gson.toJson(response.body().getLeave()));
                                    }
                                    cached.close();
                                } else {
                                    // Fallback for a missing body or an empty list. If cached JSON
                                    // exists it is shown, so an earlier successful fetch stays
                                    // visible; if not, tvblank is shown.
                                    Cursor cursor = databaseHelper.selectLeaveDetails(id);
                                    if (cursor.getCount() >= 1) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        tvblank.setVisibility(View.GONE);
                                        // The anonymous TypeToken subclass captures the full
                                        // generic type. Gson then rebuilds each element as a
                                        // LeaveDetailsPost rather than a generic map.
                                        Type type = new TypeToken<ArrayList<LeaveDetailsPost>>() {
                                        }.getType();
                                        // Reads the leavedetails column, which holds the
                                        // gson.toJson output written in the success branch.
                                        List<LeaveDetailsPost> leaveDetails= gson.fromJson(cursor.getString(cursor.getColumnIndex("leavedetails")), type);
                                        LeaveApplicationAdapter Adapter = new LeaveApplicationAdapter(recyclerView, LeaveApplicationDetailActivity.this, leaveDetails);
                                        recyclerView.setAdapter(Adapter);
                                    } else {
                                        recyclerView.setVisibility(View.GONE);
                                        tvblank.setVisibility(View.VISIBLE);
                                    }
                                    cursor.close();
                                }
                            }catch (Exception e) {
                                System.out.println("Result: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<LeaveDetailsResponse> call, Throwable t) {
                            // Log error here since request failed
                            Log.e("ContentValues", t.toString());

                        }
                    });
                }else {
                    // Offline path, the same cache lookup as the fallback in onResponse. Here
                    // `this` is the activity itself, because the code is not inside an anonymous
                    // callback.
                    Cursor cursor = databaseHelper.selectLeaveDetails(id);
                    if (cursor.getCount() >= 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvblank.setVisibility(View.GONE);
                        Type type = new TypeToken<ArrayList<LeaveDetailsPost>>() {
                        }.getType();
                        List<LeaveDetailsPost> leaveDetails= gson.fromJson(cursor.getString(cursor.getColumnIndex("leavedetails")), type);
                        LeaveApplicationAdapter Adapter = new LeaveApplicationAdapter(recyclerView, this, leaveDetails);
                        recyclerView.setAdapter(Adapter);
                    } else {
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
     * Loads the profile row for userId and copies its uid, name and photo id into the preferences
     * that onCreate reads. The preferences must be written before startActivity, because the new
     * instance reads them at once. Relaunching the same intent and then finishing replaces this
     * screen with a fresh one for the chosen student. Expects selectProfile to return at least one
     * row.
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
     * A public method taking a single View matches the signature Android requires for an
     * android:onClick handler declared in a layout. It simply closes this screen.
     */
    public void OnBackButtonPressed(View view) {
        finish();
    }
}
