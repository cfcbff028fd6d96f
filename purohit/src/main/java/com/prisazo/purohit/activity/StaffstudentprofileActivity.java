/*
 * Shows one student's profile on a staff-facing screen. onCreate binds the views and reads the
 * student id from the intent extras, then calls getStudentProfile, which posts that id to the
 * server asynchronously when a network is available. On a reply, the first Student in the body
 * goes to setProfile. setProfile fills the text views, hides each row whose value is missing, and
 * shows either a downloaded photo or a text badge. The view fields are shared state: they must be
 * bound in onCreate before the request starts, because the reply writes straight into them.
 */
package com.prisazo.purohit.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisazo.purohit.R;
import com.prisazo.purohit.model.AllStudentDetailsResponse;
import com.prisazo.purohit.model.Student;
import com.prisazo.purohit.model.UIDPost;
import com.prisazo.purohit.rest.ApiClient;
import com.prisazo.purohit.rest.ApiInterface;
import com.prisazo.purohit.utils.DateUtil;
import com.prisazo.purohit.utils.NetworkUtil;
import com.prisazo.purohit.utils.StringUtil;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StaffstudentprofileActivity extends AppCompatActivity {

    /**
     * Text views for the profile values; the ones setProfile writes to are bound in onCreate.
     */
    TextView
            tv_studentname, tv_studentuid,
            tv_studentstandard, tvStudentClass,
            tvStudent_Address,
            student_admissionNumber,
            tvstudent_FatherName, tvstudent_father_phone,
            tvstudent_MotherName, tvstudent_mother_phone,
            tvStudentDOB, tvstudent_date_of_birth,
            tvstudent_sex,
            tvStudentBloodgroup, tvProfileName,
            tvstudent_Category, tv_studentdivision,
            tvstudent_EMAIL, tvstudent_Phone,
            tvstudent_City, tvstudent_Pincode;

    ImageView tvstudentPhotoId;

    /**
     * Each layout is the row around one value and is set to GONE when that value is missing, so no
     * empty label is left on screen.
     */
    LinearLayout call_linera_layout, mother_call_linera_layout, student_admissionNumber_layout,
            mother_name_linera_layout, father_name_linera_layout, dob_linera_layout,
            student_sex_linera_layout, student_pincode_linera_layout, student_city_linera_layout;

    /**
     * Shown alternately with tvProfileName: the photo when the student has a photo path, the text
     * badge otherwise.
     */
    CircularImageView imgProfilePic;
    /**
     * Filled from the intent extras; only studentUID is sent to the server, and it stays null if
     * the intent carried no extras.
     */
    String menuItem,standardName,studentUID,divisionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staffstudentprofile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        EditText toolbarSearch = (EditText) findViewById(R.id.toolbar_editTextSearch);
        // The shared toolbar layout includes a search box that this screen does not use, so it is
        // removed from the layout.
        toolbarSearch.setVisibility(View.GONE);

        tv_studentname = (TextView) findViewById(R.id.tv_studentname);
        tv_studentuid = (TextView) findViewById(R.id.tv_studentuid);
        tv_studentstandard = (TextView) findViewById(R.id.tv_studentstandard);
        tvStudentClass = (TextView) findViewById(R.id.tvStudentClass);
        mother_name_linera_layout = (LinearLayout) findViewById(R.id.mother_name_linera_layout);
        mother_call_linera_layout = (LinearLayout) findViewById(R.id.mother_call_linera_layout);
        student_admissionNumber_layout = (LinearLayout) findViewById(R.id.student_admissionNumber_layout);
        student_admissionNumber = (TextView) findViewById(R.id.student_admissionNumber);
        father_name_linera_layout = (LinearLayout) findViewById(R.id.father_name_linera_layout);
        tvstudent_FatherName = (TextView) findViewById(R.id.student_father_name);
        call_linera_layout = (LinearLayout) findViewById(R.id.call_linera_layout);
        tvstudent_father_phone = (TextView) findViewById(R.id.student_father_phone);
        dob_linera_layout=(LinearLayout) findViewById(R.id.dob_linera_layout);
        tvstudent_date_of_birth = (TextView) findViewById(R.id.student_date_of_birth);
        student_sex_linera_layout=(LinearLayout) findViewById(R.id.student_sex_linera_layout);
        tvstudent_sex = (TextView) findViewById(R.id.student_sex);
        student_pincode_linera_layout=(LinearLayout) findViewById(R.id.student_pincode_linera_layout);
        tvstudent_Pincode = (TextView) findViewById(R.id.student_pincode) ;
        student_city_linera_layout=(LinearLayout) findViewById(R.id.student_city_linera_layout) ;
        tvstudent_City = (TextView) findViewById(R.id.student_city) ;
        imgProfilePic = (CircularImageView) findViewById(R.id.student_photo_id);
        tvProfileName = (TextView) findViewById(R.id.student_photo_name);

        tvstudent_MotherName = (TextView) findViewById(R.id.student_mother_name);
        tvstudent_mother_phone = (TextView) findViewById(R.id.student_mother_phone);

        // The defaults apply per key when a bundle exists but lacks that key, e.g. a missing
        // "studentid" makes studentUID "1".
        if (getIntent().getExtras() != null) {
            menuItem = getIntent().getExtras().getString("categoryname", "null");
            standardName=getIntent().getExtras().getString("standard", "1");
            studentUID=getIntent().getExtras().getString("studentid", "1");
            divisionName=getIntent().getExtras().getString("division", "A");
        }
        // Runs after every view lookup above, because the asynchronous reply writes into those
        // fields.
        getStudentProfile();
    }

    /**
     * Without a network no request is made and the layout keeps its initial contents; exceptions
     * thrown while building or queuing the call are caught here.
     */
    private void getStudentProfile() {
        try{
        if (NetworkUtil.isNetworkAvailable(StaffstudentprofileActivity.this)) {
            ApiInterface apiService =
                    ApiClient.getClient().create(ApiInterface.class);
            // The request body carries only the student UID taken from the extras.
            UIDPost uidPost = new UIDPost(studentUID);
            Call<AllStudentDetailsResponse> call = apiService.allStudentDetailsProfile(uidPost);
            // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on
            // the main thread, so setProfile may update views directly.
            call.enqueue(new Callback<AllStudentDetailsResponse>() {
                @Override
                public void onResponse(Call<AllStudentDetailsResponse> call, Response<AllStudentDetailsResponse> response) {
                    try{
                        if(response.body()!=null) {
                            // Only the first student in the returned list is shown; an empty list
                            // or null list throws, and the catch below prints the message.
                            setProfile(response.body().getStudent().get(0));
                        }
                    } catch (Exception e) {
                        System.out.println("Result: " + e.getMessage());
                    }
                }

                // Transport failures are only logged, and the screen keeps its initial layout.
                @Override
                public void onFailure(Call<AllStudentDetailsResponse> call, Throwable t) {
                    Log.e("ContentValues", t.toString());
                }
            });
        }
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Takes a View so it can act as a click handler; it closes the screen by finishing the
     * activity.
     */
    public void OnBackButtonPressed(View view) {
        finish();
    }

    /**
     * Each field is checked for the text "Null" (any case) and usually the empty string; a missing
     * value hides the row, otherwise the value is written. Any exception stops the remaining steps
     * and is caught at the end.
     */
    private void setProfile(Student studentDetail){
        try{
        tv_studentname.setText(studentDetail.getStudentName());
        tv_studentuid.setText(studentDetail.getUID());
        String standard=studentDetail.getStudentStandard();
        tv_studentstandard.setText(standard + " " + studentDetail.getStudentDivision());

            // The mother's name row is shown unless the name is "Null" or empty.
            if (!(studentDetail.getStudentMotherName().equalsIgnoreCase("Null")) && !(studentDetail.getStudentMotherName().equalsIgnoreCase(""))) {
                tvstudent_MotherName.setText(studentDetail.getStudentMotherName());
            } else {
                mother_name_linera_layout.setVisibility(View.GONE);
            }

        //mother call
        if (studentDetail.getStudentMotherPhone() != null && !studentDetail.getStudentMotherPhone().equalsIgnoreCase("") &&
                !studentDetail.getStudentMotherPhone().equalsIgnoreCase("Null")) {
            // Numbers shorter than 10 characters hide the call row instead of being shown
            // unformatted.
            if(studentDetail.getStudentMotherPhone().length() >= 10){
                try {
                    String phoneNumber = studentDetail.getStudentMotherPhone();
                    // Splits the number as first four, middle, last three, after a +91 prefix;
                    // e.g. "9876543210" gives "+91 9876 543 210", and a 12-character number gives
                    // a middle group of five.
                    String phoneNum = "+91 " + phoneNumber.substring(0, 4) + " " + phoneNumber.substring(4, phoneNumber.length() - 3) + " " + phoneNumber.substring(phoneNumber.length() - 3);
                    tvstudent_mother_phone.setText(phoneNum);
                } catch (Exception e) {
                    // If formatting fails, the raw number is shown instead.
                    e.getStackTrace();
                    tvstudent_mother_phone.setText(studentDetail.getStudentMotherPhone());
                }
            }else {
                mother_call_linera_layout.setVisibility(View.GONE);
            }
        } else {
            mother_call_linera_layout.setVisibility(View.GONE);
        }

         // Same rule as the mother's name: hidden on "Null" or empty.
         if (!(studentDetail.getStudentFatherName().equalsIgnoreCase("Null")) && !(studentDetail.getStudentFatherName().equalsIgnoreCase(""))) {
                tvstudent_FatherName.setText(studentDetail.getStudentFatherName());
            } else {
                father_name_linera_layout.setVisibility(View.GONE);
            }

        // Unlike the mother's phone, only "Null" is tested here; an empty string still hides the
        // row through the length check below.
        if (!(studentDetail.getStudentFatherPhone().equalsIgnoreCase("Null"))){
            if(studentDetail.getStudentFatherPhone().length() >= 10){
                String phoneNumber = studentDetail.getStudentFatherPhone();
                try {
                    // Uses the same grouping as the mother's phone, e.g. "9123456789" becomes "+91
                    // 9123 456 789".
                    String phoneNum = "+91 " + phoneNumber.substring(0, 4) + " " + phoneNumber.substring(4, phoneNumber.length() - 3) + " " + phoneNumber.substring(phoneNumber.length() - 3);
                    tvstudent_father_phone.setText(phoneNum);
                } catch (Exception e) {
                    e.getStackTrace();
                    tvstudent_father_phone.setText(studentDetail.getStudentFatherPhone());
                }
            }else {
                call_linera_layout.setVisibility(View.GONE);
            }
        } else {
            call_linera_layout.setVisibility(View.GONE);
        }

            // Only "Null" hides the date row; any other text is passed to
            // DateUtil.FormatDateGetrequest for display.
            if ((studentDetail.getStudentDateOfBirth().equalsIgnoreCase("Null"))) {
                dob_linera_layout.setVisibility(View.GONE);
            } else {
                tvstudent_date_of_birth.setText(DateUtil.FormatDateGetrequest(studentDetail.getStudentDateOfBirth()));
            }

            if ((studentDetail.getStudentSex().equalsIgnoreCase("Null"))||(studentDetail.getStudentSex().equalsIgnoreCase(""))) {
                student_sex_linera_layout.setVisibility(View.GONE);
            } else {
                tvstudent_sex.setText(studentDetail.getStudentSex());
            }

            // A pincode shorter than two characters counts as missing, so an empty or
            // one-character value hides the row.
            if ((studentDetail.getStudentPincode().equalsIgnoreCase("Null")) || studentDetail.getStudentPincode().length() < 2) {
                student_pincode_linera_layout.setVisibility(View.GONE);
            } else {
                tvstudent_Pincode.setText(studentDetail.getStudentPincode());
            }

            if ((studentDetail.getStudentCity().equalsIgnoreCase("Null"))||(studentDetail.getStudentCity().equalsIgnoreCase(""))) {
                student_city_linera_layout.setVisibility(View.GONE);
            } else {
                tvstudent_City.setText(studentDetail.getStudentCity());
            }

            // A null or empty photo path selects the text badge branch below.
            String imagePath = studentDetail.getStudentPhotoId();
            if (!(imagePath == null || imagePath.equals(""))) {
                // Removes every "../" and encodes spaces so the path can be appended to the base
                // URL, e.g. "../img/a b.jpg" becomes "img/a%20b.jpg".
                imagePath = imagePath.replace("../", "").replaceAll(" ", "%20");
                tvProfileName.setVisibility(View.GONE);
                // Both visibilities are set in each branch so only one of photo and badge is ever
                // visible.
                imgProfilePic.setVisibility(View.VISIBLE);
                String imgUrl = "http://ams.school.example/upload_image/profile/" + imagePath;
                System.out.println("Image url...." + imgUrl);
                // Picasso shows default_profile while the image loads and also when the load
                // fails.
                Picasso.with(StaffstudentprofileActivity.this)
                        .load(imgUrl)
                        .placeholder(R.drawable.default_profile)
                        .error(R.drawable.default_profile)
                        .into(imgProfilePic);
            } else {
                tvProfileName.setVisibility(View.VISIBLE);
                imgProfilePic.setVisibility(View.GONE);
                // The badge text comes from the student's name through StringUtil.textProfile,
                // drawn on a rounded background.
                tvProfileName.setText(StringUtil.textProfile(studentDetail.getStudentName()));
                tvProfileName.setBackgroundDrawable(ContextCompat.getDrawable(StaffstudentprofileActivity.this, R.drawable.rounded_background_textview));
            }
        } catch (Exception e) {
            // Errors from any step above are swallowed here, leaving the fields that follow the
            // failing step unchanged.
            e.getMessage();
        }
    }
}
