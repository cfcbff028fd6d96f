/*
 * Collects an assignment's text fields and attachments into public static state, then hands off to
 * the preview screen, which reads and writes the same statics. onCreate clears that state unless
 * the "draft" extra is present, then fills the inputs from it. The preview button copies the
 * inputs back, adds the teacher's id and name from PrefUtils, and starts
 * AddAssignmentPreviewActivity. The attach button starts a content picker; attach copies the
 * picked file to a local path and files it as an image or a document. The current instance is kept
 * in openEditor so that a message 0 posted to h can finish it, and onDestroy drops that reference.
 */
package com.prisazo.purohit.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisazo.purohit.R;
import com.prisazo.purohit.utils.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The assignment editor. Its static fields hold the assignment that AddAssignmentPreviewActivity
 * previews, saves and sends; opened with "activity" = "draft" it shows the loaded draft.
 */
public class AddAssignamentActivity extends AppCompatActivity {

    /**
     * Static, so the values outlive this activity and are shared with the preview. teacherCode and
     * teacherName are not cleared on reset but are refilled on every preview click.
     */
    public static String eventClassName = "", standardDivisionName = "", eventTitle = "", eventDescription = "",
            eventStartDate = "", eventEndDate = "", teacherCode = "", subjectCode = "", teacherName = "", subjectName = "";
    /**
     * ISUPDATE becomes 1 only when the preview loads a stored draft. This editor only resets
     * notifySMSAssignment to 0; the preview passes its value on in every post.
     */
    public static int assignmentID = 0, notifySMSAssignment = 0, ISUPDATE = 0;
    /**
     * attach adds a document path and its name in the same call, so documents and names share
     * indexes for items added here.
     */
    public static ArrayList<String> arrayListImages1 = new ArrayList<>(), arrayListDocuments = new ArrayList<>(),
            arrayListDocumentsName = new ArrayList<>();

    /**
     * Only the most recently created editor is kept, so message 0 finishes that one alone.
     */
    private static AddAssignamentActivity openEditor;
    /**
     * Message 0 closes the open editor once the preview has saved or sent the assignment.
     */
    public static Handler h = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && openEditor != null) {
                openEditor.finish();
            }
        }
    };

    private EditText etClass, etDivision, etTitle, etDescription, etStartDate, etEndDate, etSubjectCode, etSubjectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_assignment);
        // Registered before anything else, so a message 0 can reach this instance for its whole
        // lifetime.
        openEditor = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.add_assignment));

        etClass = (EditText) findViewById(R.id.et_class);
        etDivision = (EditText) findViewById(R.id.et_division);
        etTitle = (EditText) findViewById(R.id.et_title);
        etDescription = (EditText) findViewById(R.id.et_description);
        etStartDate = (EditText) findViewById(R.id.et_start_date);
        etEndDate = (EditText) findViewById(R.id.et_end_date);
        etSubjectCode = (EditText) findViewById(R.id.et_subject_code);
        etSubjectName = (EditText) findViewById(R.id.et_subject_name);

        // A plain opening starts from empty values. The preview opens the editor with "draft" so
        // that the values it loaded from the database survive and appear in the inputs.
        if (!"draft".equals(getIntent().getStringExtra("activity"))) {
            eventClassName = standardDivisionName = eventTitle = eventDescription = "";
            eventStartDate = eventEndDate = subjectCode = subjectName = "";
            assignmentID = notifySMSAssignment = ISUPDATE = 0;
            arrayListImages1.clear();
            arrayListDocuments.clear();
            arrayListDocumentsName.clear();
        }
        etClass.setText(eventClassName);
        etDivision.setText(standardDivisionName);
        etTitle.setText(eventTitle);
        etDescription.setText(eventDescription);
        etStartDate.setText(eventStartDate);
        etEndDate.setText(eventEndDate);
        etSubjectCode.setText(subjectCode);
        etSubjectName.setText(subjectName);

        // Request code 1 is not checked in onActivityResult, so any successful result that carries
        // a Uri is treated as an attachment.
        findViewById(R.id.btn_attach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.btn_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview reads these statics, not the views, so unsaved typing would be lost
                // without this copy.
                eventClassName = etClass.getText().toString();
                standardDivisionName = etDivision.getText().toString();
                eventTitle = etTitle.getText().toString();
                eventDescription = etDescription.getText().toString();
                eventStartDate = etStartDate.getText().toString();
                eventEndDate = etEndDate.getText().toString();
                subjectCode = etSubjectCode.getText().toString();
                subjectName = etSubjectName.getText().toString();
                // The keys are used as they stand; the default is an empty string when nothing is
                // stored.
                teacherCode = PrefUtils.getString("staffid", "");
                teacherName = PrefUtils.getString("satffname", "");
                startActivity(new Intent(AddAssignamentActivity.this, AddAssignmentPreviewActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a Uri, adds nothing.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            attach(this, data.getData(), arrayListImages1, arrayListDocuments, arrayListDocumentsName);
        }
    }

    /**
     * Turns a picked file into a local path (a content Uri is copied into the app's files folder
     * under its display name) and adds it to the images, or to the documents with its name.
     */
    static void attach(Context context, Uri uri, ArrayList<String> images, ArrayList<String> documents, ArrayList<String> documentNames) {
        try {
            String path, name;
            // A file Uri is used in place, with no copy.
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
                name = new File(path).getName();
            } else {
                // "attachment" is kept when the resolver returns no cursor or no row.
                name = "attachment";
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                    cursor.close();
                }
                // getExternalFilesDir returns null when external storage is not available, so the
                // cache dir is used instead.
                File dir = context.getExternalFilesDir(null);
                if (dir == null) {
                    dir = context.getCacheDir();
                }
                // The file is named by its display name, so a second pick of "notes.pdf"
                // overwrites the first copy, yet both picks are added to the list with the same
                // path.
                File file = new File(dir, name);
                InputStream in = context.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read returns -1 (end of stream).
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                path = file.getAbsolutePath();
            }
            // Either an image MIME type or an image extension makes the file an image. For
            // example, "Scan.PNG" with no known type is lowercased to "scan.png", matches the
            // pattern, and goes to images.
            String type = context.getContentResolver().getType(uri);
            // matches needs the whole name to fit the pattern, so "photo.png.txt" ends up as a
            // document.
            if ((type != null && type.startsWith("image/")) || name.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp)")) {
                images.add(path);
            } else {
                documents.add(path);
                documentNames.add(name);
            }
        } catch (Exception e) {
            // Any failure (no stream, an I/O error) skips the attachment silently; the lists
            // change only after the copy has finished.
            e.getMessage();
        }
    }

    public void OnBackButtonPressed(View view) {
        // Finishes without touching the statics, so a later opening with the "draft" extra still
        // shows them.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compared with this so that an older editor destroyed late does not clear the reference
        // to a newer one.
        if (openEditor == this) {
            openEditor = null;
        }
    }
}
