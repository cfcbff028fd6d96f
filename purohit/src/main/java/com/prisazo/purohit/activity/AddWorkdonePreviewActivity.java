/*
 * Shows a read-only preview of a work-done entry whose fields live in static fields of
 * AddWorkdoneActivity, and from there lets the user go back to edit, save the entry as a local
 * draft, or send it to the server. When the screen is opened with extras, onCreate first loads
 * that draft row into those static fields and sets ISUPDATE to 1, and only then builds the
 * preview. Sending runs in order: a confirm dialog, an optional file upload through
 * UploadImageAsyncTask, whose callback AsyncTaskUploadImageFinish feeds postWithUploadedPath,
 * which builds the post and hands it to postWorkdone for a Retrofit call. The ProgressDialog in
 * loading is created in the confirm step and dismissed by the later steps. Saving writes one draft
 * row per division for a new entry, or updates one row, and then opens WorkdoneActivity.
 */
package com.prisazo.purohit.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisazo.purohit.Adapter.SimpleAdapterWorkdone;
import com.prisazo.purohit.R;
import com.prisazo.purohit.asynctask.UploadImageAsyncTask;
import com.prisazo.purohit.database.DatabaseHelper;
import com.prisazo.purohit.database.DatabaseManager;
import com.prisazo.purohit.model.AddWorkdonePost;
import com.prisazo.purohit.model.AddWorkdoneResponse;
import com.prisazo.purohit.rest.ApiClient;
import com.prisazo.purohit.rest.ApiInterface;
import com.prisazo.purohit.utils.Constant;
import com.prisazo.purohit.utils.NetworkUtil;
import com.prisazo.purohit.view.EntryView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the click listener for the send, edit and save buttons, and the upload callback so
 * the async upload can hand its results back to this screen.
 */
public class AddWorkdonePreviewActivity extends AppCompatActivity implements View.OnClickListener,UploadImageAsyncTask.AsyncResponseUploadImage{

