/*
 * Shows one student's profile to staff. onCreate binds the layout views and reads the student ID
 * and class details from the launching intent, then getStudentProfile posts that ID through
 * Retrofit. When the reply arrives, setProfile writes the first returned Student into the views.
 * It hides each optional row whose value is missing, formats phone numbers, and shows either a
 * remote photo or a text placeholder. Errors are logged or swallowed, so on failure the screen is
 * left partly filled rather than closed.
 */
package com.prisazo.nhis.activity;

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

import com.prisazo.nhis.R;
import com.prisazo.nhis.model.AllStudentDetailsResponse;
import com.prisazo.nhis.model.Student;
import com.prisazo.nhis.model.UIDPost;
import com.prisazo.nhis.rest.ApiClient;
import com.prisazo.nhis.rest.ApiInterface;
import com.prisazo.nhis.utils.DateUtil;
import com.prisazo.nhis.utils.NetworkUtil;
import com.prisazo.nhis.utils.StringUtil;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StaffstudentprofileActivity extends AppCompatActivity {

    TextView tv_studentname, tv_studentuid, tv_studentstandard,
            student_admissionNumber, tvstudent_date_of_birth, tvstudent_sex, tvstudent_Category,
            tvstudent_Phone, tvstudent_EMAIL, tv_studentdivision, tvStudent_Address,
            tvstudent_FatherName, tvstudent_MotherName, tvstudent_Pincode, tvstudent_City, tvstudent_father_phone, tvstudent_mother_phone;
    TextView tvStudentClass, tvStudentBloodgroup, tvStudentDOB;
    CircularImageView imgProfilePic;
    ImageView tvstudentPhotoId;
    TextView tvProfileName;
    /**
     * Each layout wraps one optional detail row, and setProfile hides the row rather than showing
     * an empty or "Null" value.
     */
    LinearLayout dob_linera_layout, father_name_linera_layout, call_linera_layout, mother_name_linera_layout
            , mother_call_linera_layout,
            student_pincode_linera_layout, student_city_linera_layout, student_admissionNumber_layout, student_sex_linera_layout;
    /**
     * Filled from the intent extras in onCreate; studentUID is the key sent to the server.
     */
    String divisionName, standardName, studentUID, menuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staffstudentprofile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        EditText search_edit_text = findViewById(R.id.toolbar_editTextSearch);
        // The shared toolbar layout includes a search box, which this screen hides.
        search_edit_text.setVisibility(View.GONE);
        tv_studentname = (TextView) findViewById(R.id.tv_studentname);
        tv_studentuid = (TextView) findViewById(R.id.tv_studentuid);
        tv_studentstandard = (TextView) findViewById(R.id.tv_studentstandard);
        tvStudentClass = (TextView) findViewById(R.id.tvStudentClass);

        mother_name_linera_layout = findViewById(R.id.mother_name_linera_layout);
        mother_call_linera_layout = findViewById(R.id.mother_call_linera_layout);

        student_admissionNumber_layout = findViewById(R.id.student_admissionNumber_layout);
        student_admissionNumber = (TextView) findViewById(R.id.student_admissionNumber);

        father_name_linera_layout = findViewById(R.id.father_name_linera_layout);
        tvstudent_FatherName = (TextView) findViewById(R.id.student_father_name);

        call_linera_layout = findViewById(R.id.call_linera_layout);
        tvstudent_father_phone = (TextView) findViewById(R.id.student_father_phone);

        dob_linera_layout = findViewById(R.id.dob_linera_layout);
        tvstudent_date_of_birth = (TextView) findViewById(R.id.student_date_of_birth);

        student_sex_linera_layout = findViewById(R.id.student_sex_linera_layout);
        tvstudent_sex = (TextView) findViewById(R.id.student_sex);

        student_pincode_linera_layout = findViewById(R.id.student_pincode_linera_layout);
        tvstudent_Pincode = (TextView) findViewById(R.id.student_pincode);

        student_city_linera_layout = findViewById(R.id.student_city_linera_layout);
        tvstudent_City = (TextView) findViewById(R.id.student_city);
        imgProfilePic = findViewById(R.id.student_photo_id);
        tvProfileName = findViewById(R.id.student_photo_name);
        tvstudent_MotherName = (TextView) findViewById(R.id.student_mother_name);
        tvstudent_mother_phone = (TextView) findViewById(R.id.student_mother_phone);

        // Without extras these fields stay null, so the request body is built with a null ID.
        if (getIntent().getExtras() != null) {
            menuItem = getIntent().getExtras().getString("categoryname", "null");

            standardName = getIntent().getExtras().getString("standard", "1");
            studentUID = getIntent().getExtras().getString("studentid", "1");
            divisionName = getIntent().getExtras().getString("division", "A");

        }

        // The request is started only after every view field is bound, because the response
        // callback writes straight into them.
        getStudentProfile();
    }

    // get student profile
    private void getStudentProfile() {
        try {
            // With no network nothing is requested and the views keep their layout defaults; no
            // message is shown.
            if (NetworkUtil.isNetworkAvailable(this)) {
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                UIDPost uidPost = new UIDPost(studentUID);

                Call<AllStudentDetailsResponse> StudentDetailsCall = apiService.allStudentDetailsProfile(uidPost);
                // enqueue runs the request in the background, and Retrofit on Android delivers the
                // callback on the main thread, so setProfile may touch the views directly.
                StudentDetailsCall.enqueue(new Callback<AllStudentDetailsResponse>() {
                    @Override
                    public void onResponse(Call<AllStudentDetailsResponse> call, Response<AllStudentDetailsResponse> response) {
                        try {
                            if (response.body() != null) {
                                // Only the first student in the list is shown; an empty list
                                // throws here and is caught and printed below.
                                setProfile(response.body().getStudent().get(0));
                            }
                        } catch (Exception e) {
                            System.out.println("Result: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<AllStudentDetailsResponse> call, Throwable t) {
                        // Log error here since request failed
                        Log.e("ContentValues", t.toString());
                    }
                });
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    // on click back button
    public void OnBackButtonPressed(View v) {
        // Closes this screen and returns to whichever activity started it.
        finish();
    }

    // set student profile details
    private void setProfile(Student data) {
        try {
            tv_studentname.setText(data.getStudentName());
            tv_studentuid.setText(data.getUID());

            String standard = data.getStudentStandard();
            // Shows standard and division together, e.g. "5" and "A" give "5 A".
            tv_studentstandard.setText(standard + " " + data.getStudentDivision());

            // The server may send the literal text "Null" (matched in any case) or an empty string
            // for a missing value. If the getter returns a real null, the exception jumps to the
            // outer catch and every later row is left unset.
            if (data.getStudentMotherName().equalsIgnoreCase("Null") || data.getStudentMotherName().equalsIgnoreCase("")) {
                mother_name_linera_layout.setVisibility(View.GONE);
            } else {
                tvstudent_MotherName.setText(data.getStudentMotherName());
            }
            // Unlike the other fields, the mother's phone is null-checked first, and numbers
            // shorter than 10 characters hide the row.
            if (data.getStudentMotherPhone() != null && !data.getStudentMotherPhone().equalsIgnoreCase("") && !data.getStudentMotherPhone().equalsIgnoreCase("Null") && data.getStudentMotherPhone().length() >= 10) {
                try {
                    // format as "+91 XXXX XXX XXX"
                    String phoneNumber = data.getStudentMotherPhone();
                    // Splits the number as 4, middle and last digits. For the 10-digit
                    // "0123456789" this gives "+91 0123 456 789". The length check above keeps
                    // both uses of length() - 3 in range; any exception falls back to the raw
                    // number.
                    String phoneNum = "+91 " + phoneNumber.substring(0, 4) + " " + phoneNumber.substring(4, phoneNumber.length() - 3) + " " + phoneNumber.substring(phoneNumber.length() - 3);
                    tvstudent_mother_phone.setText(phoneNum);
                } catch (Exception e) {
                    e.getStackTrace();
                    tvstudent_mother_phone.setText(data.getStudentMotherPhone());
                }
            } else {
                mother_call_linera_layout.setVisibility(View.GONE);

            }

            if (data.getStudentFatherName().equalsIgnoreCase("Null") || data.getStudentFatherName().equalsIgnoreCase("")) {
                father_name_linera_layout.setVisibility(View.GONE);
            } else {
                tvstudent_FatherName.setText(data.getStudentFatherName());
            }

            // Hides the row when the value is "Null" or shorter than 10 characters. Formatting
            // splits off the first 4 and last 3 characters. For example, "919876543210" becomes
            // "+91 9198 76543 210".
            if (data.getStudentFatherPhone().equalsIgnoreCase("Null") || data.getStudentFatherPhone().length() < 10) {
                call_linera_layout.setVisibility(View.GONE);
            } else {
                String phoneNumber = data.getStudentFatherPhone();
                try {
                    // format as "+91 XXXX XXX XXX"
                    String phoneNum = "+91 " + phoneNumber.substring(0, 4) + " " + phoneNumber.substring(4, phoneNumber.length() - 3) + " " + phoneNumber.substring(phoneNumber.length() - 3);
                    tvstudent_father_phone.setText(phoneNum);
                } catch (Exception e) {
                    e.getStackTrace();
                    tvstudent_father_phone.setText(data.getStudentFatherPhone());
                }
            }

            // Only the text "Null" hides the date; any other value, including an empty string, is
            // passed to DateUtil for display formatting.
            if (data.getStudentDateOfBirth().equalsIgnoreCase("Null")) {
                dob_linera_layout.setVisibility(View.GONE);
            } else {
                tvstudent_date_of_birth.setText(DateUtil.FormatDateGetrequest(data.getStudentDateOfBirth()));
            }

            if (data.getStudentSex().equalsIgnoreCase("Null") || data.getStudentSex().equalsIgnoreCase("")) {
                student_sex_linera_layout.setVisibility(View.GONE);
            } else {
                tvstudent_sex.setText(data.getStudentSex());
            }

            // Values shorter than 2 characters count as no pincode, so an empty string or a single
            // digit hides the row.
            if (data.getStudentPincode().equalsIgnoreCase("Null")  || data.getStudentPincode().length() < 2) {
                student_pincode_linera_layout.setVisibility(View.GONE);
            } else {
                tvstudent_Pincode.setText(data.getStudentPincode());
            }

            if (data.getStudentCity().equalsIgnoreCase("Null") || data.getStudentCity().equalsIgnoreCase("")) {
                student_city_linera_layout.setVisibility(View.GONE);
            } else {
                tvstudent_City.setText(data.getStudentCity());
            }

            // An empty or null photo path falls through to the text placeholder below.
            String imagePath = data.getStudentPhotoId();
            if (imagePath != null && !imagePath.equals("")) {

                // Removes every "../" in the server path and encodes spaces so the path can be
                // appended to a URL. For example, "../pics/my pic.jpg" becomes
                // "pics/my%20pic.jpg".
                imagePath = imagePath.replace("../", "");
                imagePath = imagePath.replaceAll(" ", "%20");

                // The photo and the text placeholder occupy the same spot, so exactly one is made
                // visible in each branch.
                tvProfileName.setVisibility(View.GONE);
                imgProfilePic.setVisibility(View.VISIBLE);

                // The cleaned relative path is appended to a fixed upload directory on the school
                // server.
                String imgUrl = "http://ams.school.example/upload_image/profile/" + imagePath;
                System.out.println("Image url...." + imgUrl);
                // Picasso loads the image asynchronously and shows default_profile both while
                // loading and if the download fails.
                Picasso.with(this)
                        .load(imgUrl)
                        .placeholder(R.drawable.default_profile)
                        .error(R.drawable.default_profile)
                        .into(imgProfilePic);

            } else {
                tvProfileName.setVisibility(View.VISIBLE);
                imgProfilePic.setVisibility(View.GONE);

                // When there is no photo, StringUtil.textProfile derives the placeholder text from
                // the student's name, shown over a rounded background.
                tvProfileName.setText(StringUtil.textProfile(data.getStudentName()));
                tvProfileName.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.rounded_background_textview));
            }
        } catch (Exception ex) {
            // Any exception here only stops filling the remaining rows; it is not logged or shown.
            ex.getMessage();
        }
    }
}
