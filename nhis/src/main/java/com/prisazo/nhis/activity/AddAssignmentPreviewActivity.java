/*
 * Previews an assignment held in the static fields of AddAssignamentActivity, then lets the user
 * send it to the server, save it as a local draft, delete a loaded draft or go back to editing.
 * When started with an assignment id extra, onCreate first copies that draft's row from the
 * database into those statics and switches the save button into a delete button. Sending runs a
 * chain: confirm dialog, optional attachment upload through UploadImageAsyncTask,
 * AsyncTaskUploadImageFinish, postWithUploadedPath, then postAssignment over Retrofit. The progress
 * dialog in loading is shown at the start of that chain and dismissed in the Retrofit callbacks.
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

import com.prisazo.nhis.Adapter.SimpleAdapter;
import com.prisazo.nhis.R;
import com.prisazo.nhis.asynctask.UploadImageAsyncTask;
import com.prisazo.nhis.database.DatabaseHelper;
import com.prisazo.nhis.database.DatabaseManager;
import com.prisazo.nhis.model.AddAssignmentPost;
import com.prisazo.nhis.model.AddAssignmentResponse;
import com.prisazo.nhis.rest.ApiClient;
import com.prisazo.nhis.rest.ApiInterface;
import com.prisazo.nhis.utils.Constant;
import com.prisazo.nhis.utils.NetworkUtil;
import com.prisazo.nhis.utils.PrefUtils;
import com.prisazo.nhis.view.EntryView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own click listener for the action buttons and as the callback target for the
 * attachment upload task.
 */
public class AddAssignmentPreviewActivity extends AppCompatActivity implements View.OnClickListener, UploadImageAsyncTask.AsyncResponseUploadImage {

    public static final String TAG = "AddAssignmentPreviewActivity";
    public static final String ACTIVITY = "activity";

    /**
     * Read by postWithUploadedPath as the SMS flag passed into the post it builds.
     */
    private int notifySMS;
    public static String EVENTTITLE = "eventtitle", CONTENT = "content", PLACE = "place";
    public static String DISTRICT = "district", DATE = "date", IMAGEURL = "imageurl";
    public static String EVENTID = "eventid", FILEPATH = "filepath",FILENAME = "filename";
    public static String SECTION = "sectionkey";
    /**
     * Shared between the send dialog, which creates and shows it, and the Retrofit callbacks,
     * which dismiss it.
     */
    ProgressDialog loading;
    AlertDialog.Builder alertDialog;
    DialogInterface dialog;
    EntryView entryView;
    LinearLayout linearMain;
    private LinearLayout layoutButtons, layoutButtonsSavedEvents;
    private EditText editTextFeedBack;
    private Button btnSaveEvent, btnSendEvent, btnEditEvent, btnEditDraftEvent;
    private Button btnDeleteDraftEvent;
    private ImageView imageBack, imageViewFavorite;
    /**
     * Id of the draft row as passed in the intent, kept as a string so the delete branch can pass
     * it straight to deleteAssignmentID.
     */
    private String assignmentID;
    private TextView titleTextview;
    private TextView titleclassTextview;

