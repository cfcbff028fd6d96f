package com.prisazo.nhis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WorkdoneTest extends AppTestBase {

    /** Fills the editor for class 5, attaches the file if any, and opens the preview. */
    private AddWorkdonePreviewActivity compose(String divisions, File attachment) {
        AddWorkdoneActivity editor = Robolectric.buildActivity(AddWorkdoneActivity.class).setup().get();
        type(editor, R.id.et_class, "5");
        type(editor, R.id.et_division, divisions);
        type(editor, R.id.et_title, "Leaves");
        type(editor, R.id.et_date, "2024-03-04");
        if (attachment != null) {
            click(editor, R.id.btn_attach);
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(attachment)));
        }
        click(editor, R.id.btn_preview);
        return startNext(editor, AddWorkdonePreviewActivity.class);
    }

    private void answerOneWorkdone(String path) {
        answer("[{'workdoneName':'Poem','workdoneDetails':'Read aloud','workdoneDate':'2024-03-02','workdonePath':'" + path + "'}]");
    }

    @Test
    public void saveWritesOneDraftPerDivisionAndOpensTheList() throws Exception {
        AddWorkdonePreviewActivity preview = compose("A,B", null);
        click(preview, R.id.btn_save_event);
        DatabaseHelper database = new DatabaseHelper(preview);
        assertEquals(1, database.selectWorkdoneDrafts("5", "A").getCount());
        assertEquals(1, database.selectWorkdoneDrafts("5", "B").getCount());
        offline();
        rows(startNext(preview, WorkdoneActivity.class), 1);
    }

    @Test
    public void sendUploadsAttachmentThenPostsItsPath() throws Exception {
        File leaf = new File(app().getFilesDir(), "leaf.png");
        Files.write(leaf.toPath(), "png".getBytes());
        AddWorkdonePreviewActivity preview = compose("A", leaf);
        answer("{'img_names':'leaf.png','img_size':'3','img_path':'http:\\/\\/school.example\\/uploads\\/leaf.png'}");
        answer("{'message':'1'}");
        sendConfirmed(preview);
        waitUntil(() -> "Successfully added".equals(toast()));
        RecordedRequest upload = server.takeRequest();
        assertTrue(upload.getPath().endsWith("/UploadImage.php"));
        assertTrue(upload.getBody().readUtf8().contains("name=\"uploaded_file\"; filename=\"leaf.png\""));
        RecordedRequest post = server.takeRequest();
        assertEquals("/addWorkdone.php", post.getPath());
        assertEquals("http://school.example/uploads/leaf.png", new JSONObject(post.getBody().readUtf8()).getString("attachmentPath"));
        assertEquals(WorkdoneActivity.class.getName(), startedClass(preview));
    }

    @Test
    public void listShowsDraftsFirstThenServerRowsOneOpenAtATime() throws Exception {
        AddWorkdonePreviewActivity preview = compose("A", null);
        click(preview, R.id.btn_save_event);
        answerOneWorkdone("NULL");
        WorkdoneActivity list = startNext(preview, WorkdoneActivity.class);
        RecyclerView rows = rows(list, 2);
        assertEquals("/getWorkdone.php?standard=5&division=A", server.takeRequest().getPath());
        View draft = rows.getChildAt(0), served = rows.getChildAt(1);
        assertEquals("Leaves", text(draft, R.id.tv_workdoneName));
        assertEquals(View.VISIBLE, draft.findViewById(R.id.tv_Draft).getVisibility());
        assertEquals("Poem", text(served, R.id.tv_workdoneName));
        assertEquals(View.GONE, served.findViewById(R.id.tv_Draft).getVisibility());
        assertEquals("02-03-2024", text(served, R.id.tv_workdoneDate));
        draft.findViewById(R.id.expand_button).performClick();
        served.findViewById(R.id.expand_button).performClick();
        waitUntil(() -> draft.findViewById(R.id.expandable_layout).getVisibility() == View.GONE
                && served.findViewById(R.id.expandable_layout).getVisibility() == View.VISIBLE);
        draft.findViewById(R.id.linearLayoutChildItem).performClick();
        Intent open = startNext(list, AddWorkdonePreviewActivity.class).getIntent();
        assertEquals("1", open.getStringExtra(SimpleAdapterWorkdone.WORKDONEID));
    }

    @Test
    public void attachmentDownloadsIntoDocumentsAndThenOpens() throws Exception {
        answerOneWorkdone(server.url("/uploads/leaf.png").toString());
        server.enqueue(new MockResponse().setBody("png"));
        Intent intent = new Intent(app(), WorkdoneActivity.class).putExtra("standard", "5").putExtra("division", "A");
        WorkdoneActivity list = Robolectric.buildActivity(WorkdoneActivity.class, intent).setup().get();
        ViewGroup documents = (ViewGroup) list.findViewById(R.id.linearLayoutDocument);
        waitUntil(() -> documents.getChildCount() == 1);
        assertEquals("leaf.png", text(documents, R.id.textViewDoc));
        assertEquals(View.VISIBLE, documents.findViewById(R.id.imgDownload).getVisibility());
        documents.getChildAt(0).performClick();
        waitUntil(() -> text(documents, R.id.tvClickToOpen).equals("Click to open")
                && documents.findViewById(R.id.tvClickToOpen).getVisibility() == View.VISIBLE);
        File file = new File(Environment.getExternalStorageDirectory(), "SchoolApp/Media/AssignmentDocuments/leaf.png");
        assertEquals("png", new String(Files.readAllBytes(file.toPath())));
        documents.getChildAt(0).performClick();
        assertEquals(file.toString(), startNext(list, ImageViewActivity.class).getIntent().getStringExtra("IMAGEURL"));
    }
}
