/*
 * Checks app rules under Robolectric: date formatting of server timestamps, initials from a name,
 * and the assignment draft table. The attachment test shares state through static lists on
 * AddAssignamentActivity. These lists are filled before the preview saves and are read back after
 * a saved draft is loaded.
 */
package com.prisazo.purohit;

import android.content.Intent;
import android.database.Cursor;

import com.prisazo.purohit.Adapter.SimpleAdapter;
import com.prisazo.purohit.activity.AddAssignamentActivity;
import com.prisazo.purohit.activity.AddAssignmentPreviewActivity;
import com.prisazo.purohit.database.DatabaseHelper;
import com.prisazo.purohit.model.AddAssignmentPost;
import com.prisazo.purohit.utils.DateUtil;
import com.prisazo.purohit.utils.StringUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class RulesTest extends AppTestBase {

    @Test
    public void serverDatesAreFormattedAndOtherTextIsLeftAsItIs() {
        assertEquals("05 Mar 2024", DateUtil.FormatDateGetrequest("2024-03-05 10:20:30"));
        assertEquals("05-03-2024", DateUtil.FormatDateGetData("2024-03-05 10:20:30"));
        // Text that is not a yyyy-MM-dd timestamp, or a date that cannot exist such as 30
        // February, comes back unchanged. Null gives an empty string.
        assertEquals("05-03-2024", DateUtil.FormatDateGetrequest("05-03-2024"));
        assertEquals("2024-02-30", DateUtil.FormatDateGetData("2024-02-30"));
        assertEquals("", DateUtil.FormatDateGetrequest(null));
    }

    @Test
    public void initialsAreOfFirstAndLastWord() {
        // Extra spaces are ignored. Of anil kumar Rao, only the first and last words give letters,
        // so AR, and a single word gives one letter.
        assertEquals("AR", StringUtil.textProfile(" anil  kumar Rao "));
        assertEquals("A", StringUtil.textProfile("asha"));
        assertEquals("", StringUtil.textProfile("  "));
        assertEquals("", StringUtil.textProfile(null));
    }

    @Test
    public void attachmentListsRoundTripThroughDraftDatabase() {
        // The path with a space checks that each path is kept whole through saving and loading.
        List<String> images = Arrays.asList("/media/a one.png", "/media/b.jpg");
        List<String> documents = Arrays.asList("/media/x.pdf", "/media/y.docx");
        AddAssignamentActivity.eventClassName = "5";
        AddAssignamentActivity.arrayListImages1.addAll(images);
        AddAssignamentActivity.arrayListDocuments.addAll(documents);
        click(Robolectric.buildActivity(AddAssignmentPreviewActivity.class).setup().get(), R.id.btn_save_event);
        // The first draft in a fresh database is expected to get id 1, which is how it is loaded
        // back here.
        Intent draft = new Intent(app(), AddAssignmentPreviewActivity.class).putExtra(SimpleAdapter.ASSIGNMENTID, "1");
        Robolectric.buildActivity(AddAssignmentPreviewActivity.class, draft).setup();
        assertEquals(images, AddAssignamentActivity.arrayListImages1);
        assertEquals(documents, AddAssignamentActivity.arrayListDocuments);
    }

    @Test
    public void draftWithIdAboveZeroReplacesOnlyItsRow() {
        DatabaseHelper database = new DatabaseHelper(app());
        long first = database.addAssignmentTodraft(draft(0, "Fractions"));
        long second = database.addAssignmentTodraft(draft(0, "Decimals"));
        // An id above zero updates that row and returns the same id, while zero inserts a new row.
        // Two rows therefore remain for class 5, division A.
        assertEquals(first, database.addAssignmentTodraft(draft((int) first, "Fractions II")));
        assertEquals(2, database.selectAssignmentDrafts("5", "A").getCount());
        assertEquals("Fractions II", name(database.selectAssignmentDraft(String.valueOf(first))));
        assertEquals("Decimals", name(database.selectAssignmentDraft(String.valueOf(second))));
    }

    private static AddAssignmentPost draft(int id, String name) {
        // id, then class 5, division A and the name; the other fields are empty apart from the
        // string offline and a trailing 0.
        return new AddAssignmentPost(id, "5", "A", name, "", "", "", "", "", "", "", "", "", "offline", 0);
    }

    private static String name(Cursor draft) {
        draft.moveToFirst();
        return draft.getString(draft.getColumnIndex("assignmentname"));
    }
}
