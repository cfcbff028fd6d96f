/*
 * Lists work-done entries in a RecyclerView. Locally saved drafts come from a database cursor and
 * are placed before the published entries from a list. The ViewHolder binds either kind of row and
 * shows one attached file per row. Tapping that file opens it from external storage, or starts a
 * background download; the download's completion comes back through AsyncTaskDownloadFileFinish
 * and rebinds every row. Only one row is expanded at a time. selectedItem holds its adapter
 * position and is shared by bind, the expand button's click handler and the scroll-on-expand
 * listener.
 */
package com.prisazo.nhis.Adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisazo.nhis.R;
import com.prisazo.nhis.activity.AddWorkdonePreviewActivity;
import com.prisazo.nhis.activity.ImageViewActivity;
import com.prisazo.nhis.asynctask.DownloadFileAsync;
import com.prisazo.nhis.model.Workdone;
import com.prisazo.nhis.utils.Constant;
import com.prisazo.nhis.utils.DateUtil;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Acts as the download callback for every row, so a finished download reaches the adapter rather
 * than a single holder. Each holder reads the adapter's shared cursor, list and selection fields.
 */
public class SimpleAdapterWorkdone extends RecyclerView.Adapter<SimpleAdapterWorkdone.ViewHolder> implements DownloadFileAsync.AsyncResponse {

    /**
     * Intent extra keys under which a draft row's id and the division name are sent to
     * AddWorkdonePreviewActivity.
     */
    public static String WORKDONEID ="workdoneid";
    public static String DIVISION ="division";
    private Context mContext;
    private List<Workdone> workdones;
    /**
     * UNSELECTED is -1, which can never equal a real adapter position. While selectedItem holds
     * it, every row binds collapsed.
     */
    private static final int UNSELECTED = -1;
    private RecyclerView recyclerView;
    /**
     * Adapter position of the one expanded row, or UNSELECTED when no row is expanded.
     */
    private int selectedItem = UNSELECTED;
    /**
     * Source of the draft rows. Null is accepted and counts as zero drafts in both getItemCount
     * and bind.
     */
    private Cursor cursorDraftWorkdones=null;
    private String [] documents ={"ERG1A1.png","sample1.pdf"};
    DownloadManager downloadManager;
    private Pattern pattern;
    private Matcher matcher;
    /**
     * Matches a whitespace-free name ending in .jpg, .png, .gif or .bmp in any letter case;
     * validate needs the whole string to match. So "Photo.JPG" matches, while "notes.pdf" and "my
     * photo.png" do not.
     */
    private static final String IMAGE_PATTERN ="([^\\s]+(\\.(?i)(jpg|png|gif|bmp))$)";
    /**
     * Holds the most recently inflated row view, and the download snackbar is anchored to it.
     */
    private View itemView = null;
    /**
     * Number of draft rows. It is refreshed in getItemCount and used by bind as the offset from
     * adapter positions into workdones.
     */
    private int draftCount = 0;
    private String standardName;
    private String divisionName;

    /**
     * The cursor and list are kept as given, and bind moves the cursor's current row. recyclerView
     * is kept so the click handler can find the previously expanded holder and the expansion
     * listener can scroll.
     */
    public SimpleAdapterWorkdone(RecyclerView recyclerView, Context context,List<Workdone> workdones,Cursor cusorDraftWorkdones,String standardName,String divisionName) {
        this.recyclerView = recyclerView;
        this.workdones = workdones;
        mContext = context;
        this.cursorDraftWorkdones = cusorDraftWorkdones;
        this.standardName = standardName;
        this.divisionName = divisionName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_workitem, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind();
    }

    /**
     * Returns drafts plus published entries: with 2 draft rows and 3 workdones it returns 5, and a
     * null list with 2 drafts returns 2. draftCount is updated here as a side effect, and bind
     * relies on it for its offset.
     */
    @Override
    public int getItemCount() {
        if(cursorDraftWorkdones != null){
            draftCount = cursorDraftWorkdones.getCount();
        }
        return workdones != null ? workdones.size()+draftCount : draftCount;
    }

