/*
 * Exercises the workdone screens under Robolectric, using the helpers and mock server inherited
 * from AppTestBase. A test either writes drafts locally or queues server answers, then drives
 * AddWorkdoneActivity, AddWorkdonePreviewActivity and WorkdoneActivity through clicks. Results are
 * checked through the database, recorded requests, toasts, started intents and the list's row
 * views. Answers are queued before the step that triggers the requests. server.takeRequest returns
 * requests in the order they arrived, so each test reads them in the order the app sends them.
 */
package com.prisazo.nhis;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prisazo.nhis.Adapter.SimpleAdapterWorkdone;
import com.prisazo.nhis.activity.*;
import com.prisazo.nhis.database.DatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WorkdoneTest extends AppTestBase {

    /** Fills the editor for class 5, attaches the files, and opens the preview. */
    private AddWorkdonePreviewActivity compose(String divisions, File... attachments) {
        // The divisions text is typed exactly as given, so "A,B" in the save test becomes one
        // draft for each division.
        AddWorkdoneActivity editor = Robolectric.buildActivity(AddWorkdoneActivity.class).setup().get();
        type(editor, R.id.et_class, "5");
        type(editor, R.id.et_division, divisions);
        type(editor, R.id.et_title, "Leaves");
        type(editor, R.id.et_date, "2024-03-04");
        attach(editor, attachments);
        click(editor, R.id.btn_preview);
        return startNext(editor, AddWorkdonePreviewActivity.class);
    }

    private void answerOneWorkdone(String path) {
        // The path is inserted verbatim into one single-quoted JSON row dated 2024-03-02, so
        // callers can pass "NULL" or a full URL.
        answer("[{'workdoneName':'Poem','workdoneDetails':'Read aloud','workdoneDate':'2024-03-02','workdonePath':'" + path + "'}]");
    }

    @Test
    public void saveWritesOneDraftPerDivisionAndOpensTheList() throws Exception {
        // Saving with divisions "A,B" must produce one draft row in each of class 5/A and 5/B.
        // After going offline, the list opened next is expected to hold exactly one row.
        AddWorkdonePreviewActivity preview = compose("A,B");
        click(preview, R.id.btn_save_event);
        DatabaseHelper database = new DatabaseHelper(preview);
        assertEquals(1, database.selectWorkdoneDrafts("5", "A").getCount());
        assertEquals(1, database.selectWorkdoneDrafts("5", "B").getCount());
        offline();
        rows(startNext(preview, WorkdoneActivity.class), 1);
    }

    @Test
    public void sendUploadsImageAndDocumentThenPostsAPath() throws Exception {
        AddWorkdonePreviewActivity preview = compose("A", file("leaf.png"), file("notes.pdf"));
        // Three answers in order: the image upload, the document upload, then the final post. The
        // escaped "\/" in the JSON decodes to "/".
        answer("{'img_names':'leaf.png','img_size':'3','img_path':'http:\\/\\/school.example\\/uploads\\/leaf.png'}");
        answer("{'img_names':'notes.pdf','img_size':'3','img_path':'http:\\/\\/school.example\\/uploads\\/notes.pdf'}");
        answer("{'message':'1'}");
        sendConfirmed(preview);
        waitUntil(() -> "Successfully added".equals(toast()));
        RecordedRequest upload = server.takeRequest();
        assertTrue(upload.getPath().endsWith("/UploadImage.php"));
        assertTrue(upload.getBody().readUtf8().contains("name=\"uploaded_file\"; filename=\"leaf.png\""));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("filename=\"notes.pdf\""));
        RecordedRequest post = server.takeRequest();
        assertEquals("/addWorkdone.php", post.getPath());
        // With two uploads, attachmentPath carries the path returned by the second one
        // (notes.pdf), not leaf.png.
        assertEquals("http://school.example/uploads/notes.pdf", new JSONObject(post.getBody().readUtf8()).getString("attachmentPath"));
        assertEquals(WorkdoneActivity.class.getName(), startedClass(preview));
    }

    @Test
    public void loadedDraftKeepsItsSmsFlagWhenSavedAndSent() throws Exception {
        click(compose("A"), R.id.btn_save_event);
        DatabaseHelper database = new DatabaseHelper(app());
        // The SMS flag is set directly in SQL, and the draft is then reopened by id "1", which is
        // expected to be the draft just saved.
        database.getWritableDatabase().execSQL("UPDATE workdonedraft SET notifysms = 1");
        Intent draft = new Intent(app(), AddWorkdonePreviewActivity.class).putExtra(SimpleAdapterWorkdone.WORKDONEID, "1");
        click(Robolectric.buildActivity(AddWorkdonePreviewActivity.class, draft).setup().get(), R.id.btn_save_event);
        Cursor saved = database.selectWorkdoneDraft("1");
        saved.moveToFirst();
        assertEquals(1, saved.getInt(saved.getColumnIndex("notifysms")));
        // Only one answer is queued because this draft has no attachments, so the add request is
        // the first request the server sees.
        answer("{'message':'1'}");
        sendConfirmed(Robolectric.buildActivity(AddWorkdonePreviewActivity.class, draft).setup().get());
        waitUntil(() -> "Successfully added".equals(toast()));
        assertEquals(1, new JSONObject(server.takeRequest().getBody().readUtf8()).getInt("notifySms"));
    }

    @Test
    public void sendAfterTheNetworkDropsClosesTheDialog() {
        AddWorkdonePreviewActivity preview = compose("A");
        // The network drops after tapping send but before confirming, so the send fails. The test
        // expects the exact toast text as spelled and the dialog closed.
        click(preview, R.id.btn_send_event);
        offline();
        confirm();
        assertEquals("PLease save in drafts.", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listShowsDraftsFirstThenServerRowsOneOpenAtATime() throws Exception {
        AddWorkdonePreviewActivity preview = compose("A", file("notes.pdf"));
        click(preview, R.id.btn_save_event);
        answerOneWorkdone("NULL");
        WorkdoneActivity list = startNext(preview, WorkdoneActivity.class);
        RecyclerView rows = rows(list, 2);
        // The list request names class 5 and division A from the draft that was just saved.
        assertEquals("/getWorkdone.php?standard=5&division=A", server.takeRequest().getPath());
        View draft = rows.getChildAt(0), served = rows.getChildAt(1);
        assertEquals("Leaves", text(draft, R.id.tv_workdoneName));
        assertEquals(View.VISIBLE, draft.findViewById(R.id.tv_Draft).getVisibility());
        assertEquals("Poem", text(served, R.id.tv_workdoneName));
        assertEquals(View.GONE, served.findViewById(R.id.tv_Draft).getVisibility());
        // The server date 2024-03-02 is shown reordered as 02-03-2024.
        assertEquals("02-03-2024", text(served, R.id.tv_workdoneDate));
        draft.findViewById(R.id.expand_button).performClick();
        served.findViewById(R.id.expand_button).performClick();
        // The draft row is expanded first and then the served row. Waiting until the first is
        // collapsed and the second is open checks that only one row stays expanded.
        waitUntil(() -> draft.findViewById(R.id.expandable_layout).getVisibility() == View.GONE
                && served.findViewById(R.id.expandable_layout).getVisibility() == View.VISIBLE);
        draft.findViewById(R.id.linearLayoutChildItem).performClick();
        Intent open = startNext(list, AddWorkdonePreviewActivity.class).getIntent();
        assertEquals("1", open.getStringExtra(SimpleAdapterWorkdone.WORKDONEID));
        // Opening the draft fills the editor's static document list with the draft's single
        // attachment, notes.pdf.
        assertEquals(1, AddWorkdoneActivity.arrayListDocuments.size());
    }

    @Test
    public void draftRowScrolledBackIntoUseShowsTheWorkdonesFileAndOpensNoDraft() throws Exception {
        AddWorkdonePreviewActivity preview = compose("A");
        click(preview, R.id.btn_save_event);
        StringBuilder workdones = new StringBuilder("[");
        // Fifteen server rows make the list long enough for the first row's view to scroll off and
        // be reused for a server row.
        for (int i = 0; i < 15; i++) {
            workdones.append(i == 0 ? "" : ",").append("{'workdoneName':'Poem','workdoneDetails':'','workdoneDate':'2024-03-02','workdonePath':'up/a.pdf'}");
        }
        answer(workdones + "]");
        WorkdoneActivity list = startNext(preview, WorkdoneActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getChildCount() > 1);
        View draft = rows.getChildAt(0);
        assertEquals(View.GONE, draft.findViewById(R.id.file_layout).getVisibility());
        scrollToEnd(rows);
        // assertSame shows the very View object that showed the draft is still in the list. The
        // next checks confirm it now shows a served row, shows that row's file area, and starts
        // nothing when tapped.
        assertSame(rows, draft.getParent());
        assertEquals("Poem", text(draft, R.id.tv_workdoneName));
        assertEquals(View.VISIBLE, draft.findViewById(R.id.file_layout).getVisibility());
        draft.findViewById(R.id.linearLayoutChildItem).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void attachmentDownloadsIntoDocumentsAndThenOpens() throws Exception {
        // The first answer lists one row whose attachment is a URL on the mock server. The second
        // answer is that file's three-byte body.
        answerOneWorkdone(server.url("/uploads/leaf.png").toString());
        server.enqueue(new MockResponse().setBody("png"));
        Intent intent = new Intent(app(), WorkdoneActivity.class).putExtra("standard", "5").putExtra("division", "A");
        WorkdoneActivity list = Robolectric.buildActivity(WorkdoneActivity.class, intent).setup().get();
        ViewGroup documents = (ViewGroup) rows(list, 1).findViewById(R.id.linearLayoutDocument);
        waitUntil(() -> documents.getChildCount() == 1);
        assertEquals("leaf.png", text(documents, R.id.textViewDoc));
        assertEquals(View.VISIBLE, documents.findViewById(R.id.imgDownload).getVisibility());
        documents.getChildAt(0).performClick();
        waitUntil(() -> text(documents, R.id.tvClickToOpen).equals("Click to open")
                && documents.findViewById(R.id.tvClickToOpen).getVisibility() == View.VISIBLE);
        // The downloaded file lands under SchoolApp/Media/AssignmentDocuments in external storage,
        // keeping the last path segment as its name.
        File file = new File(Environment.getExternalStorageDirectory(), "SchoolApp/Media/AssignmentDocuments/leaf.png");
        assertEquals("png", new String(Files.readAllBytes(file.toPath())));
        documents.getChildAt(0).performClick();
        // Once the file exists, a .png name opens ImageViewActivity with the local file path
        // rather than starting another download.
        assertEquals(file.toString(), startNext(list, ImageViewActivity.class).getIntent().getStringExtra("IMAGEURL"));
    }
}
