/*
 * Displays a list of workdone entries in a RecyclerView: rows from a drafts cursor come first,
 * then the published Workdone objects, and getItemCount adds the two counts. Only one row can be
 * expanded at a time; selectedItem records which one, and each ViewHolder uses it to expand or
 * collapse its ExpandableLayout. Each row can show one attachment, checked against a fixed folder
 * on external storage. A missing file is fetched with DownloadFileAsync, whose completion callback
 * rebinds every row. A file that is present opens in an image viewer or a chooser.
 */
package com.prisazo.purohit.Adapter;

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

import com.prisazo.purohit.R;
import com.prisazo.purohit.activity.AddWorkdonePreviewActivity;
import com.prisazo.purohit.activity.ImageViewActivity;
import com.prisazo.purohit.asynctask.DownloadFileAsync;
import com.prisazo.purohit.model.Workdone;
import com.prisazo.purohit.utils.Constant;
import com.prisazo.purohit.utils.DateUtil;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Implements DownloadFileAsync.AsyncResponse so that each download started from a row reports back
 * to this adapter through AsyncTaskDownloadFileFinish.
 */
public class SimpleAdapterWorkdone extends RecyclerView.Adapter<SimpleAdapterWorkdone.ViewHolder> implements DownloadFileAsync.AsyncResponse{
    private List<Workdone> workdones;
    private Context mContext;
    /**
     * Sentinel value for selectedItem meaning no row is expanded; it can never match a real
     * adapter position.
     */
    private static final int UNSELECTED = -1;

    /**
     * Kept so that a click can find the previously expanded holder and the list can scroll to a
     * row that is expanding.
     */
    private RecyclerView recyclerView;
    public static String WORKDONEID = "workdoneid";
    public static String DIVISION = "division";


