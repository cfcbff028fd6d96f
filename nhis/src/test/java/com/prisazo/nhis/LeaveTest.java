/*
 * Robolectric tests of the leave screens for a signed-in student. The list screen posts the
 * student UID, shows the answered rows and caches the answer per student in the local database.
 * When the answer is empty or the network is down, it falls back to that cache, or to a blank view
 * when there is none. Other tests cover the sibling badge built from the profile table and the
 * compose form that posts a new application.
 */
package com.prisazo.nhis;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisazo.nhis.activity.LeaveApplicationActivity;
import com.prisazo.nhis.activity.LeaveApplicationDetailActivity;
import com.prisazo.nhis.database.DatabaseHelper;
import com.prisazo.nhis.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;

public class LeaveTest extends AppTestBase {

    /**
     * One approved leave over two days, used as a filler row and as the row whose status must
     * show.
     */
    private static final String FEVER = "{'subject':'Fever','startDate':'2024-03-04','endDate':'2024-03-05','status':'Approved'}";

    @Before
    public void signIn() {
        // Each test runs as student S101, whose UID is sent as rollNumber in the list request.
        PrefUtils.putString("STUDENTUID", "S101");
    }

    private static LeaveApplicationDetailActivity open() {
        return Robolectric.buildActivity(LeaveApplicationDetailActivity.class).setup().get();
    }

    private static void waitForBlank(LeaveApplicationDetailActivity screen) throws Exception {
        waitUntil(() -> screen.findViewById(R.id.tvblank).getVisibility() == View.VISIBLE);
    }

    @Test
    public void serverRowsShownWithRangeOrOneDateAndCached() throws Exception {
        // Two leaves: Fever has a status, while Wedding has a null status and the same start and
        // end date.
        answer("{'leave':[" + FEVER + ",{'subject':'Wedding','startDate':'2024-04-10','endDate':'2024-04-10','status':null}]}");
        RecyclerView rows = rows(open(), 2);
        assertEquals("{\"rollNumber\":\"S101\"}", server.takeRequest().getBody().readUtf8());
        View range = rows.getChildAt(0), oneDay = rows.getChildAt(1);
        assertEquals("Fever", text(range, R.id.tv_leaveApplicationTitle));
        // Different start and end dates show as two dd MMM yyyy dates joined by "-"; equal dates
        // show once, as on the next row.
        assertEquals("04 Mar 2024-05 Mar 2024", text(range, R.id.leaveApplicationDate));
        assertEquals("Approved", text(range, R.id.tv_status));
        assertEquals("10 Apr 2024", text(oneDay, R.id.leaveApplicationDate));
        // A null status hides the status view rather than showing empty text.
        assertEquals(View.GONE, oneDay.findViewById(R.id.tv_status).getVisibility());
        Cursor cache = new DatabaseHelper(app()).selectLeaveDetails("S101");
        // The cache row is keyed by the student UID and holds the whole answer text.
        assertTrue(cache.getString(cache.getColumnIndex("leavedetails")).contains("Wedding"));
    }

    @Test
    public void rowThatHadNoStatusShowsTheStatusOfTheLeaveItShowsNext() throws Exception {
        // The first row has no status key, and the fifteen Fever rows after it make the list long
        // enough that rows are recycled while scrolling.
        StringBuilder leaves = new StringBuilder("{'leave':[{'subject':'Wedding','startDate':'2024-04-10','endDate':'2024-04-10'}");
        for (int i = 0; i < 15; i++) {
            leaves.append(',').append(FEVER);
        }
        answer(leaves + "]}");
        RecyclerView rows = (RecyclerView) open().findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getChildCount() > 1);
        View noStatus = rows.getChildAt(0);
        scrollToEnd(rows);
        // The first row view is still in the list after scrolling to the end, now bound to a Fever
        // leave, and its status view is visible again.
        assertSame(rows, noStatus.getParent());
        assertEquals("Fever", text(noStatus, R.id.tv_leaveApplicationTitle));
        assertEquals(View.VISIBLE, noStatus.findViewById(R.id.tv_status).getVisibility());
    }

    @Test
    public void emptyAnswerOrNoNetworkFallsBackToCacheOrBlank() throws Exception {
        // Sequence: an empty answer with no cache shows blank; a one-row answer fills the cache; a
        // later empty answer shows the cached row; offline also shows that row.
        answer("{'leave':[]}");
        waitForBlank(open());
        answer("{'leave':[" + FEVER + "]}");
        rows(open(), 1);
        answer("{'leave':[]}");
        assertEquals("Fever", text(rows(open(), 1).getChildAt(0), R.id.tv_leaveApplicationTitle));
        offline();
        rows(open(), 1);
        // S102 has no cached answer, so offline the screen can only show blank.
        PrefUtils.putString("STUDENTUID", "S102");
        waitForBlank(open());
    }

    @Test
    public void twoProfilesShowTheBadgeAndATapSwitchesToTheSibling() {
        // Two profile rows of three values each, name second; a badge shows only when a sibling
        // exists.
        new DatabaseHelper(app()).getWritableDatabase().execSQL("INSERT INTO profile VALUES (?,?,?),(?,?,?)",
                new Object[]{"S101", "Asha Rao", "", "S102", "Ravi Rao", "ravi.png"});
        PrefUtils.putString("student_Name", "Asha Rao");
        // Offline, so this screen makes no server call and nothing needs to be queued.
        offline();
        LeaveApplicationDetailActivity screen = open();
        TextView badge = (TextView) screen.findViewById(R.id.toolbar_student_photo_name);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge shows the initials of the current student_Name, Asha Rao.
        assertEquals("AR", badge.getText().toString());
        // A tap stores the other profile's UID and name, starts the same screen again and finishes
        // this one.
        badge.performClick();
        assertEquals("S102", PrefUtils.getString("STUDENTUID", ""));
        assertEquals("Ravi Rao", PrefUtils.getString("student_Name", ""));
        assertEquals(LeaveApplicationDetailActivity.class.getName(), startedClass(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void composeIconPostsNewApplication() throws Exception {
        answer("{'leave':[]}");
        LeaveApplicationDetailActivity list = open();
        waitForBlank(list);
        click(list, R.id.toolbar_ComposeNewMessage);
        LeaveApplicationActivity form = startNext(list, LeaveApplicationActivity.class);
        type(form, R.id.et_subject, "Trip");
        type(form, R.id.et_description, "Family trip");
        type(form, R.id.et_start_date, "2024-05-01");
        type(form, R.id.et_end_date, "2024-05-03");
        // Queued for the submit; the form toasts and finishes once it is answered.
        answer("{'leave':[]}");
        click(form, R.id.btn_submit);
        waitUntil(() -> form.isFinishing());
        assertEquals("Leave application sent", toast());
        // Drops the list request made when the list screen opened, so the next request is the new
        // application.
        server.takeRequest();
        RecordedRequest post = server.takeRequest();
        assertEquals("/addLeaveApplication.php", post.getPath());
        // The body holds the stored UID and the four typed fields, in this key order.
        assertEquals("{'studentUid':'S101','subject':'Trip','description':'Family trip','startDate':'2024-05-01','endDate':'2024-05-03'}"
                .replace('\'', '"'), post.getBody().readUtf8());
    }
}