    @Override
    public void AsyncTaskDownloadFileFinish(String result, String filename) {
        try {
            Snackbar.make(itemView, filename+"Successfully file has been downloaded.", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            notifyDataSetChanged();
        }catch (Exception ex){
            ex.getMessage();
            ex.getStackTrace();
        }
    }

    /**
     * Finds its views once, when it is created. It is the click listener of its expand button and
     * the progress listener of its expandable layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ExpandableLayout.OnExpansionUpdateListener {
        private TextView tvWorkdoneName;
        private ImageView imageViewDoc,imgDownload;
        private TextView tvFileName,tvClickToOpen,tvsubject,tvDraft,tvteachername,tvworkdate,tvwortime,tvWorkdoneDetails;
        private LinearLayout linearLayoutDocumnt,workdoneLayout,file_layout,childLayout,expandButton;

        private ExpandableLayout expandableLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            workdoneLayout = (LinearLayout)itemView.findViewById(R.id.workdone_layout);
            expandableLayout = (ExpandableLayout) itemView.findViewById(R.id.expandable_layout);
            // The overshoot interpolator lets the expand animation pass its final height briefly
            // before settling.
            expandableLayout.setInterpolator(new OvershootInterpolator());
            expandableLayout.setOnExpansionUpdateListener(this);
            /* child item's view objects */
            childLayout = (LinearLayout)itemView.findViewById(R.id.linearLayoutChildItem);
            expandButton = (LinearLayout)itemView.findViewById(R.id.expand_button);
            tvWorkdoneName = (TextView)itemView.findViewById(R.id.tv_workdoneName);
            expandButton.setOnClickListener(this);
            file_layout = (LinearLayout)itemView.findViewById(R.id.file_layout);
            tvsubject = (TextView)itemView.findViewById(R.id.tvsubject);
            tvDraft = (TextView)itemView.findViewById(R.id.tv_Draft);
            tvDraft.setVisibility(View.GONE); // hidden by default, shown only for drafts
            tvteachername = (TextView)itemView.findViewById(R.id.tvteachername);
            tvworkdate = (TextView)itemView.findViewById(R.id.tv_workdoneDate);
            tvwortime = (TextView)itemView.findViewById(R.id.tvworktime);// Set time
            tvWorkdoneDetails = (TextView)itemView.findViewById(R.id.tvWorkdoneDetails);
            linearLayoutDocumnt = (LinearLayout)itemView.findViewById(R.id.linearLayoutDocument);
        }

