/*
 * Renders the assignment held in AddAssignamentActivity's statics as HTML in an EntryView and lets
 * the user save it as a local draft, send it to the server, edit it or delete it. Opened with
 * extras, it first loads the draft row named by SimpleAdapter.ASSIGNMENTID from DatabaseHelper
 * into those statics, sets ISUPDATE to 1 and relabels the save button to delete. Sending asks for
 * confirmation and shows a progress dialog. It uploads the attachments with UploadImageAsyncTask,
 * whose AsyncTaskUploadImageFinish callback leads to postWithUploadedPath, which builds an
 * AddAssignmentPost and posts it with Retrofit. A successful send or a draft save posts message 0
 * to AddAssignamentActivity.h to close the editor, opens AssignmentActivity and finishes this
 * screen.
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

import com.prisazo.purohit.Adapter.SimpleAdapter;
import com.prisazo.purohit.R;
import com.prisazo.purohit.asynctask.UploadImageAsyncTask;
import com.prisazo.purohit.database.DatabaseHelper;
import com.prisazo.purohit.database.DatabaseManager;
import com.prisazo.purohit.model.AddAssignmentPost;
import com.prisazo.purohit.model.AddAssignmentResponse;
import com.prisazo.purohit.rest.ApiClient;
import com.prisazo.purohit.rest.ApiInterface;
import com.prisazo.purohit.utils.Constant;
import com.prisazo.purohit.utils.NetworkUtil;
import com.prisazo.purohit.utils.PrefUtils;
import com.prisazo.purohit.view.EntryView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AddAssignmentPreviewActivity extends AppCompatActivity implements View.OnClickListener, UploadImageAsyncTask.AsyncResponseUploadImage{
    String content;
    public Context context;
    private LinearLayout layoutButtons, layoutButtonsSavedEvents;
    private Button btnSaveEvent,btnSendEvent,btnEditEvent,btnDeleteDraftEvent,btnEditDraftEvent;
    public static final String ACTIVITY = "activity";
    public static final String TAG = "AddAssignmentPreviewActivity";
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
    EntryView entryView;
    public ArrayList<String> imageNameList = null;
    public ArrayList<String> imagePathList = null;
    public ArrayList<String> imageSizeList = null;
    private TextView titleTextview,titleclassTextview;
    public DatabaseHelper databaseHelper;
    private Cursor cursorAllEvents;
    String activity = null;
    AlertDialog.Builder alertDialog;
    private ImageView imageBack;
    private boolean IS_SAVED_IN_SERVER_DB = false;
    DialogInterface dialog;
    private String category = "";
    private int mViewPagerPosition = 0;
    ProgressDialog loading;
    private String eventIDSendEvent = "";
    private int favEventid = 0;
    private int isFavoriteToStore = 0;
    private int isFavorite = 0;
    String district = null;
    String shareTitle = "";
    String shareLink = "";
    private ImageView imageViewFavorite;
    String allSection = "";
    private Pattern pattern;
    private Matcher matcher;
    int mCurrentPagerPos = 0;
    int position = 0;
    String response_str;
    LinearLayout linearMain;
    private EditText editTextFeedBack;
    /**
     * Copied from AddAssignamentActivity.notifySMSAssignment just before the post is built.
     */
    private int notifySMS;
    /**
     * The draft id as the intent's string. It is only set when a draft was loaded, which is also
     * the only case where the save button carries the delete label that uses it.
     */
    private String assignmentID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        linearMain = (LinearLayout) findViewById(R.id.linear_main);
        try {
            context=this;
            // Sets up the DatabaseManager singleton and also keeps a separate helper here for the
            // draft queries.
            DatabaseManager.initializeInstance(new DatabaseHelper(this));
            databaseHelper = new DatabaseHelper(this);
            entryView = (EntryView) findViewById(R.id.reportWebView);
            layoutButtons=(LinearLayout) findViewById(R.id.layout_buttons);
            layoutButtonsSavedEvents=(LinearLayout) findViewById(R.id.layout_buttons_savedEvents);
            btnSaveEvent=(Button) findViewById(R.id.btn_save_event);
            btnSendEvent=(Button) findViewById(R.id.btn_send_event);
            btnEditEvent=(Button) findViewById(R.id.btn_edit_event);
            btnEditDraftEvent=(Button) findViewById(R.id.editDraftEvents);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
            titleTextview = (TextView) toolbar.findViewById(R.id.toolbar_title);
            ImageView toolbar_serach = (ImageView) toolbar.findViewById(R.id.toolbar_serach);
            toolbar_serach.setVisibility(View.GONE);
            titleclassTextview = (TextView) toolbar.findViewById(R.id.toolbar_title_class);
            toolbar.findViewById(R.id.toolbar_title_class).setVisibility(View.VISIBLE);
            // Shows the raw standard for now; it is overwritten below once 13 to 15 have been
            // mapped to names.
            titleclassTextview.setText(AddAssignamentActivity.eventClassName + AddAssignamentActivity.standardDivisionName);
            btnEditDraftEvent.setOnClickListener(this);
            // This listener is replaced further down by this, so in practice the edit button goes
            // through onClick.
            btnEditEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            Intent i = getIntent();
            // Any extras at all are treated as a draft opening. With no ASSIGNMENTID extra,
            // toString on null throws and the catch leaves the statics unchanged.
            if (i.getExtras() != null) {
                try {
                    assignmentID = i.getStringExtra(SimpleAdapter.ASSIGNMENTID).toString();
                    // A non-numeric id throws here, so nothing is loaded from the database.
                    AddAssignamentActivity.assignmentID = Integer.parseInt(assignmentID);
                    Cursor cursorDraftAssignemnt = databaseHelper.selectAssignmentDraft(assignmentID);
                    cursorDraftAssignemnt.moveToFirst();
                    AddAssignamentActivity.eventTitle = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("assignmentname"));
                    AddAssignamentActivity.eventDescription = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("details"));
                    AddAssignamentActivity.eventEndDate = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("enddate"));
                    AddAssignamentActivity.eventStartDate = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("startdate"));
                    AddAssignamentActivity.eventClassName = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("standard"));
                    AddAssignamentActivity.standardDivisionName = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("division"));
                    // The teacher code and name come from preferences, not from the draft row.
                    AddAssignamentActivity.teacherCode = PrefUtils.getString("staffid", "");
                    AddAssignamentActivity.subjectCode = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("subject"));
                    AddAssignamentActivity.teacherName = PrefUtils.getString("satffname", "");
                    AddAssignamentActivity.subjectName = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("subjectname"));
                    AddAssignamentActivity.notifySMSAssignment = cursorDraftAssignemnt.getInt(cursorDraftAssignemnt.getColumnIndex("notifysms"));
                    AddAssignamentActivity.arrayListImages1.clear();
                    String images = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("attachedimagefiles"));
                    // Empty pieces are skipped, so an empty column splits to a single "" and adds
                    // no image.
                    String[] splitImg = images.split(Constant.IMAGE_SEPARATOR);
                    for(int j=0; j<splitImg.length; j++){
                        if(!splitImg[j].equals("")){
                            AddAssignamentActivity.arrayListImages1.add(splitImg[j]);
                        }
                    }
                    String docs = cursorDraftAssignemnt.getString(cursorDraftAssignemnt.getColumnIndex("attacheddocfiles"));
                    // Closed once the last column needed from the row has been read.
                    cursorDraftAssignemnt.close();
                    AddAssignamentActivity.arrayListDocuments.clear();
                    String[] splitdocs = docs.split(Constant.DOCUMENT_SEPARATOR);
                    for(int j=0; j<splitdocs.length; j++){
                        if(!splitdocs[j].equals("")){
                            AddAssignamentActivity.arrayListDocuments.add(splitdocs[j]);
                        }
                    }
                    // With ISUPDATE at 1, the edit button reopens the editor in draft mode and a
                    // successful send deletes this draft row.
                    AddAssignamentActivity.ISUPDATE = 1;
                    // The label itself is the mode flag: onClick compares the button text with
                    // R.string.btn_delete to choose between delete and save.
                    btnSaveEvent.setText(getResources().getString(R.string.btn_delete));
                }catch (Exception e){
                    e.getStackTrace();
                }
            }
            // Standards 13-15 are shown by their pre-primary names
            String standard = AddAssignamentActivity.eventClassName;
            if(standard.equals("13")) {
                standard= "LKG";
            }else if(standard.equals("14")){
                standard = "UKG";
            }else if(standard.equals("15")){
                standard = "MONT";
            }
            // For example, class "14" with division "B" shows "UKG B"; any other class, such as
            // "7", shows unchanged.
            titleclassTextview.setText(standard + " " + AddAssignamentActivity.standardDivisionName);
            titleTextview.setText(getResources().getString(R.string.Preview));
            btnEditEvent.setOnClickListener(this);
            btnSaveEvent.setOnClickListener(this);
            btnSendEvent.setOnClickListener(this);

            databaseHelper.selectAllSection(AddAssignamentActivity.eventClassName);

            setPreviewPage();
        } catch (Exception e) {
            e.getStackTrace();
            System.out.println("preview activity..error: "+e.getMessage());
        }
    }

    public void OnHomeButtonPressed(View view) {
        // Does not post message 0, so this path does not finish an open editor, and the statics
        // keep their values.
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public void OnBackButtonPressed(View view) {
        finish();
    }

    private void setPreviewPage() {
        try {
                // Each image path becomes an img tag placed before the description, which is
                // inserted as raw HTML. For example, images a.jpg and b.jpg with "Read ch 3" give
                // <img src="a.jpg"><img src="b.jpg">Read ch 3.
                String img = "";
                if(AddAssignamentActivity.arrayListImages1.size()>=1) {
                    for (int pos = 0; pos < AddAssignamentActivity.arrayListImages1.size(); pos++) {
                        try {
                            String imgFile = AddAssignamentActivity.arrayListImages1.get(pos);
                            img = img + "<img src=\"" + imgFile + "\">";
                        } catch (Exception e) {
                            e.getMessage();
                            e.printStackTrace();
                        }
                    }
                }

            // Joins the names with DOCUMENT_SEPARATOR and no trailing separator, so names x and y
            // give x, the separator, then y.
            StringBuffer bufferDocument = new StringBuffer();
            if (AddAssignamentActivity.arrayListDocumentsName.size() > 0) {
                for (int j = 0; j < AddAssignamentActivity.arrayListDocumentsName.size(); j++) {
                    bufferDocument.append(AddAssignamentActivity.arrayListDocumentsName.get(j));
                    if ((j + 1) < AddAssignamentActivity.arrayListDocumentsName.size()) {
                        bufferDocument.append(Constant.DOCUMENT_SEPARATOR);
                    }
                }
            }

            content =img + AddAssignamentActivity.eventDescription;

            if (entryView != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.format(new Date());
                // Passes the title, the content, an empty string, the end date, teacher name and
                // subject name each followed by SEPARATOR, and the joined document names.
                entryView.setHtml(AddAssignamentActivity.eventTitle,content,"",AddAssignamentActivity.eventEndDate,AddAssignamentActivity.teacherName + Constant.SEPARATOR+AddAssignamentActivity.subjectName+Constant.SEPARATOR,bufferDocument.toString());
                entryView.getSettings().setLoadWithOverviewMode(true);
                entryView.getSettings().setUseWideViewPort(true);
                entryView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                entryView.getSettings().setJavaScriptEnabled(true);
                WebSettings webSettings = entryView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);

                //enable the javascript
                entryView.getSettings().setJavaScriptEnabled(true);

                entryView.getSettings().setJavaScriptEnabled(true);

                // Caps the app cache at 1024 × 1024 × 8 = 8,388,608 bytes.
                entryView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
                entryView.getSettings().setAppCacheEnabled(true);
                entryView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Network is checked when the user taps, and checked again in postWithUploadedPath after
        // any upload.
        if (v == btnSendEvent) {

                if(NetworkUtil.isNetworkAvailable(this)) {

                    android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
                    alertDialog.setTitle("Confirm Send...");
                    alertDialog.setMessage("Are you sure you want send?");
                    alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            loading = new ProgressDialog(AddAssignmentPreviewActivity.this);
                            loading.setTitle("Uploading Assignment");
                            loading.setMessage("Please wait...");
                            loading.show();
                            // The dialog cannot be dismissed by the user. It is closed in
                            // postWithUploadedPath's no-network branch or in postAssignment's
                            // callbacks.
                            loading.setCancelable(false);
                            loading.setCanceledOnTouchOutside(false);

                            // Images and documents go out in one upload, images first; for
                            // example, 2 images and 1 document make a list of 3 paths.
                            if (AddAssignamentActivity.arrayListImages1.size() > 0 || AddAssignamentActivity.arrayListDocuments.size() > 0) {
                                ArrayList<String> files = new ArrayList<>(AddAssignamentActivity.arrayListImages1);
                                files.addAll(AddAssignamentActivity.arrayListDocuments);
                                UploadImageAsyncTask uploadImageAsyncTask = new UploadImageAsyncTask(files, AddAssignmentPreviewActivity.this);
                                uploadImageAsyncTask.execute("http://ams.school.example/api-2/UploadImage.php");
                            } else {
                                // With nothing to upload, the post goes straight out and its path
                                // stays "NULL".
                                postWithUploadedPath(null);
                            }
                        }
                    });

                    alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    alertDialog.show();
                }else {
                    Toast.makeText(this, "No internet.Please save in draft.", Toast.LENGTH_SHORT).show();
                }
        }else if (v == btnEditEvent) {
                // A loaded draft reopens the editor with the "draft" extra so that the statics are
                // shown rather than cleared; otherwise this screen simply closes.
                if(AddAssignamentActivity.ISUPDATE == 1) {
                    Intent intent = new Intent(this, AddAssignamentActivity.class);
                    intent.putExtra(ACTIVITY, "draft");
                    startActivity(intent);
                }else{
                    finish();
                }
        } else if (v == btnSaveEvent) {

                // In delete mode the draft row is removed by its string id at once, with no
                // confirmation.
                if(btnSaveEvent.getText().toString().equals(getResources().getString(R.string.btn_delete))){

                    databaseHelper.deleteAssignmentID(assignmentID);
                    Toast.makeText(this, "Successfully deleted.. ", Toast.LENGTH_LONG).show();
                    finish();

                }else{
                    eventStoring();

                }

        }
    }

    private void eventStoring() {
        try {
            // Images are joined with IMAGE_SEPARATOR and documents with DOCUMENT_SEPARATOR, the
            // same forms the draft loader in onCreate splits apart.
            StringBuffer buffer = new StringBuffer();
            StringBuffer bufferDocument = new StringBuffer();
            StringBuffer bufferDocumentName = new StringBuffer();
            if (AddAssignamentActivity.arrayListDocuments.size() > 0) {
                for (int j = 0; j < AddAssignamentActivity.arrayListDocuments.size(); j++) {
                    bufferDocument.append(AddAssignamentActivity.arrayListDocuments.get(j));
                    if ((j + 1) < AddAssignamentActivity.arrayListDocuments.size()) {
                        bufferDocument.append(Constant.DOCUMENT_SEPARATOR);
                    }
                }
            }

            if (AddAssignamentActivity.arrayListDocumentsName.size() > 0) {
                for (int j = 0; j < AddAssignamentActivity.arrayListDocumentsName.size(); j++) {
                    bufferDocumentName.append(AddAssignamentActivity.arrayListDocumentsName.get(j));
                    if ((j + 1) < AddAssignamentActivity.arrayListDocumentsName.size()) {
                        bufferDocumentName.append(Constant.DOCUMENT_SEPARATOR);
                    }
                }
            }

            if (AddAssignamentActivity.arrayListImages1.size() > 0) {
                for (int j = 0; j < AddAssignamentActivity.arrayListImages1.size(); j++) {
                    buffer.append(AddAssignamentActivity.arrayListImages1.get(j));
                    if ((j + 1) < AddAssignamentActivity.arrayListImages1.size()) {
                        buffer.append(Constant.IMAGE_SEPARATOR);
                    }
                }
            }
            int notifySMS = AddAssignamentActivity.notifySMSAssignment;
            // This constructor carries the assignment id (0 for a new assignment, the draft's id
            // after a load) together with teacher and subject names, with the status
            // Constant.OFFLINE.
            AddAssignmentPost assignmentPost= new AddAssignmentPost(AddAssignamentActivity.assignmentID,AddAssignamentActivity.eventClassName,AddAssignamentActivity.standardDivisionName,AddAssignamentActivity.eventTitle,AddAssignamentActivity.teacherCode,AddAssignamentActivity.subjectCode,AddAssignamentActivity.teacherName,AddAssignamentActivity.subjectName,AddAssignamentActivity.eventDescription,AddAssignamentActivity.eventStartDate,AddAssignamentActivity.eventEndDate,buffer.toString(),bufferDocument.toString(),Constant.OFFLINE, notifySMS);
            databaseHelper.addAssignmentTodraft(assignmentPost);
            // The toast only reflects ISUPDATE; the same database call runs in both cases.
            if(AddAssignamentActivity.ISUPDATE == 1){
                Toast.makeText(AddAssignmentPreviewActivity.this, "Successfully updated", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(AddAssignmentPreviewActivity.this, "Successfully added as draft", Toast.LENGTH_SHORT).show();
            }
            // AssignmentActivity is opened with the assignment's standard and division as extras.
            Intent intent = new Intent(AddAssignmentPreviewActivity.this, AssignmentActivity.class);
            intent.putExtra("standard",AddAssignamentActivity.eventClassName);
            intent.putExtra("division",AddAssignamentActivity.standardDivisionName);
            // Closes the editor if one is open before this screen opens the list and finishes.
            AddAssignamentActivity.h.sendEmptyMessage(0);
            startActivity(intent);
            finish();
        }catch (Exception e){
            // Any failure shows no message, and the screen stays open.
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
        // The toolbar's up arrow closes the preview, as the back button does.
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

    private void postWithUploadedPath(String[] uploadResponses) {

        try {
            // Stays as the literal "NULL" when there are no responses or none of them parse.
            String path = "NULL";
            StringBuffer imageName = new StringBuffer();
            StringBuffer imageSize = new StringBuffer();
            StringBuffer imagepath = new StringBuffer();
            if (uploadResponses != null) {
                if(uploadResponses.length >= 1) {
                    for (int i = 0; i < uploadResponses.length; i++) {
                        try {
                            if(!uploadResponses[i].equals("")){
                                // Each non-empty response is parsed as JSON. Only the last parsed
                                // img_path survives into path.
                                JSONObject jsonObjectImage = new JSONObject(uploadResponses[i].trim());
                                imageName.append(jsonObjectImage.getString("img_names")).append(",");
                                imageSize.append(jsonObjectImage.getString("img_size")).append(",");
                                imagepath.append(jsonObjectImage.getString("img_path")).append(",");
                                // Removes backslashes, then swaps the server root for "..". For
                                // example, "\/var\/www\/html\/portal.example\/up\/a.jpg" becomes
                                // "/var/www/html/portal.example/up/a.jpg" and then "../up/a.jpg".
                                path = jsonObjectImage.getString("img_path").replaceAll("\\\\","");
                                System.out.println("Image Path......."+path);
                                path = path.replace("/var/www/html/portal.example", "..");
                            }
                        } catch (Exception e) {
                            // A malformed response is skipped, and the remaining responses are
                            // still read.
                            e.getStackTrace();
                            e.getMessage();
                        }
                    }
                }
            }

            // Checked again because the upload may take long enough for the connection to drop.
            if(NetworkUtil.isNetworkAvailable(this)) {
                System.out.println("division is: "+AddAssignamentActivity.standardDivisionName);
                notifySMS = AddAssignamentActivity.notifySMSAssignment;
                // This constructor takes a single path and no assignment id, teacher name or
                // subject name; the status is again Constant.OFFLINE.
                AddAssignmentPost assignmentPost= new AddAssignmentPost(AddAssignamentActivity.eventClassName,AddAssignamentActivity.standardDivisionName,AddAssignamentActivity.eventTitle,AddAssignamentActivity.teacherCode,AddAssignamentActivity.subjectCode,AddAssignamentActivity.eventDescription,AddAssignamentActivity.eventStartDate,AddAssignamentActivity.eventEndDate,path,Constant.OFFLINE, notifySMS);
                postAssignment(assignmentPost);
            }else {
                // The dialog is closed here, since no callback will run to close it.
                loading.dismiss();
                Toast.makeText(AddAssignmentPreviewActivity.this, "PLease save in drafts.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    private void postAssignment(AddAssignmentPost assignmentPost) {
        try {
            // enqueue runs the call in the background, and Retrofit on Android delivers both
            // callbacks on the main thread, so the UI can be touched there.
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

            Call<AddAssignmentResponse> call = apiService.addAssignmentResponse(assignmentPost);
            call.enqueue(new retrofit2.Callback<AddAssignmentResponse>() {
                @Override
                public void onResponse(Call<AddAssignmentResponse> call, Response<AddAssignmentResponse> response) {
                    try {
                        loading.dismiss();
                        // Only a message of "1" counts as success. A null body throws here, and
                        // the catch just closes the dialog and logs the error.
                        if(response.body().getMessage().equals("1")){
                            if(AddAssignamentActivity.ISUPDATE == 1) {
                                // Only a draft that was loaded from the database is removed once
                                // the server accepts it.
                                databaseHelper.deleteAssignmentID(String.valueOf(AddAssignamentActivity.assignmentID));
                            }
                            Toast.makeText(AddAssignmentPreviewActivity.this, "Successfully added", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AddAssignmentPreviewActivity.this, AssignmentActivity.class);
                            // Only the first of several comma-separated divisions is passed on
                            String division = "";
                            // For example, "A,B" passes "A", and "A" passes "A".
                            if(assignmentPost.getDivision().indexOf(",") < 0){
                                division = assignmentPost.getDivision();
                            }else {
                                division = assignmentPost.getDivision().split(",")[0];
                            }
                            System.out.println("standard division...."+assignmentPost.getStanadard()+" "+assignmentPost.getDivision()+" "+division);

                            intent.putExtra("standard",assignmentPost.getStanadard());
                            intent.putExtra("division",division);
                            // The same close sequence as eventStoring: finish the editor, open the
                            // list, finish this screen.
                            AddAssignamentActivity.h.sendEmptyMessage(0);
                            startActivity(intent);
                            finish();
                        }else{
                            loading.dismiss();
                            Toast.makeText(AddAssignmentPreviewActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        loading.dismiss();
                        System.out.println("Result: "+e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<AddAssignmentResponse> call, Throwable t) {
                    // On a network failure the statics are untouched, so the user can still save
                    // the assignment as a draft.
                    loading.dismiss();
                    Toast.makeText(AddAssignmentPreviewActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            e.getMessage();
        }
    }

}
