/*
 * Shows a list of leave applications as rows in which only one row at a time can be open to show
 * its description. The adapter inflates each row, and each row's holder fills in the date, title
 * and status and sets its background colour. The adapter field selectedItem holds the open row's
 * position and is read in bind and changed in onClick. The holder's onClick collapses the row that
 * was open before and opens the tapped row. While a row opens, onExpansionUpdate scrolls the list
 * to it.
 */
package com.prisazo.nhis.Adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisazo.nhis.R;
import com.prisazo.nhis.model.LeaveDetailsPost;
import com.prisazo.nhis.utils.DateUtil;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Needs the same RecyclerView it is attached to, because onClick looks up the open row's holder
 * through it and onExpansionUpdate scrolls it.
 */
public class LeaveApplicationAdapter extends RecyclerView.Adapter<LeaveApplicationAdapter.ViewHolder> {
    /**
     * Position of the one expanded row, or UNSELECTED (-1) when every row is collapsed.
     */
    private int selectedItem = UNSELECTED;
    private static final int UNSELECTED = -1;
    private Context mContext;
    private RecyclerView recyclerView;
    public static String ASSIGNMENTID = "assignmentid";
    public static String DIVISION = "division";
    private String standardName, divisionName;
    private Cursor cursorDraftAssignments = null;
    private String[] documents = {"ERG1A1.png", "document1.pdf"};
    private View itemView = null;
    private int draftCount = 0;
    DownloadManager downloadManager;
    /**
     * Matches a whole name made of non-whitespace characters that ends in a dot and an image
     * extension, in any letter case: "leave.PNG" matches, but "my leave.png" and "leave.pdf" do
     * not.
     */
    private static final String IMAGE_PATTERN =
            "([^\\s]+(\\.(?i)(jpg|png|gif|bmp))$)";
    private Pattern pattern = Pattern.compile(IMAGE_PATTERN);
    private Matcher matcher;
    private List<LeaveDetailsPost> leaveDetails;
    public LeaveApplicationAdapter(RecyclerView recyclerView, Context context, List<LeaveDetailsPost> leaveDetails) {
        this.recyclerView = recyclerView;
        this.mContext = context;
        this.leaveDetails = leaveDetails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_leaveapplication, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public int getItemCount()
    {
        // Row count is the current size of the list passed to the constructor.
        return leaveDetails.size();
    }

    /**
     * Reuses the shared matcher field, so each call replaces the matcher left by the call before.
     */
    public boolean validate(final String image) {

        matcher = pattern.matcher(image);
        return matcher.matches();

    }
    /**
     * Returns true only if a file with this name exists under the fixed media folder on external
     * storage.
     */
    private Boolean checkFileInSDCard(String filename) {
        File fileFolder = (new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), "/ExampleSchool/Media/AssignmentDocuments/" + filename));
        if (fileFolder.exists()) {
            return true;
        } else {
            return false;
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            ExpandableLayout.OnExpansionUpdateListener {
        private LinearLayout assignmentLayout;
        private ExpandableLayout expandableLayout;
        private TextView tvTitle;
        private TextView tvLeaveApplicationDate;
        private TextView tvDescription,tvStatus;
        private LinearLayout childLayout, expandButton;
        /**
         * The same holder is both the expand button's click listener and the layout's expansion
         * listener.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            assignmentLayout = (LinearLayout) itemView.findViewById(R.id.assignment_layout);
            expandableLayout = (ExpandableLayout) itemView.findViewById(R.id.expandable_layout);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_leaveApplicationTitle);
            tvLeaveApplicationDate = (TextView) itemView.findViewById(R.id.leaveApplicationDate);
            tvDescription = (TextView) itemView.findViewById(R.id.leaveApplicationDescription);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            expandableLayout.setInterpolator(new OvershootInterpolator());
            expandableLayout.setOnExpansionUpdateListener(this);
            childLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutChildItem);

                expandButton = (LinearLayout) itemView.findViewById(R.id.expand_button);
                expandButton.setOnClickListener(this);

        }

        public void bind() {
            // The position comes from the holder itself, so bind is only right after the holder
            // has been attached at a valid adapter position.
            final int position = getAdapterPosition();
            final boolean isExpanded = position == selectedItem;

            try {

                tvDescription
                        .setText(leaveDetails.get(position).getDescription());
                // A one-day leave, where start equals end ignoring case, shows one formatted date;
                // otherwise it shows "start-end".
                if (leaveDetails.get(position).getStartDate()
                        .equalsIgnoreCase(leaveDetails.get(position).getEndDate())) {
                    tvLeaveApplicationDate.setText(DateUtil
                            .FormatDateGetrequest(leaveDetails.get(position).getStartDate()));
                } else {
                    tvLeaveApplicationDate.setText(DateUtil
                            .FormatDateGetrequest(leaveDetails.get(position).getStartDate()) + "-"
                            + DateUtil.FormatDateGetrequest(leaveDetails.get(position).getEndDate()));
                }
                tvTitle
                        .setText(leaveDetails.get(position).getSubject());
                // A null status hides the status view, so a recycled row does not keep the status
                // text of an earlier item.
                if (leaveDetails.get(position).getStatus()!=null) {
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus
                            .setText(leaveDetails.get(position).getStatus());
                } else {
                    tvStatus.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // If any text setter throws, the rest of the text is skipped, but the expanded
                // state and background below are still applied.
                e.getMessage();
            }

                expandButton.setSelected(isExpanded);
                // Sets the state without animation, so a recycled view shows the right state at
                // once instead of animating from its previous item.
                expandableLayout.setExpanded(isExpanded, false);

                // Odd rows are white, even rows cycle through four list colours
                int pos = position % 8;
                // For example, position 10 gives 10 % 8 = 2 and uses list_item2, and position 13
                // gives 5 and is white.
                switch (pos) {
                    case 0:
                        assignmentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item1));
                        break;
                    case 2:
                        assignmentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item2));
                        break;
                    case 4:
                        assignmentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item3));
                        break;
                    case 6:
                        assignmentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item4));
                        break;
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                        assignmentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                        break;
                }

        }

        @Override
        public void onClick(View v) {
            // Collapses the open row if it is on screen; an open row that is off screen gets null
            // here and is collapsed by bind when it comes back.
            ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedItem);
            if (holder != null) {
                holder.expandButton.setSelected(false);
                holder.expandableLayout.collapse();
            }

            int position = getAdapterPosition();
            // Tapping the open row only clears the selection, because the lookup above has already
            // collapsed that same row.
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
            if (state == ExpandableLayout.State.EXPANDING) {
                // Scrolls while the row is still opening, so the content it reveals is brought
                // into view.
                recyclerView.smoothScrollToPosition(getAdapterPosition());
            }
        }
    }
}
