/*
 * Tests the staff view of a student profile loaded from getStudentDetails.php. open queues one
 * student answer with the given phone numbers, starts the screen with the studentid extra, and
 * waits until the name appears. The tests then check how fields are formatted and which rows are
 * hidden.
 */
package com.prisazo.nhis;

import android.content.Intent;
import android.view.View;

import com.prisazo.nhis.activity.StaffstudentprofileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class ProfileTest extends AppTestBase {

    private StaffstudentprofileActivity open(String motherPhone, String fatherPhone) throws Exception {
        // Both "Null" and "" count as missing: the mother name, father name and city rows end up
        // hidden.
        answer("{'student':[{'studentName':'asha rao','UID':'S101','studentStandard':'5','studentDivision':'A',"
                + "'studentMotherName':'Null','studentMotherPhone':'" + motherPhone + "','studentFatherName':'',"
                + "'studentFatherPhone':'" + fatherPhone + "',"
                + "'studentDateOfBirth':'2015-06-01','studentSex':'F','studentPincode':'560001','studentCity':''}]}");
        Intent intent = new Intent(app(), StaffstudentprofileActivity.class).putExtra("studentid", "S101");
        StaffstudentprofileActivity screen = Robolectric.buildActivity(StaffstudentprofileActivity.class, intent).setup().get();
        waitUntil(() -> text(screen, R.id.tv_studentname).equals("asha rao"));
        return screen;
    }

    @Test
    public void profileShowsFieldsFormatsPhoneAndHidesMissingValues() throws Exception {
        StaffstudentprofileActivity screen = open("9876543210", "Null");
        // The request body sends the studentid extra under the key uid.
        assertEquals("{\"uid\":\"S101\"}", server.takeRequest().getBody().readUtf8());
        assertEquals("S101", text(screen, R.id.tv_studentuid));
        assertEquals("5 A", text(screen, R.id.tv_studentstandard));
        // A ten-digit number shows as +91 followed by groups of 4, 3 and 3 digits.
        assertEquals("+91 9876 543 210", text(screen, R.id.student_mother_phone));
        assertEquals("01 Jun 2015", text(screen, R.id.student_date_of_birth));
        assertEquals("F", text(screen, R.id.student_sex));
        assertEquals("560001", text(screen, R.id.student_pincode));
        // The call row is hidden along with the others because the father's phone is "Null".
        int[] hidden = {R.id.mother_name_linera_layout, R.id.father_name_linera_layout, R.id.call_linera_layout,
                R.id.student_city_linera_layout, R.id.student_photo_id};
        for (int row : hidden) {
            assertEquals(View.GONE, screen.findViewById(row).getVisibility());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.student_photo_name).getVisibility());
        // With no photo in the answer, the initials view shows AR for "asha rao".
        assertEquals("AR", text(screen, R.id.student_photo_name));
    }

    @Test
    public void longerPhoneNumbersShowEachDigitOnce() throws Exception {
        StaffstudentprofileActivity screen = open("09876543210", "919123456780");
        // Longer numbers keep every digit in order: 11 digits give 4-4-3 and 12 digits give 4-5-3,
        // with the last three always grouped at the end.
        assertEquals("+91 0987 6543 210", text(screen, R.id.student_mother_phone));
        assertEquals("+91 9191 23456 780", text(screen, R.id.student_father_phone));
    }
}