        /**
         * Fills the row for its current adapter position from either a draft or a published entry.
         * It then builds the single document row and finally restores the expansion state and
         * background colour. The data steps share one try, so a failure partway leaves the row
         * partly filled, but the styling below still runs.
         */
        public void bind() {

            final int position = getAdapterPosition();
            final boolean isSelected = position == selectedItem;
            String document = "NULL";
            try {
                // A row is published when there are no drafts or its position lies past them. With
                // 2 drafts, positions 0 and 1 read cursor rows 0 and 1, and position 3 reads
                // workdones index 1.
                if (cursorDraftWorkdones == null || cursorDraftWorkdones.getCount() < 1 || position >= cursorDraftWorkdones.getCount()) {
                    // draft workdones are listed first, so subtract their count to get the index into the normal workdones
                    int p = position - draftCount;
                    // A recycled draft row's preview listener is cleared for a published row.
                    childLayout.setOnClickListener(null);
                    tvWorkdoneName.setText(workdones.get(p).getworkdoneName());
                    tvDraft.setVisibility(View.GONE);
                    tvsubject.setText(workdones.get(p).getworkdoneSubject());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tvWorkdoneDetails.setText(Html.fromHtml(workdones.get(p).getworkdoneDetails(), Html.FROM_HTML_MODE_COMPACT));
                    }else {
                        tvWorkdoneDetails.setText(Html.fromHtml(workdones.get(p).getworkdoneDetails()));
                    }
                    tvworkdate.setText(DateUtil.FormatDateGetData(workdones.get(p).getworkdoneDate()));//Format Date
                    tvwortime.setText(workdones.get(p).getWorkdoneStarttime() + "  to  " + workdones.get(p).getWorkdoneEndtime());
                    tvteachername.setText(workdones.get(p).getworkdoneStaff());
                    // This stored path is later cut at its last '/' to get the file name that is
                    // shown and looked up locally.
                    document = workdones.get(p).getworkdonePath();

                } else {
                    // Draft positions map one to one onto cursor rows, so the cursor is moved to
                    // the adapter position itself.
                    cursorDraftWorkdones.moveToPosition(position);
                    tvWorkdoneName.setText(cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("workdonename")));
                    tvworkdate.setText(cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("workdonedate")));
                    tvwortime.setText(cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("starttime")) + "  to  " + cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("endtime")));
                    tvDraft.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tvWorkdoneDetails.setText(Html.fromHtml(cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("details")), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tvWorkdoneDetails.setText(Html.fromHtml(cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("details"))));
                    }
                    tvteachername.setText(cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("staffname")));
                    tvsubject.setText(cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("subjectname")));
                    String images =cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("attachedimagefiles"));
                    String[] splitImg = images.split(Constant.IMAGE_SEPARATOR); // split the image names, keep the last non-empty one
                    for(int j = 0;j<splitImg.length;j++){
                        if(!splitImg[j].equals("")){
                            document = splitImg[j];
                        }
                    }
                    // Documents are scanned after images, so any non-empty document name replaces
                    // the image name chosen above. If both columns have only empty parts, document
                    // stays "NULL" and the file area is hidden.
                    String docs =cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("attacheddocfiles"));
                    String[] splitdocs = docs.split(Constant.IMAGE_SEPARATOR); // split the document names, keep the last non-empty one
                    for(int j = 0;j<splitdocs.length;j++){
                        if(!splitdocs[j].equals("")){
                            document = splitdocs[j];
                        }
                    }
                    // The draft id is kept on the view's tag, and the click listener reads it back
                    // when tapped.
                    childLayout.setTag(cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("workdoneid")));
                    childLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(mContext, AddWorkdonePreviewActivity.class);
                            i.putExtra(WORKDONEID, childLayout.getTag().toString());
                            i.putExtra(DIVISION,divisionName);
                            mContext.startActivity(i);
                        }
                    });
                }
                /** Set image Title **/
                if (document.equals("NULL")) {
                    // The string "NULL" marks a row with no attachment, whether a draft or a
                    // published entry.
                    file_layout.setVisibility(View.GONE);
                } else {
                    file_layout.setVisibility(View.VISIBLE);
                    // Clearing first stops a recycled holder from stacking document rows left over
                    // from earlier binds.
                    linearLayoutDocumnt.removeAllViews();
                    final String[] splitImageName = document.split("/");
                    linearLayoutDocumnt.setTag(R.string.assignemnt_ImageURL, "document");
                    final String doc = document;
                    // For "uploads/work/sheet.pdf" this gives "sheet.pdf", which is both the label
                    // and the local file name. A path without '/' is used whole.
                    final String imagename = splitImageName[splitImageName.length - 1];
                    // The loop body runs once, so each item gets exactly one document row.
                    for (int i = 0; i < 1; i++) {

                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View layoutDocument = inflater.inflate(R.layout.layout_show_documents, null, false);
                        tvFileName = (TextView) layoutDocument.findViewById(R.id.textViewDoc);
                        tvFileName.setText(imagename);
                        imgDownload = (ImageView) layoutDocument.findViewById(R.id.imgDownload);
                        tvClickToOpen = (TextView) layoutDocument.findViewById(R.id.tvClickToOpen);

                        // The pattern is compiled here and read by validate, so validate depends
                        // on a bind having run first.
                        pattern = Pattern.compile(IMAGE_PATTERN);

                        // The file name travels on the view's tag under Key_FileName, and the
                        // click listener reads it from there.
                        layoutDocument.setTag(R.string.Key_FileName, imagename);
                        // A file already present in the local folder shows the open label;
                        // otherwise the download icon is shown.
                        if (checkFileInSDCard(imagename)) {
                            tvClickToOpen.setVisibility(View.VISIBLE);
                        } else {
                            imgDownload.setVisibility(View.VISIBLE);
                        }
                        linearLayoutDocumnt.addView(layoutDocument);

                        layoutDocument.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String fileName = v.getTag(R.string.Key_FileName).toString();
                                // Looks in the same external storage folder that checkFileInSDCard
                                // checks, so what the label said at bind is re-checked at tap
                                // time.
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/SchoolApp/Media/AssignmentDocuments/" + fileName);
                                if (file.exists()) {
                                    //Check File is in Image format or Pdf Format
                                    if (validate(fileName)) {
                                        //Open image
                                        Intent i = new Intent(mContext, ImageViewActivity.class);
                                        // The image viewer receives the absolute path of the local
                                        // file under the IMAGEURL key.
                                        i.putExtra("IMAGEURL", file.toString());
                                        mContext.startActivity(i);
                                    } else {
                                        File doc = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/SchoolApp/Media/AssignmentDocuments/" + imagename);
                                        // Any non-image file is offered as a PDF. The chooser
                                        // itself is built on an ACTION_EDIT intent that carries no
                                        // data.
                                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);

                                        Intent editIntent = new Intent(Intent.ACTION_EDIT);
                                        viewIntent.setDataAndType(Uri.fromFile(doc), "application/pdf");

                                        Intent chooserIntent = Intent.createChooser(editIntent, "Open in...");

                                        // Note here the target intent is not the chooserIntent, but the viewIntent
                                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{viewIntent});
                                        mContext.startActivity(chooserIntent);
                                    }
                                } else {
                                    //Download File
                                    tvClickToOpen.setVisibility(View.VISIBLE);
                                    // The row switches to a "Downloading." label and hides the
                                    // icon. It stays that way until the finish callback rebinds
                                    // the rows.
                                    tvClickToOpen.setText("Downloading.");
                                    imgDownload.setVisibility(View.GONE);

                                    DownloadFileAsync async = new DownloadFileAsync(SimpleAdapterWorkdone.this);
                                    // The full document path is passed with spaces encoded as %20,
                                    // along with the file name. The result comes back through
                                    // AsyncTaskDownloadFileFinish.
                                    async.execute(doc.replaceAll(" ","%20"),fileName);
                                }
                            }
                        });
                    }
                }
            }catch (Exception e){
                e.getMessage();
            }
            // Styling
            expandButton.setSelected(isSelected);
            // The saved selection is applied without animation, so a recycled holder snaps
            // straight to the correct state.
            expandableLayout.setExpanded(isSelected, false);
            // Set background color to the LinearLayout Holding each item in RecyclerView
            int value = position%8;
            switch (value){
                case 0:
                    workdoneLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.list_item1));
                    break;
                case 1:
                    workdoneLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
                    break;
                case 3:
                    workdoneLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
                    break;
                case 5:
                    workdoneLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
                    break;
                case 7:
                    workdoneLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
                    break;
                case 2:
                    workdoneLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.list_item2));
                    break;
                case 4:
                    workdoneLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.list_item3));
                    break;
                case 6:
                    workdoneLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.list_item4));
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedItem);
            if (holder != null) {
                holder.expandButton.setSelected(false);
                holder.expandableLayout.collapse();
            }
            int position = getAdapterPosition();
            if (position == selectedItem) {
                selectedItem = UNSELECTED;
            } else {
                expandButton.setSelected(true);
                expandableLayout.expand();
                selectedItem = position;
            }
        }

        @Override
        public void onExpansionUpdate(float expansionFraction, int state) {
            Log.d("ExpandableLayout", "State: " + state);
            if(state == ExpandableLayout.State.EXPANDING){
                recyclerView.smoothScrollToPosition(getAdapterPosition());
            }
        }
    }

    /**
     * Returns true only when the whole name matches IMAGE_PATTERN, for example "scan.PNG". The
     * matcher is stored in a shared field and replaced on each call.
     */
    public boolean validate(final String image){

        matcher = pattern.matcher(image);
        return matcher.matches();

    }

    /** Check whether the file exists on the SD card **/
    private Boolean checkFileInSDCard(String filename) {
        // Resolves the name under SchoolApp/Media/AssignmentDocuments in the external storage
        // root, where downloaded attachments are expected.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/SchoolApp/Media/AssignmentDocuments/" + filename);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

}
