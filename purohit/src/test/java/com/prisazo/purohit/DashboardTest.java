/*
 * Drives DashboardActivity under Robolectric in two tests. The first checks that the terms button
 * puts TermsandConditions into the container with its text. The second checks that each of three
 * buttons starts its own screen, and that the Home entry of the assignment preview starts the
 * dashboard and finishes the preview.
 */
package com.prisazo.purohit;

import android.os.Looper;
import android.view.View;

import com.prisazo.purohit.activity.*;
import com.prisazo.purohit.fragment.TermsandConditions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void termsFragmentShownFromDashboard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.btn_terms).performClick();
        // The click only queues the fragment transaction. Idling the main looper runs it, so the
        // container holds the fragment before the assertions read it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TermsandConditions);
        assertTrue(AppTestBase.text(dashboard, R.id.text).startsWith("The Terms and Conditions contained herein"));
    }

    @Test
    public void dashboardOpensEachScreenAndPreviewHomeReturnsToIt() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // buttons and screens are paired by index, so both arrays must keep the same order and
        // length.
        int[] buttons = {R.id.btn_assignment, R.id.btn_workdone, R.id.btn_leave};
        Class<?>[] screens = {AddAssignamentActivity.class, AddWorkdoneActivity.class, LeaveApplicationDetailActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), AppTestBase.startedClass(dashboard));
        }
        AddAssignmentPreviewActivity preview = Robolectric.buildActivity(AddAssignmentPreviewActivity.class).setup().get();
        ArrayList<View> home = new ArrayList<>();
        // Home is found by its shown text, not by an id. If no view shows that text, get(0) throws
        // IndexOutOfBoundsException.
        preview.getWindow().getDecorView().findViewsWithText(home, "Home", View.FIND_VIEWS_WITH_TEXT);
        home.get(0).performClick();
        assertEquals(DashboardActivity.class.getName(), AppTestBase.startedClass(preview));
        assertTrue(preview.isFinishing());
    }
}