    /**
     * The pattern is compiled inside bind, so validate only works after at least one row with an
     * attachment has been bound.
     */
    private Pattern pattern;
    private Matcher matcher;
    /**
     * Matches a whole name made only of non-whitespace characters and ending in .jpg, .png, .gif
     * or .bmp, with the extension in any case. For example, "photo.JPG" matches, while "notes.pdf"
     * and "my photo.jpg" do not.
     */
    private static final String IMAGE_PATTERN = "([^\\s]+(\\.(?i)(jpg|png|gif|bmp))$)";
    private int selectedItem = UNSELECTED;
    /**
     * Draft rows from this cursor take adapter positions 0 to getCount()-1, and the published list
     * comes after them.
     */
    private Cursor cursorDraftWorkdones = null;
    DownloadManager downloadManager;
    private String standardName,divisionName;
    private String[] documents = {"ERG1A1.png","daksha1.pdf"};
    /**
     * Holds the most recently inflated row view, which serves as the anchor for the download
     * Snackbar.
     */
    private View itemView = null;
    /**
     * Updated in getItemCount and read by bind to turn an adapter position into an index into
     * workdones, so it must be current before any binding.
     */
    private int draftCount = 0;
    public SimpleAdapterWorkdone(RecyclerView reyclerView, Context context, List<Workdone> workdones, Cursor cusorDraftWorkdones,
                                 String standardName,String divisionName) {
        this.recyclerView = reyclerView;
        this.workdones = workdones;
        this.mContext = context;
        cursorDraftWorkdones=cusorDraftWorkdones;
        this.standardName=standardName;
        this.divisionName=divisionName;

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

    @Override
    public int getItemCount() {
        // The total is the number of draft rows plus the number of published items. For example, 2
        // drafts and 5 workdones give 7. As a side effect, this call refreshes draftCount.
        if (cursorDraftWorkdones!=null)
        {
         draftCount=cursorDraftWorkdones.getCount();
        }
        if (workdones!=null)
        {
            return workdones.size()+draftCount;
        }
        else {
            return draftCount;
        }


    }

    @Override
    public void AsyncTaskDownloadFileFinish(String response,String fileName) {
        try {
            Snackbar.make(itemView, fileName+"Successfully file has been downloaded.", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.getMessage();
            ex.getStackTrace();
        }
    }

    /**
     * Binds one row and handles its expand and collapse. It also listens for expansion progress so
     * that a row can scroll into view as it opens.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            ExpandableLayout.OnExpansionUpdateListener {
        private ExpandableLayout expandableLayout;
        private LinearLayout expandButton;
        private TextView tvWorkdoneName,tvworkdate,tvwortime,tvWorkdoneDetails,tvteachername,tvsubject,tvDraft;

        private LinearLayout file_layout,linearLayoutDocumnt;

        private ImageView imageViewDoc;
        private TextView tvFileName;

        private LinearLayout workdoneLayout;
        private ImageView imgDownload;
        private TextView tvClickToOpen;
        private LinearLayout childLayout;

        /**
         * Looks up the row's views once and wires the expand button to onClick. The draft label
         * starts hidden and bind turns it on only for cursor rows.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            workdoneLayout=(LinearLayout)itemView.findViewById(R.id.workdone_layout);
            expandableLayout = (ExpandableLayout) itemView.findViewById(R.id.expandable_layout);
            expandableLayout.setInterpolator(new OvershootInterpolator());
            expandableLayout.setOnExpansionUpdateListener(this);
            childLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutChildItem);

            expandButton = (LinearLayout) itemView.findViewById(R.id.expand_button);
            tvWorkdoneName = (TextView) itemView.findViewById(R.id.tv_workdoneName);
            expandButton.setOnClickListener(this);

            file_layout = (LinearLayout) itemView.findViewById(R.id.file_layout);
            tvsubject = (TextView) itemView.findViewById(R.id.tvsubject);
            tvDraft = (TextView) itemView.findViewById(R.id.tv_Draft);
            tvDraft.setVisibility(View.GONE);
            tvteachername = (TextView) itemView.findViewById(R.id.tvteachername);

            tvworkdate = (TextView) itemView.findViewById(R.id.tv_workdoneDate);
            tvwortime = (TextView) itemView.findViewById(R.id.tvworktime);
            tvWorkdoneDetails = (TextView) itemView.findViewById(R.id.tvWorkdoneDetails);
            linearLayoutDocumnt=(LinearLayout)itemView.findViewById(R.id.linearLayoutDocument);
        }

        /**
         * Fills the row from the cursor or from the list, depending on the adapter position. The
         * text "NULL" in document marks a row with no attachment.
         */
        public void bind() {
            int position = getAdapterPosition();
            boolean isSelected = (position == selectedItem);
            String document = "NULL";
            try {
                // Draft entries from the cursor come first, followed by the published workdones
                if((cursorDraftWorkdones!=null)&&(cursorDraftWorkdones.getCount()>=1)&&(position<cursorDraftWorkdones.getCount())){
                    // Moves the cursor to the row at this position, so each getString below reads
                    // that row's columns.
                    cursorDraftWorkdones.moveToPosition(position);

                    tvWorkdoneName.setText(cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("workdonename")));

                    tvworkdate.setText(cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("workdonedate")));

                    // Shows the time range as "start  to  end". The published branch below uses
                    // the same format.
                    tvwortime.setText(cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("starttime")) + "  to  " + cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("endtime")));
                    tvDraft.setVisibility(View.VISIBLE);

                    // API 24 and later take the FROM_HTML_MODE_COMPACT flag. Older versions use
                    // the one-argument fromHtml overload.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tvWorkdoneDetails.setText(Html.fromHtml(cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("details"))
                                , Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tvWorkdoneDetails.setText(Html.fromHtml(cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("details"))));
                    }
                    tvteachername.setText(cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("staffname")));

                    tvsubject.setText(cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("subjectname")));

                    String images=cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("attachedimagefiles"));
                    // The images column is split on the separator and the last non-empty entry is
                    // kept. For example, "a.jpg", sep, sep, "b.jpg" gives "b.jpg".
                    String[] splitImg=images.split(Constant.IMAGE_SEPARATOR);
                    for (int i = 0; i < splitImg.length; i++) {
                        if(!splitImg[i].equals("")){
                            document=splitImg[i];
                        }
                    }
                    String docs=cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("attacheddocfiles"));
                    // Any non-empty document entry overwrites the image chosen above, so a draft
                    // shows at most one attachment, and a document wins over an image.
                    String[] splitdocs=docs.split(Constant.IMAGE_SEPARATOR);
                    for (int i = 0; i < splitdocs.length; i++) {
                        if(!splitdocs[i].equals("")){
                            document=splitdocs[i];
                        }
                    }

                    // The draft's workdone id is stored on the view, and the click handler reads
                    // it back to open the preview screen.
                    childLayout.setTag(cursorDraftWorkdones.getString(cursorDraftWorkdones.getColumnIndex("workdoneid")));
                    childLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(mContext, AddWorkdonePreviewActivity.class);
                            i.putExtra(WORKDONEID, childLayout.getTag().toString());
                            i.putExtra(DIVISION, divisionName);
                            mContext.startActivity(i);
                        }
                    });
                }
                else {
                    // Skips past the draft rows. For example, position 5 with 2 drafts reads
                    // workdones index 3.
                    int p=position-draftCount;
                    // Clears any preview click handler left on this recycled holder by a draft row
                    // it showed earlier.
                    childLayout.setOnClickListener(null);
                    tvWorkdoneName.setText(workdones.get(p).getworkdoneName());
                    tvDraft.setVisibility(View.GONE);
                    tvsubject.setText(workdones.get(p).getworkdoneSubject());
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tvWorkdoneDetails.setText(Html.fromHtml(workdones.get(p).getworkdoneDetails()
                                , Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tvWorkdoneDetails.setText(Html.fromHtml(workdones.get(p).getworkdoneDetails()));
                    }
                    tvworkdate.setText(DateUtil.FormatDateGetData(workdones.get(p).getworkdoneDate()));
                    tvwortime.setText(workdones.get(p).getWorkdoneStarttime()+"  to  "+workdones.get(p).getWorkdoneEndtime());
                    tvteachername.setText(workdones.get(p).getworkdoneStaff());
                    // Published items supply the attachment path directly. A value of "NULL" hides
                    // the file section below.
                    document=workdones.get(p).getworkdonePath();
                }

                if (document.equals("NULL")){
                    file_layout.setVisibility(View.GONE);
                }
                else{
                    file_layout.setVisibility(View.VISIBLE);
                    // Removes document rows added by earlier binds of this recycled holder, so
                    // they do not stack up.
                    linearLayoutDocumnt.removeAllViews();
                    // Only the last path segment is shown and used as the local file name. For
                    // example, "uploads/docs/report.pdf" gives "report.pdf".
                    String[] splitImageName = document.split("/");
                    linearLayoutDocumnt.setTag(R.string.assignemnt_ImageURL, "document");
                    final String doc = document;
                    final String imagename = splitImageName[splitImageName.length - 1];
                    // The loop body runs exactly once, so exactly one document row is added.
                    for (int i = 0; i < 1; i++) {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View layoutDocument = inflater.inflate(R.layout.layout_show_documents, null, false);
                        tvFileName = (TextView) layoutDocument.findViewById(R.id.textViewDoc);
                        tvFileName.setText(imagename);
                        imgDownload = (ImageView) layoutDocument.findViewById(R.id.imgDownload);
                        tvClickToOpen = (TextView) layoutDocument.findViewById(R.id.tvClickToOpen);
                        // Compiles the pattern that validate uses in the click handler below.
                        pattern = Pattern.compile(IMAGE_PATTERN);
                        layoutDocument.setTag(R.string.Key_FileName, imagename);
                        // A file already on storage shows the "click to open" hint; otherwise the
                        // download icon is shown.
                        if (checkFileInSDCard(imagename)) {
                            tvClickToOpen.setVisibility(View.VISIBLE);
                        } else {
                            imgDownload.setVisibility(View.VISIBLE);
                        }
                        linearLayoutDocumnt.addView(layoutDocument);
                        layoutDocument.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The file name is read from the clicked view's tag rather than
                                // from a captured variable.
                                String docFileName = v.getTag(R.string.Key_FileName).toString();
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/SchoolApp/Media/AssignmentDocuments/" + docFileName);
                                if (file.exists()) {
                                    // Names with an image extension open in ImageViewActivity with
                                    // the full local path.
                                    if (validate(docFileName)) {

                                        Intent intent = new Intent(mContext, ImageViewActivity.class);
                                        intent.putExtra("IMAGEURL", file.toString());
                                        mContext.startActivity(intent);
                                    } else {
                                        // Other files open through a chooser built on an
                                        // ACTION_EDIT intent, with an ACTION_VIEW intent for the
                                        // file as a PDF offered as an initial choice.
                                        final File selectedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/SchoolApp/Media/AssignmentDocuments/" + imagename);
                                        Intent source = new Intent(Intent.ACTION_VIEW);
                                        Intent target = new Intent(Intent.ACTION_EDIT);
                                        source.setDataAndType(Uri.fromFile(selectedFile), "application/pdf");
                                        Intent intent = Intent.createChooser(target, "Open in...");
                                        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { source });
                                        mContext.startActivity(intent);
                                    }
                                } else {
                                    // The hint and icon fields point at the document row created
                                    // in the most recent bind of this holder, which is the one row
                                    // it shows.
                                    tvClickToOpen.setVisibility(View.VISIBLE);
                                    tvClickToOpen.setText("Downloading.");
                                    imgDownload.setVisibility(View.GONE);

                                    DownloadFileAsync downloadFileAsync = new DownloadFileAsync(SimpleAdapterWorkdone.this);
                                    // Spaces in the remote path are encoded as %20. The file name
                                    // is passed along so the callback can report it.
                                    downloadFileAsync.execute(doc.replaceAll(" ", "%20"), docFileName);
                                }
                            }
                        });
                    }
                }
            }catch (Exception e){
                e.getMessage();
            }

            // Restores the expanded state from selectedItem without animation, so a recycled
            // holder does not keep another row's state.
            expandButton.setSelected(isSelected);
            expandableLayout.setExpanded(isSelected, false);

            // Colours repeat every 8 rows: odd positions are white, and even positions cycle
            // through four tints. For example, position 10 gives 2, which selects list_item2.
            int itemPosition = position % 8;

            switch (itemPosition) {
                case 0:
                    workdoneLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item1));
                    break;
                case 1:
                    workdoneLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    break;
                case 2:
                    workdoneLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item2));
                    break;
                case 3:
                    workdoneLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    break;
                case 4:
                    workdoneLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item3));
                    break;
                case 5:
                    workdoneLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    break;
                case 6:
                    workdoneLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item4));
                    break;
                case 7:
                    workdoneLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            //Collapse previously expanded child (if exists)
            ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedItem);
            if (holder != null) {
                holder.expandButton.setSelected(false);
                holder.expandableLayout.collapse();
            }
            int position = getAdapterPosition();
            // A click on the row that is already open has just been collapsed above, so the
            // selection is simply cleared. Any other row expands and becomes the selection.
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
            // Scrolls the list while the row opens so its content comes into view.
            if (state == ExpandableLayout.State.EXPANDING) {
                recyclerView.smoothScrollToPosition(getAdapterPosition());
            }
        }
    }

    /**
     * Returns true when the whole file name matches IMAGE_PATTERN. It uses the shared pattern and
     * stores the matcher in a field.
     */
    public boolean validate(final String image) {
        matcher = pattern.matcher(image);
        return matcher.matches();
    }

    private Boolean checkFileInSDCard(String filename) {
        // Looks in the same external storage folder that the row click handler opens files from
        // and that downloads are expected to fill.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/SchoolApp/Media/AssignmentDocuments/" + filename);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }
}