    public static final String TAG = "AddWorkdonePreviewActivity";
    /**
     * Intent extra key; onClick sends it with the value "draft" when it reopens the editor for an
     * entry being updated.
     */
    public static final String ACTIVITY = "activity";
    public static String EVENTTITLE = "eventtitle";
    public static String CONTENT = "content";
    public static String PLACE = "place";
    public static String DISTRICT = "district";
    public static String DATE = "date";
    public static String IMAGEURL = "imageurl";
    public static String EVENTID = "eventid";
    public static String FILEPATH = "filepath";
    public static String FILENAME = "filename";
    public static String SECTION = "sectionkey";
    String activity = null;
    LinearLayout linearMain;
    DialogInterface dialog;
    AlertDialog.Builder alertDialog;
    public Context context;
    public ArrayList<String> imageNameList = null;
    public ArrayList<String> imagePathList = null;
    public ArrayList<String> imageSizeList = null;
    int mCurrentPagerPos = 0;
    int position = 0;
    private boolean IS_SAVED_IN_SERVER_DB = false;
    private TextView titleTextview;
    private TextView titleclassTextview;
    private Button btnEditEvent,btnEditDraftEvent;
    private EditText editTextFeedBack;
    private Button btnSendEvent,btnDeleteDraftEvent,btnSaveEvent;
    private String category = "";
    private int mViewPagerPosition = 0;
    private LinearLayout layoutButtons, layoutButtonsSavedEvents;
    private ImageView imageViewFavorite, imageBack;
    private Cursor cursorAllEvents;
    public DatabaseHelper databaseHelper;
    private String eventIDSendEvent = "";
    private int favEventid = 0, isFavoriteToStore = 0, isFavorite = 0;
    String district = null;
    String content,home;
    private String workdoneID;
    String shareTitle = "", shareLink = "";
    /**
     * Set from AddWorkdoneActivity.notifySMSWorkdone in postWithUploadedPath just before the
     * server post is built.
     */
    private int notifySMS;
    String allSection = "",response_str;
    EntryView entryView;
    /**
     * Created only in the YES handler of the send dialog; postWithUploadedPath and the Retrofit
     * callbacks dismiss it, so those steps must only run after that handler.
     */
    ProgressDialog loading;
    private Pattern pattern;
    private Matcher matcher;

    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_workdone);
        linearMain = (LinearLayout) findViewById(R.id.linear_main);
        try {
            context = this;
            // Initializes the shared DatabaseManager with one helper, while a separate helper is
            // kept in databaseHelper for the draft queries made on this screen.
            DatabaseManager.initializeInstance(new DatabaseHelper(this));
            databaseHelper = new DatabaseHelper(this);
            entryView = (EntryView) findViewById(R.id.reportWebView);
            layoutButtons = (LinearLayout) findViewById(R.id.layout_buttons);
            layoutButtonsSavedEvents = (LinearLayout) findViewById(R.id.layout_buttons_savedEvents);
            btnSaveEvent = (Button) findViewById(R.id.btn_save_event);
            btnSendEvent = (Button) findViewById(R.id.btn_send_event);
            btnEditEvent = (Button) findViewById(R.id.btn_edit_event);
            btnEditDraftEvent = (Button) findViewById(R.id.editDraftEvents);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
            titleTextview = (TextView) toolbar.findViewById(R.id.toolbar_title);
            ImageView imageViewSearch = (ImageView) toolbar.findViewById(R.id.toolbar_serach);
            imageViewSearch.setVisibility(View.GONE);
            titleclassTextview = (TextView) toolbar.findViewById(R.id.toolbar_title_class);
            titleclassTextview.setVisibility(View.VISIBLE);
            titleclassTextview.setText(AddWorkdoneActivity.eventClassName+AddWorkdoneActivity.standardDivisionName);
            btnEditDraftEvent.setVisibility(View.GONE);
            btnEditEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Intent i = getIntent();
            // Any extras are treated as carrying a draft's work-done ID; if that extra is missing,
            // the toString call throws and the catch below skips loading, so the static fields
            // keep whatever the editor set.
            if (i.getExtras() != null) {
                try {
                    workdoneID = i.getStringExtra(SimpleAdapterWorkdone.WORKDONEID).toString();
                    // The ID is kept as an int in AddWorkdoneActivity because eventStoring uses it
                    // for the draft update and postWorkdone uses it to delete the draft; a
                    // non-numeric ID throws here and nothing further is loaded.
                    AddWorkdoneActivity.workdoneID = Integer.parseInt(workdoneID);
                    Cursor cursorDraftWorkdone = databaseHelper.selectWorkdoneDraft(workdoneID);
                    // Only the first row is read, and each column name below must match the draft
                    // table written by addWorkdoneTodraft.
                    cursorDraftWorkdone.moveToFirst();
                    AddWorkdoneActivity.eventTitle = cursorDraftWorkdone.getString(cursorDraftWorkdone.getColumnIndex("workdonename"));
                    AddWorkdoneActivity.eventDate = cursorDraftWorkdone.getString(cursorDraftWorkdone.getColumnIndex("workdonedate"));
                    AddWorkdoneActivity.eventDescription = cursorDraftWorkdone.getString(cursorDraftWorkdone.getColumnIndex("details"));
                    AddWorkdoneActivity.eventEndTime = cursorDraftWorkdone.getString(cursorDraftWorkdone.getColumnIndex("endtime"));
                    AddWorkdoneActivity.eventStartTime = cursorDraftWorkdone.getString(cursorDraftWorkdone.getColumnIndex("starttime"));
                    AddWorkdoneActivity.eventClassName = cursorDraftWorkdone.getString(cursorDraftWorkdone.getColumnIndex("standard"));
                    AddWorkdoneActivity.standardDivisionName = cursorDraftWorkdone.getString(cursorDraftWorkdone.getColumnIndex("division"));
                    AddWorkdoneActivity.teacherCode = cursorDraftWorkdone.getString(cursorDraftWorkdone.getColumnIndex("teacher"));
                    AddWorkdoneActivity.subjectCode = cursorDraftWorkdone.getString(cursorDraftWorkdone.getColumnIndex("subject"));
                    AddWorkdoneActivity.teacherName = cursorDraftWorkdone.getString(cursorDraftWorkdone.getColumnIndex("staffname"));
                    AddWorkdoneActivity.subjectName = cursorDraftWorkdone.getString(cursorDraftWorkdone.getColumnIndex("subjectname"));
                    AddWorkdoneActivity.notifySMSWorkdone = cursorDraftWorkdone.getInt(cursorDraftWorkdone.getColumnIndex("notifysms"));
                    // Cleared before refilling so that images from an earlier entry do not carry
                    // over into this one.
                    AddWorkdoneActivity.arrayListImages1.clear();
                    String images = cursorDraftWorkdone.getString(cursorDraftWorkdone.getColumnIndex("attachedimagefiles"));
                    // Image paths are stored as one string joined by IMAGE_SEPARATOR, as
                    // eventStoring writes them; e.g. "a.jpg", separator, "b.jpg" gives two
                    // entries, and empty pieces are skipped, so an empty column gives an empty
                    // list.
                    String[] splitImg = images.split(Constant.IMAGE_SEPARATOR);
                    for (int j = 0; j < splitImg.length; j++) {
                        if (!splitImg[j].equals("")) {
                            AddWorkdoneActivity.arrayListImages1.add(splitImg[j]);
                        }
                    }
                    String docs = cursorDraftWorkdone.getString(cursorDraftWorkdone.getColumnIndex("attacheddocfiles"));
                    // The document column is read before the cursor is closed; after close no more
                    // columns can be read from it.
                    cursorDraftWorkdone.close();
                    AddWorkdoneActivity.arrayListDocuments.clear();
                    String[] splitdocs = docs.split(Constant.DOCUMENT_SEPARATOR);
                    for (int j = 0; j < splitdocs.length; j++) {
                        if (!splitdocs[j].equals("")) {
                            AddWorkdoneActivity.arrayListDocuments.add(splitdocs[j]);
                        }
                    }
                    // Update mode makes save update the existing row instead of inserting, makes
                    // edit reopen the editor, and makes a successful send delete the local draft.
                    AddWorkdoneActivity.ISUPDATE = 1;
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            // Map numeric class codes to their display names
            String standard = AddWorkdoneActivity.eventClassName;
            // Codes other than 13, 14 and 15 pass through unchanged, e.g. class "5" with division
            // "A" is shown as "5 A".
            if (standard.equals("13")) {
                standard = "LKG";
            }
            else if (standard.equals("14")) {
                standard = "UKG";
            }
            else if(standard.equals("15"))
            {
                standard = "MONT";
            }
            titleclassTextview.setText(standard+" "+ AddWorkdoneActivity.standardDivisionName);
            titleTextview.setText(getResources().getString(R.string.Preview));
            btnEditEvent.setOnClickListener(this);
            btnSaveEvent.setOnClickListener(this);
            btnSendEvent.setOnClickListener(this);
            // Built last so the preview shows the draft values loaded above rather than the values
            // the editor left behind.
            setPreviewPage();

        }catch(Exception e)
        {
            e.getStackTrace();
            System.out.println("preview activity..error: "+e.getMessage());
        }
    }

    /**
     * Starts the dashboard with FLAG_ACTIVITY_NEW_TASK and closes this screen.
     */
    public void OnHomeButtonPressed(View view) {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public void OnBackButtonPressed(View view) {
        finish();
    }

    /**
     * Builds the preview HTML: one img tag per image path placed before the description, the
     * document display names joined by DOCUMENT_SEPARATOR, and teacher and subject each followed
     * by SEPARATOR. Any exception is swallowed, so on failure the preview may stay blank.
     */
    private void setPreviewPage() {

        try {
            String img                  ="";
            // E.g. images "a.jpg" and "b.jpg" give <img src="a.jpg"><img src="b.jpg"> followed by
            // the description text.
            if (AddWorkdoneActivity.arrayListImages1.size() >= 1) {

                for(int pos=0;pos<AddWorkdoneActivity.arrayListImages1.size();pos++) {
                    try {
                        img= img+"<img src=\""+AddWorkdoneActivity.arrayListImages1.get(pos)+"\">";
                                    } catch (Exception e) {
                        e.getMessage();
                        e.printStackTrace();
                    }
                }
            }
            StringBuffer bufferDocument = new StringBuffer();
            // Uses arrayListDocumentsName, the names shown to the user, not the file paths in
            // arrayListDocuments that are uploaded and saved.
            if (AddWorkdoneActivity.arrayListDocumentsName.size() > 0) {

                for (int j = 0; j < AddWorkdoneActivity.arrayListDocumentsName.size(); j++) {

                    bufferDocument.append(AddWorkdoneActivity.arrayListDocumentsName.get(j));
                    if ((j + 1) < AddWorkdoneActivity.arrayListDocumentsName.size()) {
                        bufferDocument.append(Constant.DOCUMENT_SEPARATOR);
                    }
                }
            }

            content         = img + AddWorkdoneActivity.eventDescription ;
            if (entryView != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.format(new Date());
                entryView.setHtml(AddWorkdoneActivity.eventTitle,
                        content, "", AddWorkdoneActivity.eventDate,AddWorkdoneActivity.teacherName+Constant.SEPARATOR +AddWorkdoneActivity.subjectName+Constant.SEPARATOR, bufferDocument.toString());
                // Overview mode with a wide viewport fits the page to the screen width, and the
                // single-column layout wraps text to that width.
                entryView.getSettings().setLoadWithOverviewMode(true);
                entryView.getSettings().setUseWideViewPort(true);
                entryView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                entryView.getSettings().setJavaScriptEnabled(true);
                WebSettings mWebSettings = entryView.getSettings();
                mWebSettings.setJavaScriptEnabled(true);

                mWebSettings.setDomStorageEnabled(true);
                entryView.getSettings().setJavaScriptEnabled(true);
                entryView.getSettings().setJavaScriptEnabled(true);
                // App cache size limit of 8 * 1024 * 1024 = 8,388,608 bytes, i.e. 8 MiB.
                entryView.getSettings().setAppCacheMaxSize( 8 * 1024 * 1024 );
                entryView.getSettings().setAppCacheEnabled(true);
                entryView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }
        }catch(Exception e)
        {

        }

    }

    @Override
    public void onClick(View v) {
        // Handles the three buttons by identity: send uploads and posts, edit goes back to
        // editing, save writes a local draft.
        if (v == btnSendEvent) {
                // Checked before asking for confirmation; postWithUploadedPath checks again because
                // the upload may take time and the connection can drop in between.
                if (NetworkUtil.isNetworkAvailable(this)) {

                    android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(
                            this);
                    alertDialog.setTitle("Confirm Send...");
                    alertDialog.setMessage("Are you sure you want send?");
                    alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            loading     =   new ProgressDialog(AddWorkdonePreviewActivity.this);
                            loading.setTitle("Uploading Assignment");
                            loading.setMessage("Please wait...");
                            loading.show();
                            loading.setCancelable(false);
                            loading.setCanceledOnTouchOutside(false);
                            // The upload runs only if at least one image or document is attached;
                            // with nothing attached the post goes out straight away and its path
                            // stays "NULL".
                            if (AddWorkdoneActivity.arrayListImages1.size() > 0 || AddWorkdoneActivity.arrayListDocuments.size() > 0)
                            {
                                // A new list is built so that adding the documents does not change
                                // the static image list; images come first, then documents.
                                ArrayList<String> files = new ArrayList<>(AddWorkdoneActivity.arrayListImages1);
                                files.addAll(AddWorkdoneActivity.arrayListDocuments);
                                UploadImageAsyncTask uploadImageAsyncTask = new UploadImageAsyncTask(files,AddWorkdonePreviewActivity.this);
                                uploadImageAsyncTask.execute("http://api.schoolportal.example/api-2/UploadImage.php");
                            } else {
                                postWithUploadedPath(null);

                            }

                        }
                    });
                    alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes the dialog without sending; the entry stays as it is on this
                            // screen.
                            dialog.cancel();

                        }
                    });
                    alertDialog.show();
                } else {
                    // Without a connection nothing is uploaded or saved; the user has to press
                    // save to keep the entry as a draft.
                    Toast.makeText(this, "No internet.Please save in draft.", Toast.LENGTH_SHORT).show();
                }
        } else if (v == btnEditEvent) {
            // In update mode the editor is started again with the "draft" marker; otherwise this
            // screen simply closes.
            if (AddWorkdoneActivity.ISUPDATE == 1) {
                Intent intent = new Intent(this, AddWorkdoneActivity.class);
                intent.putExtra(ACTIVITY, "draft");
                startActivity(intent);
            } else {
                finish();
            }
        } else if (v == btnSaveEvent) {
            eventStoring();
        }
    }

    /**
     * Joins the attachment lists into separator-delimited strings, then inserts or updates the
     * draft row in the local database. On success it shows a message and opens WorkdoneActivity;
     * on failure or an exception the screen stays open with no message.
     */
    private void eventStoring()
    {
        try {
            StringBuffer buffer = new StringBuffer();
            StringBuffer bufferDocument = new StringBuffer();
            StringBuffer bufferDocumentName = new StringBuffer();

            // E.g. paths "x.pdf" and "y.pdf" give "x.pdf", DOCUMENT_SEPARATOR, "y.pdf" with no
            // trailing separator, which is the form onCreate splits back into a list.
            if (AddWorkdoneActivity.arrayListDocuments.size() > 0) {

                for (int j = 0; j < AddWorkdoneActivity.arrayListDocuments.size(); j++) {

                        bufferDocument.append(AddWorkdoneActivity.arrayListDocuments.get(j));
                        if ((j + 1) < AddWorkdoneActivity.arrayListDocuments.size()) {
                            bufferDocument.append(Constant.DOCUMENT_SEPARATOR);
                        }
                }
            }
            if (AddWorkdoneActivity.arrayListDocumentsName.size() > 0) {

                for (int j = 0; j < AddWorkdoneActivity.arrayListDocumentsName.size(); j++) {

                    bufferDocumentName.append(AddWorkdoneActivity.arrayListDocumentsName.get(j));
                    if ((j + 1) < AddWorkdoneActivity.arrayListDocumentsName.size()) {
                        bufferDocumentName.append(Constant.DOCUMENT_SEPARATOR);
                    }
                }
            }
        // Images are joined the same way with IMAGE_SEPARATOR, matching the split in onCreate when
        // the draft is reopened.
        if (AddWorkdoneActivity.arrayListImages1.size() > 0) {
            for (int j = 0; j < AddWorkdoneActivity.arrayListImages1.size(); j++) {
                buffer.append(AddWorkdoneActivity.arrayListImages1.get(j));
                if ((j + 1) < AddWorkdoneActivity.arrayListImages1.size()) {
                    buffer.append(Constant.IMAGE_SEPARATOR);
                }
            }
        }

        // This local, the SMS flag of the entry, hides the notifySMS field of the same name.
        int notifySMS = AddWorkdoneActivity.notifySMSWorkdone;
        long i = 0;
        AddWorkdonePost workdonePost = null;
        // Splits the division list on commas; a single division "A" gives one element, so the loop
        // below runs once.
        String[] strDivision = AddWorkdoneActivity.standardDivisionName.split(",");

        if (AddWorkdoneActivity.ISUPDATE == 0) {
                // standardDivisionName is a comma list of divisions and one draft row is written
                // per division, e.g. "A,B" gives two rows. i keeps only the last insert's result.
                for(int j=0; j<strDivision.length; j++) {

                    workdonePost    =   new AddWorkdonePost(AddWorkdoneActivity.workdoneID,AddWorkdoneActivity.eventClassName,strDivision[j],
                            AddWorkdoneActivity.eventTitle, AddWorkdoneActivity.eventDate, AddWorkdoneActivity.teacherCode,AddWorkdoneActivity.subjectCode,
                            AddWorkdoneActivity.teacherName,AddWorkdoneActivity.subjectName,AddWorkdoneActivity.eventDescription, AddWorkdoneActivity.eventStartTime,
                            AddWorkdoneActivity.eventEndTime, buffer.toString(), bufferDocument.toString(), Constant.OFFLINE,notifySMS);

                    i = databaseHelper.addWorkdoneTodraft(workdonePost);
                }
            } else {

                // An update writes the whole division string into a single row instead of
                // splitting it, matching the one row loaded by workdoneID in onCreate.
                workdonePost        =   new AddWorkdonePost(AddWorkdoneActivity.workdoneID,AddWorkdoneActivity.eventClassName,AddWorkdoneActivity.standardDivisionName,
                        AddWorkdoneActivity.eventTitle, AddWorkdoneActivity.eventDate, AddWorkdoneActivity.teacherCode,AddWorkdoneActivity.subjectCode,
                        AddWorkdoneActivity.teacherName,AddWorkdoneActivity.subjectName,AddWorkdoneActivity.eventDescription, AddWorkdoneActivity.eventStartTime,
                        AddWorkdoneActivity.eventEndTime, buffer.toString(), bufferDocument.toString(), Constant.OFFLINE,notifySMS);

                i = databaseHelper.updateWorkdoneTodraft(workdonePost);
            }
            // Only a result of at least 1 counts as success; otherwise no message is shown and the
            // screen stays open.
            if (i >= 1) {
                if (AddWorkdoneActivity.ISUPDATE == 1) {
                    Toast.makeText(this, "Successfully updated", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Successfully added as draft", Toast.LENGTH_SHORT).show();
                }
                Intent intent = new Intent(this, WorkdoneActivity.class);
                // Here division is the full comma-separated string, whereas postWorkdone passes
                // only the first division to the same screen.
                intent.putExtra("standard", AddWorkdoneActivity.eventClassName);
                intent.putExtra("division", AddWorkdoneActivity.standardDivisionName);
                AddWorkdoneActivity.h.sendEmptyMessage(0);
                startActivity(intent);
                finish();
            }
        }catch(Exception e)
        {
            e.getStackTrace();
            e.getMessage();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled; any other item returns false so it is not
        // consumed here.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void OnAlertDailogCancelButtonPressed(View view) {
        dialog.dismiss();
    }

    @Override
    public void AsyncTaskUploadImageFinish(String [] response) {
        postWithUploadedPath(response);
    }

    /**
     * Builds the server post from the upload results. Each non-empty result is parsed as
     * JSON; one that fails to parse is skipped and the rest are still read. Only path goes into
     * the post, and it holds the last file's img_path; with no results it stays the literal text
     * "NULL".
     */
    private void postWithUploadedPath(String[] uploadResponses) {
        try{
            String path =   "NULL";
            StringBuffer imageName = new StringBuffer();
            StringBuffer imageSize = new StringBuffer();
            StringBuffer imagepath = new StringBuffer();
            if (uploadResponses != null) {
                // Each response is expected to hold img_names, img_size and img_path; a missing
                // key throws inside the inner try, so only that response is skipped.
                if(uploadResponses.length >= 1){
                    for(int i=0; i<uploadResponses.length; i++)
                    {
                        try {
                            if(!uploadResponses[i].equals(""))
                            {
                                JSONObject jsonObjectImage  =   new JSONObject(uploadResponses[i].trim());
                                imageName.append(jsonObjectImage.getString("img_names")).append(",");
                                imageSize.append(jsonObjectImage.getString("img_size")).append(",");
                                imagepath.append(jsonObjectImage.getString("img_path")).append(",");
                                // Removes every backslash from the path, e.g. "uploads\/a.jpg"
                                // becomes "uploads/a.jpg"; the pattern "\\\\" is a regex that
                                // matches one backslash.
                                path    =   jsonObjectImage.getString("img_path").replaceAll("\\\\", "");
                                System.out.println("Image Path......."+path);
                            }
                        }catch(Exception e){
                            e.getStackTrace();
                            e.getMessage();
                        }
                    }
                }
            }
            // Without a connection the progress dialog is closed and nothing is sent or saved, so
            // the entry stays only in memory and on this screen.
            if(NetworkUtil.isNetworkAvailable(this)) {
                notifySMS = AddWorkdoneActivity.notifySMSWorkdone;
                // This constructor takes no work-done ID, teacher or subject names, or document
                // list; the uploaded files reach the server only through the single path value.
                AddWorkdonePost workdonePost = new AddWorkdonePost(AddWorkdoneActivity.eventClassName,AddWorkdoneActivity.standardDivisionName,
                                AddWorkdoneActivity.eventTitle, AddWorkdoneActivity.eventDate, AddWorkdoneActivity.teacherCode,AddWorkdoneActivity.subjectCode,
                                AddWorkdoneActivity.eventDescription, AddWorkdoneActivity.eventStartTime,
                                AddWorkdoneActivity.eventEndTime, path, Constant.OFFLINE, notifySMS);
                postWorkdone(workdonePost);
            }else{
                loading.dismiss();
                Toast.makeText(this, "PLease save in drafts.", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e)
        {

        }
    }

    /**
     * Sends the post asynchronously with Retrofit; its callbacks run later, close the progress
     * dialog, and on success leave this screen for WorkdoneActivity.
     */
    private void postWorkdone(final AddWorkdonePost workdonePost) {
        try{
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<AddWorkdoneResponse> call = apiService.addWorkdoneResponse(workdonePost);
            call.enqueue(new retrofit2.Callback<AddWorkdoneResponse>() {
                @Override
                public void onResponse(Call<AddWorkdoneResponse> call, Response<AddWorkdoneResponse> response) {
                    try {
                        loading.dismiss();
                        // Any message other than "1" counts as an error; if the body is null, the
                        // call throws and the catch below still closes the dialog.
                        if(response.body().getMessage().equals("1")) {
                            if (AddWorkdoneActivity.ISUPDATE == 1) {
                                // In update mode the local draft is deleted once the server has
                                // accepted the entry, so it does not stay in the draft list after
                                // being sent.
                                databaseHelper.deleteWorkdoneID(String.valueOf(AddWorkdoneActivity.workdoneID));
                            }

                            Toast.makeText(AddWorkdonePreviewActivity.this, "Successfully added", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(AddWorkdonePreviewActivity.this, WorkdoneActivity.class);
                            String division  =   "";
                            // The list screen gets only one division: "A" stays "A", and "A,B"
                            // becomes "A".
                            if(workdonePost.getDivision().indexOf(",") < 0)
                                division = workdonePost.getDivision();
                            else
                                division = workdonePost.getDivision().split(",")[0];
                            System.out.println("standard division...."+workdonePost.getStanadard()+" "+workdonePost.getDivision()+" "+division);
                            intent.putExtra("standard",workdonePost.getStanadard());
                            intent.putExtra("division",division);
                            AddWorkdoneActivity.h.sendEmptyMessage(0);
                            startActivity(intent);
                            finish();
                        }else{
                            loading.dismiss();
                            Toast.makeText(AddWorkdonePreviewActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e)
                    {
                        // Errors while reading the response close the dialog but show no message,
                        // and the screen stays open.
                        loading.dismiss();
                        System.out.println("Result: "+e.getMessage());
                    }
                }
                @Override
                public void onFailure(Call<AddWorkdoneResponse> call, Throwable t) {
                    // On a transport failure the dialog closes and "Error" shows; the screen stays
                    // open so the send can be tried again.
                    loading.dismiss();
                    Toast.makeText(AddWorkdonePreviewActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            });
        }catch(Exception e)
        {
            e.getMessage();
        }
    }
}
