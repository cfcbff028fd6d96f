/*
 * Shows the workdone held in AddWorkdoneActivity's static fields as HTML and lets the user go back
 * to edit it, save it as a local draft, or send it to the server. When started with extras, it
 * first loads a draft row by id through DatabaseHelper into those static fields and sets ISUPDATE
 * to 1. Send asks for confirmation, uploads any attached images and documents with
 * UploadImageAsyncTask, then builds an AddWorkdonePost from the upload results and posts it
 * through the Retrofit ApiInterface. Save writes one draft row per comma-separated division, or
 * updates the loaded draft. After a successful save or send, it sends message 0 to
 * AddWorkdoneActivity.h to close the editor and opens WorkdoneActivity.
 */
package com.prisazo.nhis.activity;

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

import com.prisazo.nhis.Adapter.SimpleAdapterWorkdone;
import com.prisazo.nhis.R;
import com.prisazo.nhis.asynctask.UploadImageAsyncTask;
import com.prisazo.nhis.database.DatabaseHelper;
import com.prisazo.nhis.database.DatabaseManager;
import com.prisazo.nhis.model.AddWorkdonePost;
import com.prisazo.nhis.model.AddWorkdoneResponse;
import com.prisazo.nhis.rest.ApiClient;
import com.prisazo.nhis.rest.ApiInterface;
import com.prisazo.nhis.utils.Constant;
import com.prisazo.nhis.utils.NetworkUtil;
import com.prisazo.nhis.view.EntryView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The class implements the upload task's callback, so AsyncTaskUploadImageFinish continues the
 * send once the files have been uploaded.
 */
