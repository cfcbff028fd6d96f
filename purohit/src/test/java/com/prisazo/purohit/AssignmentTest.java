/*
 * Drives the assignment editor, its preview and the draft list end to end under Robolectric, with
 * drafts in the assignmentdraft table and a MockWebServer behind the API. Each test composes an
 * assignment for divisions A,B, or saves and reopens one as a draft. It then checks the page,
 * toasts, draft rows, started intents or recorded requests. The editor keeps its values in
 * statics, so openSavedDraft clears them before tapping a draft, and tests read those statics to
 * see what the draft loaded.
 */
package com.prisazo.purohit;

import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;

import com.prisazo.purohit.activity.*;
import com.prisazo.purohit.database.DatabaseHelper;
import com.prisazo.purohit.utils.PrefUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AssignmentTest extends AppTestBase {

    /** Fills the editor for the class and divisions A,B, attaches the files and opens its preview. */
    private AddAssignmentPreviewActivity compose(String standard, File... attachments) {
        // previewShowsClassTitleAndEditorValues expects this name in the page's byline, joined
        // with the subject as "Mrs Rao - Maths".
        PrefUtils.putString("satffname", "Mrs Rao");
        AddAssignamentActivity editor = Robolectric.buildActivity(AddAssignamentActivity.class).setup().get();
        type(editor, R.id.et_class, standard);
        type(editor, R.id.et_division, "A,B");
        type(editor, R.id.et_title, "Fractions");
        type(editor, R.id.et_description, "<b>Page 12</b>");
        type(editor, R.id.et_end_date, "2024-03-05");
        type(editor, R.id.et_subject_name, "Maths");
        // With no files given, attach clicks nothing and the entry has no attachment.
        attach(editor, attachments);
        click(editor, R.id.btn_preview);
        // startNext fails unless the activity the editor started last is the preview.
        return startNext(editor, AddAssignmentPreviewActivity.class);
    }

    /**
     * Saves a composed draft and sets its SMS flag, empties the editor's statics and taps the draft
     * in the list the save opens.
     */
    private AddAssignmentPreviewActivity openSavedDraft() throws Exception {
        AddAssignmentPreviewActivity preview = compose("5");
        click(preview, R.id.btn_save_event);
        // Sets the flag straight in the table, so later tests can check that it survives an edit
        // and reaches the posted body.
        new DatabaseHelper(app()).getWritableDatabase().execSQL("UPDATE assignmentdraft SET notifysms = 1");
        AssignmentActivity list = startNext(preview, AssignmentActivity.class);
        // Clears the statics left over from compose, so whatever the preview shows afterwards must
        // have come from the draft row.
        resetEditors();
        // rows waits until the list shows exactly one row, the saved draft.
        rows(list, 1).getChildAt(0).performClick();
        return startNext(list, AddAssignmentPreviewActivity.class);
    }

    private static Cursor drafts() {
        // Queries with the class and divisions that compose and openSavedDraft use.
        return new DatabaseHelper(app()).selectAssignmentDrafts("5", "A,B");
    }

    @Test
    public void previewShowsClassTitleAndEditorValues() {
        // Class codes 13, 14 and 15 are expected to show as LKG, UKG and MONT, while any other
        // value shows as typed; for example, "5" gives "5 A,B".
        String[][] titles = {{"13", "LKG A,B"}, {"14", "UKG A,B"}, {"15", "MONT A,B"}, {"5", "5 A,B"}};
        for (String[] title : titles) {
            assertEquals(title[1], text(compose(title[0]), R.id.toolbar_title_class));
        }
        WebView page = (WebView) compose("5").findViewById(R.id.reportWebView);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The description must appear as raw HTML, still "<b>Page 12</b>", and the end date
        // unchanged as typed.
        for (String shown : new String[]{"Fractions", "<b>Page 12</b>", "2024-03-05", "Mrs Rao - Maths"}) {
            assertTrue(html, html.contains(shown));
        }
    }

    @Test
    public void saveWritesDraftAndOpensItsClassList() {
        AddAssignmentPreviewActivity preview = compose("5");
        click(preview, R.id.btn_save_event);
        assertEquals("Successfully added as draft", toast());
        Cursor drafts = drafts();
        assertTrue(drafts.moveToFirst());
        assertEquals("Fractions", drafts.getString(drafts.getColumnIndex("assignmentname")));
        Intent list = startNext(preview, AssignmentActivity.class).getIntent();
        assertEquals("5", list.getStringExtra("standard"));
        assertEquals("A,B", list.getStringExtra("division"));
    }

    @Test
    public void openedDraftIsLoadedAndItsDeleteRemovesIt() throws Exception {
        AddAssignmentPreviewActivity preview = openSavedDraft();
        // The editor's statics hold the draft's values even though resetEditors cleared them
        // before the tap.
        assertEquals("Fractions", AddAssignamentActivity.eventTitle);
        assertEquals("2024-03-05", AddAssignamentActivity.eventEndDate);
        assertEquals("5 A,B", text(preview, R.id.toolbar_title_class));
        // A loaded draft turns the save button into Delete, and clicking it removes the row and
        // closes the preview.
        assertEquals("Delete", text(preview, R.id.btn_save_event));
        click(preview, R.id.btn_save_event);
        assertEquals(0, drafts().getCount());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void editOfLoadedDraftUpdatesSameRow() throws Exception {
        AddAssignmentPreviewActivity preview = openSavedDraft();
        // Records the draft's id so the edit can be checked to update this row rather than add
        // another.
        int id = AddAssignamentActivity.assignmentID;
        click(preview, R.id.btn_edit_event);
        AddAssignamentActivity editor = startNext(preview, AddAssignamentActivity.class);
        assertEquals("Fractions", text(editor, R.id.et_title));
        type(editor, R.id.et_title, "Decimals");
        click(editor, R.id.btn_preview);
        click(startNext(editor, AddAssignmentPreviewActivity.class), R.id.btn_save_event);
        assertEquals("Successfully updated", toast());
        Cursor drafts = drafts();
        // Still one row after the edit, with the same id, the new title and notifysms kept at 1.
        assertEquals(1, drafts.getCount());
        drafts.moveToFirst();
        assertEquals(id, drafts.getInt(drafts.getColumnIndex("assignmentid")));
        assertEquals("Decimals", drafts.getString(drafts.getColumnIndex("assignmentname")));
        assertEquals(1, drafts.getInt(drafts.getColumnIndex("notifysms")));
    }

    @Test
    public void sendPostsLoadedDraftAndRemovesIt() throws Exception {
        AddAssignmentPreviewActivity preview = openSavedDraft();
        // Queues the answer for the post, whose message "1" is expected to lead to the
        // "Successfully added" toast.
        answer("{'message':'1'}");
        sendConfirmed(preview);
        waitUntil(() -> "Successfully added".equals(toast()));
        RecordedRequest post = server.takeRequest();
        assertEquals("/addAssignment.php", post.getPath());
        JSONObject body = new JSONObject(post.getBody().readUtf8());
        assertEquals("A,B", body.getString("division"));
        assertEquals("Fractions", body.getString("assignmentName"));
        // With nothing attached, attachmentPath is expected to be the string "NULL", not a missing
        // key.
        assertEquals("NULL", body.getString("attachmentPath"));
        assertEquals(1, body.getInt("notifySms"));
        assertEquals(0, drafts().getCount());
        // After sending, the started activity is expected to get only the first division, "A", of
        // "A,B".
        assertEquals("A", shadowOf(preview).getNextStartedActivity().getStringExtra("division"));
    }

    @Test
    public void sendUploadsAttachedDocumentThenPostsItsPath() throws Exception {
        AddAssignmentPreviewActivity preview = compose("5", file("notes.pdf"));
        // MockWebServer serves queued answers in order, so this upload answer goes to the first
        // request and "1" to the post. In Java source, "\\/" is the JSON escape for "/", so
        // img_path decodes to a path ending in "/up/notes.pdf".
        answer("{'img_names':'notes.pdf','img_size':'3','img_path':'\\/var\\/www\\/html\\/portal.example\\/up\\/notes.pdf'}");
        answer("{'message':'1'}");
        sendConfirmed(preview);
        waitUntil(() -> "Successfully added".equals(toast()));
        // The first request is the multipart upload carrying the file's name.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("filename=\"notes.pdf\""));
        // The post is expected to carry the uploaded path rewritten as "../up/notes.pdf".
        assertEquals("../up/notes.pdf", new JSONObject(server.takeRequest().getBody().readUtf8()).getString("attachmentPath"));
    }

    @Test
    public void sendOfflineAsksToSaveDraftAndANetworkDropClosesTheDialog() {
        AddAssignmentPreviewActivity preview = compose("5");
        // Online at this click, so the confirm dialog opens; the network drops only before the
        // confirm.
        click(preview, R.id.btn_send_event);
        offline();
        confirm();
        assertEquals("PLease save in drafts.", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Sending while already offline shows a different toast, and the test expects no dialog to
        // open.
        click(preview, R.id.btn_send_event);
        assertEquals("No internet.Please save in draft.", toast());
        // Neither attempt may reach the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void sendAnsweredOtherThanOneShowsError() throws Exception {
        AddAssignmentPreviewActivity preview = compose("5");
        // Any message other than "1" is expected to show "Error", start nothing and leave the
        // preview open.
        answer("{'message':'0'}");
        sendConfirmed(preview);
        waitUntil(() -> "Error".equals(toast()));
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertFalse(preview.isFinishing());
    }
}
