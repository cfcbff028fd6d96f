/*
 * Edits one workdone entry whose values live in public static fields, so that
 * AddWorkdonePreviewActivity can read them without extras. A normal open clears those fields, and
 * a draft open keeps what the preview loaded from the database. Preview copies the form into the
 * statics and then starts the preview, and attachments picked from the system chooser are appended
 * to the static lists. The preview closes this screen by sending message 0 to h, which reaches it
 * through openEditor.
 */
package com.prisazo.purohit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisazo.purohit.R;
import com.prisazo.purohit.utils.PrefUtils;

import java.util.ArrayList;

/**
 * The workdone editor. Its static fields hold the workdone that AddWorkdonePreviewActivity
 * previews, saves and sends; opened with "activity" = "draft" it shows the loaded draft.
 */
public class AddWorkdoneActivity extends AppCompatActivity {

    /**
     * The preview reads these directly in its onCreate, so they must hold the final form values
     * before it starts.
     */
    public static String eventClassName = "", standardDivisionName = "", eventTitle = "", eventDate = "",
            eventDescription = "", eventStartTime = "", eventEndTime = "", teacherCode = "", subjectCode = "",
            teacherName = "", subjectName = "";
    public static int workdoneID = 0, notifySMSWorkdone = 0, ISUPDATE = 0;
    public static ArrayList<String> arrayListImages1 = new ArrayList<>(), arrayListDocuments = new ArrayList<>(),
            arrayListDocumentsName = new ArrayList<>();

    /**
     * Set in onCreate and cleared in onDestroy, so h always targets the most recently created
     * editor that is still alive.
     */
    private static AddWorkdoneActivity openEditor;
    /**
     * Message 0 closes the open editor once the preview has saved or sent the workdone.
     */
    public static Handler h = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Once the editor is destroyed openEditor is null, and a late message 0 then does
            // nothing.
            if (msg.what == 0 && openEditor != null) {
                openEditor.finish();
            }
        }
    };

    private EditText etClass, etDivision, etTitle, etDate, etDescription, etStartTime, etEndTime, etSubjectCode, etSubjectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_workdone);
        openEditor = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.add_workdone));

        etClass = (EditText) findViewById(R.id.et_class);
        etDivision = (EditText) findViewById(R.id.et_division);
        etTitle = (EditText) findViewById(R.id.et_title);
        etDate = (EditText) findViewById(R.id.et_date);
        etDescription = (EditText) findViewById(R.id.et_description);
        etStartTime = (EditText) findViewById(R.id.et_start_time);
        etEndTime = (EditText) findViewById(R.id.et_end_time);
        etSubjectCode = (EditText) findViewById(R.id.et_subject_code);
        etSubjectName = (EditText) findViewById(R.id.et_subject_name);

        // teacherCode and teacherName are not reset here; Preview refills them from preferences
        // every time.
        if (!"draft".equals(getIntent().getStringExtra("activity"))) {
            eventClassName = standardDivisionName = eventTitle = eventDate = eventDescription = "";
            eventStartTime = eventEndTime = subjectCode = subjectName = "";
            workdoneID = notifySMSWorkdone = ISUPDATE = 0;
            arrayListImages1.clear();
            arrayListDocuments.clear();
            arrayListDocumentsName.clear();
        }
        // In draft mode these show the values the preview loaded from the database, and in a
        // normal open they are empty.
        etClass.setText(eventClassName);
        etDivision.setText(standardDivisionName);
        etTitle.setText(eventTitle);
        etDate.setText(eventDate);
        etDescription.setText(eventDescription);
        etStartTime.setText(eventStartTime);
        etEndTime.setText(eventEndTime);
        etSubjectCode.setText(subjectCode);
        etSubjectName.setText(subjectName);

        findViewById(R.id.btn_attach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                // The chosen content arrives in onActivityResult, which passes its Uri to
                // AddAssignamentActivity.attach.
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.btn_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are copied before startActivity because the preview builds its page
                // from these statics in onCreate. Starting it first would show stale values.
                eventClassName = etClass.getText().toString();
                standardDivisionName = etDivision.getText().toString();
                eventTitle = etTitle.getText().toString();
                eventDate = etDate.getText().toString();
                eventDescription = etDescription.getText().toString();
                eventStartTime = etStartTime.getText().toString();
                eventEndTime = etEndTime.getText().toString();
                subjectCode = etSubjectCode.getText().toString();
                subjectName = etSubjectName.getText().toString();
                // Preference keys are used as they stand; a missing key yields an empty string.
                teacherCode = PrefUtils.getString("staffid", "");
                teacherName = PrefUtils.getString("satffname", "");
                startActivity(new Intent(AddWorkdoneActivity.this, AddWorkdonePreviewActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the chooser was cancelled or returned no Uri, nothing is attached.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            AddAssignamentActivity.attach(this, data.getData(), arrayListImages1, arrayListDocuments, arrayListDocumentsName);
        }
    }

    public void OnBackButtonPressed(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older editor being destroyed late from clearing the
        // reference to a newer one.
        if (openEditor == this) {
            openEditor = null;
        }
    }
}