public class AddWorkdonePreviewActivity extends AppCompatActivity implements View.OnClickListener,
        UploadImageAsyncTask.AsyncResponseUploadImage {
    public static final String TAG = "AddWorkdonePreviewActivity";

    public DatabaseHelper databaseHelper;
    public Context context;
    EntryView entryView;
    LinearLayout linearMain;
    String content;
    private Button btnEditDraftEvent, btnSendEvent, btnEditEvent, btnSaveEvent;
    private LinearLayout layoutButtons, layoutButtonsSavedEvents;
    private EditText editTextFeedBack;
    private int mViewPagerPosition = 0;
    String response_str;
    public static final String ACTIVITY = "activity";
    private String eventIDSendEvent = "";
    String activity = null;
    DialogInterface dialog;
    AlertDialog.Builder alertDialog;
    ProgressDialog loading;
    private int favEventid = 0;
    private Cursor cursorAllEvents;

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
    private int isFavoriteToStore = 0;
    private int isFavorite = 0;

    String district = null;
    public ArrayList<String> imageNameList = null, imagePathList = null, imageSizeList = null;
    int mCurrentPagerPos = 0;
    int position = 0;
    String home;

    private boolean IS_SAVED_IN_SERVER_DB = false;

    private String category = "";

    private TextView titleTextview, titleclassTextview;
    private ImageView imageViewFavorite, imageBack;

    /**
     * The draft id exactly as received in the intent extra. Its parsed int goes into
     * AddWorkdoneActivity.workdoneID.
     */
    private String workdoneID;
    String shareTitle = "", shareLink = "", allSection = "";
    /**
     * Copied from the shared flag just before each post.
     */
    private int notifySMS;

    private Matcher matcher;
    private Pattern pattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_workdone);
        linearMain = (LinearLayout) findViewById(R.id.linear_main);
        try {
            context = this;

            // One helper is handed to DatabaseManager.initializeInstance, and a separate one is
            // kept for the draft reads and writes in this class.
            DatabaseManager.initializeInstance(new DatabaseHelper(this));
            databaseHelper = new DatabaseHelper(this);

            entryView = (EntryView) findViewById(R.id.reportWebView);
            layoutButtons = (LinearLayout) findViewById(R.id.layout_buttons);
            layoutButtonsSavedEvents = (LinearLayout) findViewById(R.id.layout_buttons_savedEvents);
            btnSaveEvent = (Button) findViewById(R.id.btn_save_event);
            btnSendEvent = (Button) findViewById(R.id.btn_send_event);
            btnEditEvent = (Button) findViewById(R.id.btn_edit_event);
            btnEditDraftEvent = (Button) findViewById(R.id.editDraftEvents);
            final Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
            titleTextview = (TextView) toolbar.findViewById(R.id.toolbar_title);
            toolbar.findViewById(R.id.toolbar_serach).setVisibility(View.GONE);
            titleclassTextview = (TextView) toolbar.findViewById(R.id.toolbar_title_class);
            titleclassTextview.setVisibility(View.VISIBLE);

            // This title is overwritten further down, after the standard code has been mapped to
            // its display name.
            titleclassTextview.setText(AddWorkdoneActivity.eventClassName + AddWorkdoneActivity.standardDivisionName);

            btnEditDraftEvent.setVisibility(View.GONE);

            // This listener is replaced further down by setOnClickListener(this), so onClick
            // decides what Edit does.
            btnEditEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            Intent i = getIntent();
            // Any extras are taken to mean a draft was opened from the list, with its id in the
            // SimpleAdapterWorkdone.WORKDONEID extra.
            if (i.getExtras() != null) {
                try {
                    workdoneID = i.getStringExtra(SimpleAdapterWorkdone.WORKDONEID).toString();
                    AddWorkdoneActivity.workdoneID = Integer.parseInt(workdoneID);
                    Cursor cursorDraftWorkdone = databaseHelper.selectWorkdoneDraft(workdoneID);
                    // Only the first row is read. If the id has no row, the first getString throws
                    // and the catch below skips the rest of the load, so ISUPDATE is not set to 1.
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
                    AddWorkdoneActivity.arrayListImages1.clear();
                    String images = cursorDraftWorkdone.getString(cursorDraftWorkdone.getColumnIndex("attachedimagefiles"));
                    // Image paths are stored joined by Constant.IMAGE_SEPARATOR, which split
                    // treats as a regular expression. Empty pieces are dropped: an empty column
                    // splits into one empty string and adds nothing.
                    String[] splitImg = images.split(Constant.IMAGE_SEPARATOR);
                    for (int j = 0; j < splitImg.length; j++) {
                        if (!splitImg[j].equals("")) {
                            AddWorkdoneActivity.arrayListImages1.add(splitImg[j]);

                        }
                    }
                    // Only the document paths are restored here. arrayListDocumentsName keeps
                    // whatever it already held, and the preview lists documents from that names
                    // list.
                    String docs = cursorDraftWorkdone.getString(cursorDraftWorkdone.getColumnIndex("attacheddocfiles"));
                    cursorDraftWorkdone.close();
                    AddWorkdoneActivity.arrayListDocuments.clear();
                    String[] splitdocs = docs.split(Constant.DOCUMENT_SEPARATOR);
                    for (int j = 0; j < splitdocs.length; j++) {
                        if (!splitdocs[j].equals("")) {

                            AddWorkdoneActivity.arrayListDocuments.add(splitdocs[j]);

                        }
                    }
                    // Marks the shared state as a loaded draft. Save then updates this row, Edit
                    // reopens the editor in draft mode, and a successful send deletes the row.
                    AddWorkdoneActivity.ISUPDATE = 1;
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            // Standard codes 13, 14 and 15 are shown as LKG, UKG and MONT, and any other value is
            // shown as stored. For example, standard "5" with division "A" gives the title "5 A".
            String standard = AddWorkdoneActivity.eventClassName;
            if (standard.equals("13"))
                standard = "LKG";
            else if (standard.equals("14"))
                standard = "UKG";
            else if (standard.equals("15"))
                standard = "MONT";

            titleclassTextview.setText(standard + " " + AddWorkdoneActivity.standardDivisionName);
            titleTextview.setText(getResources().getString(R.string.Preview));

            btnEditEvent.setOnClickListener(this);
            btnSaveEvent.setOnClickListener(this);
            btnSendEvent.setOnClickListener(this);

            setPreviewPage();

        } catch (Exception e) {
            e.getStackTrace();
            System.out.println("preview activity..error: " + e.getMessage());
        }
    }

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
     * Builds the HTML body as one img element per attached image path, followed by the
     * description. For example, two images a.jpg and b.jpg with description Read give two img
     * elements and then Read. The body goes to EntryView.setHtml together with the title, date, a
     * teacher and subject line, and the joined document names. Any exception is swallowed, so a
     * failure leaves the page empty.
     */
    private void setPreviewPage() {
        try {
            String img = "";

            if (AddWorkdoneActivity.arrayListImages1.size() >= 1) {
                for (int pos = 0; pos < AddWorkdoneActivity.arrayListImages1.size(); pos++) {
                    try {
                        img = img + "<img src=\"" + AddWorkdoneActivity.arrayListImages1.get(pos) + "\">";

                    } catch (Exception e) {
                        e.getMessage();
                        e.printStackTrace();
                    }
                }
            }
            StringBuffer bufferDocument = new StringBuffer();
            // Document names, not paths, are shown, with the separator only between entries. For
            // example, names x and y give x, then Constant.DOCUMENT_SEPARATOR, then y; a single
            // name gets no separator.
            if (AddWorkdoneActivity.arrayListDocumentsName.size() > 0) {
                for (int j = 0; j < AddWorkdoneActivity.arrayListDocumentsName.size(); j++) {
                    bufferDocument.append(AddWorkdoneActivity.arrayListDocumentsName.get(j));
                    if (j + 1 < AddWorkdoneActivity.arrayListDocumentsName.size()) {
                        bufferDocument.append(Constant.DOCUMENT_SEPARATOR);
                    }
                }
            }
            content = img + AddWorkdoneActivity.eventDescription;

            if (entryView != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.format(new Date());

                // The fifth argument holds the teacher name and the subject name, each followed by
                // Constant.SEPARATOR. The third argument is passed empty.
                entryView.setHtml(AddWorkdoneActivity.eventTitle, content, "",
                        AddWorkdoneActivity.eventDate, AddWorkdoneActivity.teacherName + Constant.SEPARATOR + AddWorkdoneActivity.subjectName + Constant.SEPARATOR, bufferDocument.toString());
                // These settings fit the page to the screen width in a single column and enable
                // JavaScript, DOM storage and an application cache of 8 * 1024 * 1024 bytes.
                entryView.getSettings().setLoadWithOverviewMode(true);
                entryView.getSettings().setUseWideViewPort(true);
                entryView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                entryView.getSettings().setJavaScriptEnabled(true);
                WebSettings webSettings = entryView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);

                entryView.getSettings().setJavaScriptEnabled(true);
                entryView.getSettings().setJavaScriptEnabled(true);
                entryView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
                entryView.getSettings().setAppCacheEnabled(true);
                entryView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            }
        } catch (Exception e) {
        }
    }


    /**
     * Routes the three buttons. Send needs a network and a confirmation, Edit depends on ISUPDATE,
     * and Save calls eventStoring.
     */
    @Override
    public void onClick(View v) {
        if (v == btnSendEvent) {
            // Without a network nothing is uploaded, and the user is told to save a draft instead.
            if (NetworkUtil.isNetworkAvailable(this)) {
                android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);

                // Setting Dialog Title
                alertDialog.setTitle("Confirm Send...");

                // Setting Dialog Message
                alertDialog.setMessage("Are you sure you want send?");

                // On pressing YES button
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog cannot be cancelled by the user. It stays up until
                        // postWithUploadedPath or the Retrofit callbacks dismiss it.
                        loading = new ProgressDialog(AddWorkdonePreviewActivity.this);
                        loading.setTitle("Uploading Assignment");
                        loading.setMessage("Please wait...");
                        loading.show();
                        loading.setCancelable(false);
                        loading.setCanceledOnTouchOutside(false);


                        // With no attachments the upload step is skipped, and the post is made
                        // with a null response array, so the sent path stays the string NULL.
                        if ((AddWorkdoneActivity.arrayListImages1.size() <= 0)
                                && (AddWorkdoneActivity.arrayListDocuments.size() <= 0)) {
                            postWithUploadedPath(null);
                        } else {
                            // Images come first and documents follow, in one list. The upload
                            // results return through AsyncTaskUploadImageFinish on this activity.
                            ArrayList<String> files = new ArrayList<>(AddWorkdoneActivity.arrayListImages1);
                            files.addAll(AddWorkdoneActivity.arrayListDocuments);
                            UploadImageAsyncTask uploadImageAsyncTask = new UploadImageAsyncTask(files,
                                    AddWorkdonePreviewActivity.this);
                            uploadImageAsyncTask.execute("http://school.example/api-3/UploadImage.php");
                        }
                    }
                });
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });

                // Showing Alert Message
                alertDialog.show();
            } else {
                Toast.makeText(this, "No internet.Please save in draft.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == btnEditEvent) {
            // For a loaded draft, Edit opens a new editor in draft mode, which shows the shared
            // values. Otherwise, closing the preview returns to the editor that started it.
            if (AddWorkdoneActivity.ISUPDATE == 1) {
                Intent intent = new Intent(this, AddWorkdoneActivity.class);
                intent.putExtra(ACTIVITY, "draft");
                startActivity(intent);
            } else finish();
        } else if (v == btnSaveEvent) eventStoring();
    }

    /**
     * Joins each attachment list with its separator, and writes the shared values to the local
     * draft table with status Constant.OFFLINE. A new entry gets one row per division from
     * splitting standardDivisionName on commas; for example, "A,B" gives a row for A and a row for
     * B. A loaded draft is updated as a single row and keeps the whole division string.
     */
    private void eventStoring() {
        try {
            StringBuffer buffer = new StringBuffer();
            StringBuffer bufferDocument = new StringBuffer();
            StringBuffer bufferDocumentName = new StringBuffer();

            if (AddWorkdoneActivity.arrayListDocuments.size() > 0) {
                for (int j = 0; j < AddWorkdoneActivity.arrayListDocuments.size(); j++) {
                    bufferDocument.append(AddWorkdoneActivity.arrayListDocuments.get(j));
                    if (j + 1 < AddWorkdoneActivity.arrayListDocuments.size()) {
                        bufferDocument.append(Constant.DOCUMENT_SEPARATOR);
                    }
                }
            }
            if (AddWorkdoneActivity.arrayListDocumentsName.size() > 0) {
                for (int j = 0; j < AddWorkdoneActivity.arrayListDocumentsName.size(); j++) {
                    bufferDocumentName.append(AddWorkdoneActivity.arrayListDocumentsName.get(j));
                    if (j + 1 < AddWorkdoneActivity.arrayListDocumentsName.size()) {
                        bufferDocumentName.append(Constant.DOCUMENT_SEPARATOR);
                    }
                }
            }
            if (AddWorkdoneActivity.arrayListImages1.size() > 0) {
                for (int j = 0; j < AddWorkdoneActivity.arrayListImages1.size(); j++) {
                    buffer.append(AddWorkdoneActivity.arrayListImages1.get(j));
                    if (j + 1 < AddWorkdoneActivity.arrayListImages1.size()) {
                        buffer.append(Constant.IMAGE_SEPARATOR);
                    }
                }
            }
            int notifySMS = AddWorkdoneActivity.notifySMSWorkdone;
            // Holds the result of the last insert, or of the update. A value of 1 or more counts
            // as success, and with several divisions only the last insert's result is checked.
            long i = 0;
            // Splitting an empty division string yields one empty element, so one row is still
            // written.
            String[] strDivision = AddWorkdoneActivity.standardDivisionName.split(",");

            if (AddWorkdoneActivity.ISUPDATE == 0) {
                for (int j = 0; j < strDivision.length; j++) {
                    AddWorkdonePost workdonePost = new AddWorkdonePost(
                            AddWorkdoneActivity.workdoneID, AddWorkdoneActivity.eventClassName,
                            strDivision[j], AddWorkdoneActivity.eventTitle,
                            AddWorkdoneActivity.eventDate, AddWorkdoneActivity.teacherCode, AddWorkdoneActivity.subjectCode,
                            AddWorkdoneActivity.teacherName,
                            AddWorkdoneActivity.subjectName, AddWorkdoneActivity.eventDescription, AddWorkdoneActivity.eventStartTime,
                            AddWorkdoneActivity.eventEndTime, buffer.toString(), bufferDocument.toString(), Constant.OFFLINE, notifySMS
                    );
                    i = databaseHelper.addWorkdoneTodraft(workdonePost);
                }
            } else {
                AddWorkdonePost workdonePost = new AddWorkdonePost(
                        AddWorkdoneActivity.workdoneID, AddWorkdoneActivity.eventClassName,
                        AddWorkdoneActivity.standardDivisionName, AddWorkdoneActivity.eventTitle,
                        AddWorkdoneActivity.eventDate, AddWorkdoneActivity.teacherCode, AddWorkdoneActivity.subjectCode,
                        AddWorkdoneActivity.teacherName,
                        AddWorkdoneActivity.subjectName, AddWorkdoneActivity.eventDescription, AddWorkdoneActivity.eventStartTime,
                        AddWorkdoneActivity.eventEndTime, buffer.toString(), bufferDocument.toString(), Constant.OFFLINE, notifySMS
                );
                i = databaseHelper.updateWorkdoneTodraft(workdonePost);
            }

            // When i is below 1, no message is shown and the preview stays open.
            if (i >= 1) {
                if (AddWorkdoneActivity.ISUPDATE == 1)
                    Toast.makeText(this, "Successfully updated", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, "Successfully added as draft",
                            Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(this, WorkdoneActivity.class);
                intent.putExtra("standard", AddWorkdoneActivity.eventClassName);
                intent.putExtra("division", AddWorkdoneActivity.standardDivisionName);
                // The editor is closed through its handler before the list opens, so neither the
                // form nor this preview stays in the back stack.
                AddWorkdoneActivity.h.sendEmptyMessage(0);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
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
    public void AsyncTaskUploadImageFinish(String[] response) {
        postWithUploadedPath(response);
    }

    /**
     * Parses each non-empty response as JSON with img_names, img_size and img_path, and skips any
     * response that fails to parse. The path sent is the img_path of the last response that
     * parses, with every backslash removed; for example, uploads\/x.jpg becomes uploads/x.jpg. If
     * no response parses, path stays the string NULL.
     */
    private void postWithUploadedPath(String[] uploadResponses) {
        try {
            String path = "NULL";

            StringBuffer imageName = new StringBuffer();
            StringBuffer imageSize = new StringBuffer();
            StringBuffer imagepath = new StringBuffer();
            if ((uploadResponses != null) && (uploadResponses.length >= 1)) {
                for (int i = 0; i < uploadResponses.length; i++) {
                    try {
                        if (!uploadResponses[i].equals("")) {
                            JSONObject jsonObjectImage = new JSONObject(uploadResponses[i].trim());
                            imageName.append(jsonObjectImage.getString("img_names")).append(",");
                            imageSize.append(jsonObjectImage.getString("img_size")).append(",");
                            imagepath.append(jsonObjectImage.getString("img_path")).append(",");
                            path = jsonObjectImage.getString("img_path").replaceAll("\\\\", "");
                            System.out.println("Image Path......." + path);
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                        e.getMessage();
                    }
                }
            }
            // The network is checked again after the upload. Without it, the progress dialog is
            // closed and the user is asked to save a draft.
            if (NetworkUtil.isNetworkAvailable(this)) {
                notifySMS = AddWorkdoneActivity.notifySMSWorkdone;
                // This constructor takes the full comma-separated division string and no teacher
                // or subject names, unlike the draft rows built in eventStoring.
                AddWorkdonePost workdonePost = new AddWorkdonePost(
                        AddWorkdoneActivity.eventClassName,
                        AddWorkdoneActivity.standardDivisionName, AddWorkdoneActivity.eventTitle,
                        AddWorkdoneActivity.eventDate, AddWorkdoneActivity.teacherCode, AddWorkdoneActivity.subjectCode,
                        AddWorkdoneActivity.
                                eventDescription, AddWorkdoneActivity.eventStartTime,
                        AddWorkdoneActivity.eventEndTime, path, Constant.OFFLINE, notifySMS
                );
                postWorkdone(workdonePost);
            } else {
                loading.dismiss();
                Toast.makeText(this, "PLease save in drafts.", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
        }
    }


    /**
     * Posts the workdone asynchronously with Retrofit. Both callbacks run later on the main
     * thread, and each of their paths dismisses the progress dialog.
     */
    private void postWorkdone(final AddWorkdonePost workdonePost) {
        try {
            ApiInterface apiService =
                    ApiClient.getClient().create(ApiInterface.class);


            Call<AddWorkdoneResponse> call =
                    apiService.addWorkdoneResponse(workdonePost);
            call.enqueue(new Callback<AddWorkdoneResponse>() {
                @Override
                public void onResponse(Call<AddWorkdoneResponse> call, Response<AddWorkdoneResponse> response) {
                    try {
                        loading.dismiss();
                        // A server message of "1" means success, and any other message shows
                        // Error. A null body throws into the catch below, which only dismisses the
                        // dialog and logs the message.
                        if (response.body().getMessage().equals("1")) {
                            if (AddWorkdoneActivity.ISUPDATE == 1) {
                                // A draft that was sent is removed from the local table by its id.
                                databaseHelper.deleteWorkdoneID(String.valueOf(AddWorkdoneActivity.workdoneID));
                            }
                            Toast.makeText(AddWorkdonePreviewActivity.this, "Successfully added", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(AddWorkdonePreviewActivity.this, WorkdoneActivity.class);
                            String division;
                            // WorkdoneActivity receives only the first division. For example,
                            // "A,B" opens the list for A.
                            if (workdonePost.getDivision().indexOf(",") < 0)
                                division = workdonePost.getDivision();
                            else
                                division = workdonePost.getDivision().split(",")[0];
                            System.out.println("standard division...." + workdonePost.getStanadard() + " " + workdonePost.getDivision() + " " + division);
                            i.putExtra("standard", workdonePost.getStanadard());
                            i.putExtra("division", division);
                            // As in eventStoring, the editor is closed before the list opens, and
                            // this preview finishes too.
                            AddWorkdoneActivity.h.sendEmptyMessage(0);
                            startActivity(i);
                            finish();

                        } else {
                            loading.dismiss();
                            Toast.makeText(AddWorkdonePreviewActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        loading.dismiss();
                        System.out.println("Result: " + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<AddWorkdoneResponse> call, Throwable t) {
                    // On a network or conversion failure the entry is neither sent nor saved. The
                    // preview stays open, so the user can still tap Save to keep it as a draft.
                    loading.dismiss();
                    Toast.makeText(AddWorkdonePreviewActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }


}