    public DatabaseHelper databaseHelper;
    private Matcher matcher;
    private Pattern pattern;
    String activity = null;
    public Context context;
    public ArrayList<String> imageNameList = null;
    public ArrayList<String> imagePathList = null;
    public ArrayList<String> imageSizeList = null;
    int mCurrentPagerPos = 0;
    int position = 0;
    String content;
    private boolean IS_SAVED_IN_SERVER_DB = false;
    private String eventID;
    private String category = "";
    private int mViewPagerPosition = 0;
    private String eventIDSendEvent = "";
    private Cursor cursorAllEvents;
    String response_str;
    private int favEventid = 0;
    private int isFavoriteToStore = 0;
    private int isFavorite = 0;
    String district = null;
    String shareTitle="", shareLink = "",allSection = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        linearMain = (LinearLayout) findViewById(R.id.linear_main);
        try {

            context = this;


            // The database manager is given its own helper, while a second helper kept in
            // databaseHelper serves this screen's direct queries.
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

            toolbar.findViewById(R.id.toolbar_title_class).setVisibility(View.VISIBLE);
            // This first title uses the raw class code with no space; it is overwritten after any
            // draft has been loaded.
            titleclassTextview.setText(AddAssignamentActivity.eventClassName+AddAssignamentActivity.standardDivisionName);

            btnEditDraftEvent.setOnClickListener(this);
            btnEditEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            Intent i = getIntent();
            if (i.getExtras() != null) {
                try {

                    // If the extra is missing, toString throws, and the inner catch skips the
                    // whole draft load and leaves the statics unchanged.
                    assignmentID = i.getStringExtra(SimpleAdapter.ASSIGNMENTID).toString();
                    // A non-numeric id makes parseInt throw, which is handled by the same catch.
                    AddAssignamentActivity.assignmentID=Integer.parseInt(assignmentID);
                    Cursor cursorDraftAssignemnt = databaseHelper.selectAssignmentDraft(assignmentID);
                    // If the draft row does not exist, the first getString below throws and the
                    // load stops part way, so ISUPDATE is not set.
                    cursorDraftAssignemnt.moveToFirst();

                    AddAssignamentActivity.eventTitle = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("assignmentname"));
                    AddAssignamentActivity.eventDescription = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("details"));
                    AddAssignamentActivity.eventEndDate = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("enddate"));
                    AddAssignamentActivity.eventStartDate = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("startdate"));
                    AddAssignamentActivity.eventClassName = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("standard"));
                    AddAssignamentActivity.standardDivisionName = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("division"));
                    AddAssignamentActivity.teacherCode = PrefUtils.getString("staffid", "");
                    AddAssignamentActivity.subjectCode = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("subject"));
                    AddAssignamentActivity.teacherName = PrefUtils.getString("satffname", "");
                    AddAssignamentActivity.subjectName = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("subjectname"));
                    AddAssignamentActivity.notifySMSAssignment=cursorDraftAssignemnt.getInt(cursorDraftAssignemnt.getColumnIndex("notifysms"));
                    // The image list is cleared first so that only this draft's images are
                    // previewed and saved.
                    AddAssignamentActivity.arrayListImages1.clear();
                    String images = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("attachedimagefiles"));
                    // Empty pieces are skipped, so an empty stored column adds no images; split on
                    // an empty string yields one empty piece.
                    String[] splitImg = images.split(Constant.IMAGE_SEPARATOR);
                    for (int j = 0; j < splitImg.length; j++) {
                        if (!splitImg[j].equals("")) {
                            AddAssignamentActivity.arrayListImages1.add(splitImg[j]);
                        }
                    }
                    String docs = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("attacheddocfiles"));
                    // Closed once the last needed column has been read; the document string is
                    // split afterwards from the local copy.
                    cursorDraftAssignemnt.close();
                    AddAssignamentActivity.arrayListDocuments.clear();
                    String[] splitdocs = docs.split(Constant.DOCUMENT_SEPARATOR);
                    for (int j = 0; j < splitdocs.length; j++) {
                        if (!splitdocs[j].equals("")) {
                            AddAssignamentActivity.arrayListDocuments.add(splitdocs[j]);
                        }
                    }
                    // ISUPDATE set to 1 marks that an existing draft is being shown. Edit then
                    // reopens the editor in draft mode, save shows "updated", and a successful
                    // send deletes the draft row.
                    AddAssignamentActivity.ISUPDATE = 1;
                    // The button label itself is the mode flag: onClick compares it with the
                    // delete string to choose between deleting and saving.
                    btnSaveEvent.setText(getResources().getString(R.string.btn_delete));
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            String standard = AddAssignamentActivity.eventClassName;

            // class codes 13 to 15 stand for the pre-primary classes
            if (standard.equals("13")) {
                standard = "LKG";
            } else if (standard.equals("14")) {
                standard = "UKG";
            } else if (standard.equals("15")) {
                standard = "MONT";
            }

            // Any class code other than 13 to 15 is shown as it is, so code "5" with division "A"
            // gives the title "5 A".
            titleclassTextview.setText(standard+" "+AddAssignamentActivity.standardDivisionName);
            titleTextview.setText(getResources().getString(R.string.Preview));
            // This replaces the anonymous listener set above, so edit clicks are routed through
            // onClick.
            btnEditEvent.setOnClickListener(this);
            btnSaveEvent.setOnClickListener(this);
            btnSendEvent.setOnClickListener(this);

            databaseHelper.selectAllSection(AddAssignamentActivity.eventClassName);



            // Must run after the draft load, because it reads the statics that the load fills.
            setPreviewPage();

        } catch (Exception e) {
            e.getStackTrace();
            System.out.println("preview activity..error: " + e.getMessage());
        }

    }

    /**
     * Opens the dashboard and closes this preview.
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
     * Builds the preview HTML from the statics: one img tag per image, followed by the
     * description. Document names are joined with DOCUMENT_SEPARATOR, and both are passed to
     * EntryView together with the title, end date and a teacher/subject line. Any exception here
     * is swallowed and the view is left as it is.
     */
    private void setPreviewPage() {
        try {
            String img = "";
            if(AddAssignamentActivity.arrayListImages1.size()>=1){
            for (int pos = 0; pos < AddAssignamentActivity.arrayListImages1.size(); pos++) {

                try {
                    // htmlEncode escapes quotes, ampersands and angle brackets in the file path,
                    // so a path containing a quote stays inside the src attribute.
                    img = img+"<img src=\"" + android.text.TextUtils.htmlEncode(AddAssignamentActivity.arrayListImages1.get(pos)) + "\">";
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                }

            }}

            StringBuffer bufferDocument = new StringBuffer();
            if (AddAssignamentActivity.arrayListDocumentsName.size() > 0) {
                for (int j = 0; j < AddAssignamentActivity.arrayListDocumentsName.size(); j++) {
                    bufferDocument.append(AddAssignamentActivity.arrayListDocumentsName.get(j));
                    // A separator goes only between names, so ["a","b"] gives a, separator, b,
                    // with nothing trailing.
                    if (j + 1 < AddAssignamentActivity.arrayListDocumentsName.size()) {
                        bufferDocument.append(Constant.DOCUMENT_SEPARATOR);
                    }
                }
            }

            content = img+AddAssignamentActivity.eventDescription;

            if (entryView != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.format(new Date());
                // The teacher and subject names are each followed by Constant.SEPARATOR, so the
                // string ends with a separator.
                entryView.setHtml(AddAssignamentActivity.eventTitle, content, "", AddAssignamentActivity.eventEndDate,AddAssignamentActivity.teacherName+Constant.SEPARATOR+AddAssignamentActivity.subjectName+Constant.SEPARATOR, bufferDocument.toString());
                // Overview mode, a wide viewport and the single-column layout together make the
                // page fit the screen width.
                entryView.getSettings().setLoadWithOverviewMode(true);
                entryView.getSettings().setUseWideViewPort(true);
                entryView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                entryView.getSettings().setJavaScriptEnabled(true);

                // enable JavaScript
                WebSettings webSettings = entryView.getSettings();
                webSettings.setJavaScriptEnabled(true);

                // enable HTML5 LocalStorage
                webSettings.setDomStorageEnabled(true);

                entryView.getSettings().setJavaScriptEnabled(true);
                entryView.getSettings().setJavaScriptEnabled(true);
                // Allows up to 8 * 1024 * 1024 = 8,388,608 bytes of application cache.
                entryView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
                entryView.getSettings().setAppCacheEnabled(true);
                entryView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View v) {
        // Sending is offered only when a network is available; offline, the user is told to save a
        // draft instead.
        if (v == btnSendEvent) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                final android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
                alertDialog.setTitle("Confirm Send...");
                alertDialog.setMessage("Are you sure you want send?");
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loading = new ProgressDialog(AddAssignmentPreviewActivity.this);
                        loading.setTitle("Uploading Assignment");
                        loading.setMessage("Please wait...");
                        loading.show();
                        // Not cancelable, so the dialog stays up until a Retrofit callback
                        // dismisses it.
                        loading.setCancelable(false);
                        loading.setCanceledOnTouchOutside(false);
                        /*Upload the attachments first if any were selected*/
                        if (AddAssignamentActivity.arrayListImages1.size() > 0 || AddAssignamentActivity.arrayListDocuments.size() > 0) {
                            ArrayList<String> files = new ArrayList<>(AddAssignamentActivity.arrayListImages1);
                            files.addAll(AddAssignamentActivity.arrayListDocuments);
                            UploadImageAsyncTask uploadImageAsyncTask = new UploadImageAsyncTask(files, AddAssignmentPreviewActivity.this);
                            uploadImageAsyncTask.execute("https://school.example/api-3/UploadImage.php");
                        } else {
                            // With no attachments, the post is built directly with no upload
                            // responses.
                            postWithUploadedPath(null);
                        }
                    }
                });
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                alertDialog.show();
            } else {
                Toast.makeText(this, "No internet.Please save in draft.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == btnEditEvent) {
            // For a loaded draft, the editor is opened again in draft mode and this preview stays
            // on the back stack; otherwise finishing returns to the screen that opened the
            // preview.
            if(AddAssignamentActivity.ISUPDATE==1) {
                Intent intent = new Intent(AddAssignmentPreviewActivity.this, AddAssignamentActivity.class);
                intent.putExtra(ACTIVITY, "draft");
                startActivity(intent);

            }
            else
            {
                finish();
    }} else if (v == btnSaveEvent) {
            if(btnSaveEvent.getText().toString().equals(getResources().getString(R.string.btn_delete)))
            {
                databaseHelper.deleteAssignmentID(assignmentID);
                Toast.makeText(this,"Successfully deleted.. ",Toast.LENGTH_LONG).show();
                finish();
            }
            else {
                eventStoring();
            }
        }
    }



    /**
     * Saves the current statics as a local draft with status Constant.OFFLINE and its SMS flag, then
     * opens the assignment list for the same class and division. Images and documents are each
     * joined with their own separator, so ["x","y"] becomes x, IMAGE_SEPARATOR, y.
     */
    private void eventStoring() {

        try {
            StringBuffer buffer = new StringBuffer();
            StringBuffer bufferDocument = new StringBuffer();
            StringBuffer bufferDocumentName = new StringBuffer();

            if (AddAssignamentActivity.arrayListDocuments.size() > 0) {
                for (int j = 0; j < AddAssignamentActivity.arrayListDocuments.size(); j++) {
                    bufferDocument.append(AddAssignamentActivity.arrayListDocuments.get(j));
                    if (j + 1 < AddAssignamentActivity.arrayListDocuments.size()) {
                        bufferDocument.append(Constant.DOCUMENT_SEPARATOR);
                    }
                }
            }
            if (AddAssignamentActivity.arrayListDocumentsName.size() > 0) {
                for (int j = 0; j < AddAssignamentActivity.arrayListDocumentsName.size(); j++) {
                    bufferDocumentName.append(AddAssignamentActivity.arrayListDocumentsName.get(j));
                    if (j + 1 < AddAssignamentActivity.arrayListDocumentsName.size()) {
                        bufferDocumentName.append(Constant.DOCUMENT_SEPARATOR);
                    }
                }
            }
            if (AddAssignamentActivity.arrayListImages1.size() > 0) {
                for (int j = 0; j < AddAssignamentActivity.arrayListImages1.size(); j++) {
                    buffer.append(AddAssignamentActivity.arrayListImages1.get(j));
                    if (j + 1 < AddAssignamentActivity.arrayListImages1.size()) {
                        buffer.append(Constant.IMAGE_SEPARATOR);
                    }
                }
            }

            int notifySMS=AddAssignamentActivity.notifySMSAssignment;
            // This constructor takes the assignment id, so a loaded draft is written under the id
            // it was read with.
            AddAssignmentPost assignmentPost = new AddAssignmentPost(AddAssignamentActivity.assignmentID,AddAssignamentActivity.eventClassName, AddAssignamentActivity.standardDivisionName, AddAssignamentActivity.eventTitle, AddAssignamentActivity.teacherCode, AddAssignamentActivity.subjectCode,AddAssignamentActivity.teacherName,AddAssignamentActivity.subjectName, AddAssignamentActivity.eventDescription, AddAssignamentActivity.eventStartDate, AddAssignamentActivity.eventEndDate, buffer.toString(), bufferDocument.toString(), Constant.OFFLINE,notifySMS);
            databaseHelper.addAssignmentTodraft(assignmentPost);
            if(AddAssignamentActivity.ISUPDATE==1) {
                Toast.makeText(AddAssignmentPreviewActivity.this, "Successfully updated", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(AddAssignmentPreviewActivity.this, "Successfully added as draft", Toast.LENGTH_SHORT).show();
            }
            // The list screen receives the class code and the full division string as extras; this
            // preview then finishes.
            Intent intent = new Intent(AddAssignmentPreviewActivity.this, AssignmentActivity.class);
            intent.putExtra("standard",AddAssignamentActivity.eventClassName);
            intent.putExtra("division", AddAssignamentActivity.standardDivisionName);
            AddAssignamentActivity.h.sendEmptyMessage(0);
            startActivity(intent);
            finish();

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
        // Only the toolbar home item is consumed; returning false for other items leaves them
        // unhandled here.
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

    /**
     * Receives one response string per uploaded file from UploadImageAsyncTask and continues the
     * send chain.
     */
    @Override
    public void AsyncTaskUploadImageFinish(String[] response) {
        postWithUploadedPath(response);

    }

    /**
     * Turns the upload responses into the single attachment path that goes into the post, then
     * posts if the network is still available. Each element is expected to be JSON with img_names,
     * img_size and img_path; a malformed element is skipped by its own catch and the remaining
     * elements are still read.
     */
    private void postWithUploadedPath(String[] uploadResponses) {

        try {
            // Stays the literal text "NULL" when there are no responses or no element parses.
            String path = "NULL";
            StringBuffer imageName = new StringBuffer();
            StringBuffer imageSize = new StringBuffer();
            StringBuffer imagepath = new StringBuffer();
            if(uploadResponses != null) {
                if (uploadResponses.length >= 1) {
                    for (int i = 0; i < uploadResponses.length; i++) {
                        try {
                            if(!uploadResponses[i].equals("")) {
                                JSONObject jsonObjectImage = new JSONObject(uploadResponses[i].trim());
                                // Each value is followed by a comma, so two files give
                                // "a.jpg,b.jpg,".
                                imageName.append(jsonObjectImage.getString("img_names")).append(",");
                                imageSize.append(jsonObjectImage.getString("img_size")).append(",");
                                imagepath.append(jsonObjectImage.getString("img_path")).append(",");
                                // path is overwritten on every valid element, so only the last
                                // file's path survives. The regex removes every backslash, e.g.
                                // a\/b becomes a/b.
                                path = jsonObjectImage.getString("img_path").replaceAll("\\\\","");
                                System.out.println("Image Path......." + path);
                                // A fixed absolute server prefix is replaced with "..", which
                                // turns the path into a relative one.
                                path = path.replace("/var/www/html/portal.example", "..");
                            }
                        } catch (Exception e) {
                            e.getStackTrace();
                            e.getMessage();
                        }
                    }
                }

            }
            // The network is checked again because the upload may have taken long enough for the
            // connection to drop.
            if (NetworkUtil.isNetworkAvailable(this)) {
                System.out.println("division is: " +AddAssignamentActivity.standardDivisionName);
                notifySMS = AddAssignamentActivity.notifySMSAssignment;
                // This constructor has no assignment id, so the server receives the post as a new
                // assignment.
                AddAssignmentPost assignmentPost = new AddAssignmentPost(AddAssignamentActivity.eventClassName, AddAssignamentActivity.standardDivisionName, AddAssignamentActivity.eventTitle, AddAssignamentActivity.teacherCode, AddAssignamentActivity.subjectCode, AddAssignamentActivity.eventDescription, AddAssignamentActivity.eventStartDate, AddAssignamentActivity.eventEndDate, path, Constant.OFFLINE,notifySMS);
                postAssignment(assignmentPost);

            } else {
                loading.dismiss();
                Toast.makeText(this, "PLease save in drafts.", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
        }

    }

    /**
     * Sends the post asynchronously with Retrofit; the callbacks run on the main thread, which
     * lets them dismiss the dialog and start activities. A message of "1" in the response body
     * counts as success. Anything else, a network failure too, dismisses the dialog and shows
     * "Error".
     */
    private void postAssignment(final AddAssignmentPost assignmentPost) {
        try {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

            retrofit2.Call<AddAssignmentResponse> call = apiService.addAssignmentResponse(assignmentPost);
            call.enqueue(new retrofit2.Callback<AddAssignmentResponse>() {
                @Override
                public void onResponse(retrofit2.Call<AddAssignmentResponse> call, Response<AddAssignmentResponse> response) {
                    /* start assignment activity if successfully added into server*/
                    try {
                        // Dismissed before the body is read, so the dialog also closes when the
                        // body is null and the catch below runs.
                        loading.dismiss();
                        if (response.body().getMessage().equals("1")) {
                            /*  delete assignment drafts from db*/
                            if(AddAssignamentActivity.ISUPDATE==1) {
                                // After a successful send, the local copy of a loaded draft is
                                // removed so it is not listed again.
                                databaseHelper.deleteAssignmentID(String.valueOf(AddAssignamentActivity.assignmentID));
                            }
                            Toast.makeText(AddAssignmentPreviewActivity.this, "Successfully added", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(AddAssignmentPreviewActivity.this, AssignmentActivity.class);
                            String division;
                            // Only the first division opens in the list, e.g. "A,B" gives "A",
                            // while a single "A" is used as it is.
                            if(assignmentPost.getDivision().indexOf(",") <0) {
                                 division=assignmentPost.getDivision();
                            }
                            else {
                                 division = assignmentPost.getDivision().split(",")[0];

                            }

                            System.out.println("standard division...." + assignmentPost.getStanadard() + " " + assignmentPost.getDivision()+" "+division);
                            i.putExtra("standard", assignmentPost.getStanadard());
                            i.putExtra("division",division );
                            AddAssignamentActivity.h.sendEmptyMessage(0);
                            startActivity(i);
                            finish();
                        } else {
                            loading.dismiss();
                            Toast.makeText(AddAssignmentPreviewActivity.this, "Error", Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        // Covers a null body or message, which throw when read; the dialog is
                        // dismissed again and no screen change happens.
                        loading.dismiss();
                        System.out.println("Result: " + e.getMessage());
                    }

                }

                @Override
                public void onFailure(retrofit2.Call<AddAssignmentResponse> call, Throwable t) {
                    loading.dismiss();
                    Toast.makeText(AddAssignmentPreviewActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e){
            e.getMessage();
            }
    }

}
