/*
 * Opens the staff view of student S101 and checks how the one-student reply is shown. It checks
 * the uid request body, the standard and division joined by a space, the phone in grouped +91 form
 * and the birth date reformatted. Rows for values that are empty or the text Null are hidden, and
 * initials take the photo's place.
 */
package com.prisazo.purohit;

import android.content.Intent;
import android.view.View;

import com.prisazo.purohit.activity.StaffstudentprofileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class ProfileTest extends AppTestBase {

    @Test
    public void profileShowsFieldsFormatsPhoneAndHidesMissingValues() throws Exception {
        answer("{'student':[{'studentName':'asha rao','UID':'S101','studentStandard':'5','studentDivision':'A',"
                + "'studentMotherName':'Null','studentMotherPhone':'9876543210','studentFatherName':'','studentFatherPhone':'Null',"
                + "'studentDateOfBirth':'2015-06-01','studentSex':'F','studentPincode':'560001','studentCity':''}]}");
        Intent intent = new Intent(app(), StaffstudentprofileActivity.class).putExtra("studentid", "S101");
        StaffstudentprofileActivity screen = Robolectric.buildActivity(StaffstudentprofileActivity.class, intent).setup().get();
        waitUntil(() -> text(screen, R.id.tv_studentname).equals("asha rao"));
        assertEquals("{\"uid\":\"S101\"}", server.takeRequest().getBody().readUtf8());
        assertEquals("S101", text(screen, R.id.tv_studentuid));
        assertEquals("5 A", text(screen, R.id.tv_studentstandard));
        // 9876543210 becomes +91 9876 543 210, a country prefix followed by groups of four, three
        // and three digits.
        assertEquals("+91 9876 543 210", text(screen, R.id.student_mother_phone));
        assertEquals("01 Jun 2015", text(screen, R.id.student_date_of_birth));
        assertEquals("F", text(screen, R.id.student_sex));
        assertEquals("560001", text(screen, R.id.student_pincode));
        // Both the text Null and an empty string count as missing: mother name Null, father name
        // empty, city empty.
        int[] hidden = {R.id.mother_name_linera_layout, R.id.father_name_linera_layout, R.id.call_linera_layout,
                R.id.student_city_linera_layout, R.id.student_photo_id};
        for (int row : hidden) {
            assertEquals(View.GONE, screen.findViewById(row).getVisibility());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.student_photo_name).getVisibility());
        // Initials come from the first and last words and are upper case even though the name is
        // lower case.
        assertEquals("AR", text(screen, R.id.student_photo_name));
    }
}
