/*
 * Shows a list of leave application records in a RecyclerView, with one row at a time opened to
 * show more details. The adapter holds selectedItem, which every ViewHolder shares, and
 * onBindViewHolder hands each row to ViewHolder.bind. bind reads the record at the holder's
 * position and fills in the title, date range, description and status. It also sets the row's
 * expanded state from selectedItem and gives the row a background from an eight-colour cycle. A
 * click on a row's expand button closes the previously open row and toggles the clicked one, and
 * expanding a row scrolls the list to it.
 */
package com.prisazo.purohit.Adapter;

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

import com.prisazo.purohit.R;
import com.prisazo.purohit.model.LeaveDetailsPost;
import com.prisazo.purohit.utils.DateUtil;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cachapa.expandablelayout.ExpandableLayout;

public class LeaveApplicationAdapter extends RecyclerView.Adapter<LeaveApplicationAdapter.ViewHolder> {

    public static String DIVISION = "division";
    public static String ASSIGNMENTID = "assignmentid";
    DownloadManager downloadManager;
    /**
     * Marker for "no row open"; an adapter position is never -1, so bind never treats a row as
     * selected while this is set.
     */
    private static final int UNSELECTED = -1;
    /**
     * Adapter position of the open row, shared by all holders: onClick writes it and bind reads
     * it, so a recycled view gets the right state back.
     */
    private int selectedItem = UNSELECTED;
    private RecyclerView recyclerView;
    private Cursor cursorDraftAssignments = null;
    // Name of documents
    private String[] documents = {"ERG1A1.png", "sample1.pdf"};
    private View itemView = null;
    private Context mContext;
    private Pattern pattern;
    private Matcher matcher;

    private int draftCount = 0;
    private String divisionName;
    private String standardName;

    /**
     * Matches a whole string with no whitespace that ends in a dot and jpg, png, gif or bmp, in
     * any letter case. For example "ERG1A1.png" matches, but "my photo.jpg" fails because of the
     * space.
     */
    private static final String IMAGE_PATTERN = "([^\\s]+(\\.(?i)(jpg|png|gif|bmp))$)";

    private List<LeaveDetailsPost> leaveDetails;

    public LeaveApplicationAdapter(RecyclerView recyclerView, Context context,List<LeaveDetailsPost> leaveDetails) {
        this.recyclerView = recyclerView;
        mContext = context;
        this.leaveDetails= leaveDetails;
        // The pattern is compiled once here, so validate only has to build a matcher.
        pattern = Pattern.compile(IMAGE_PATTERN);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item view
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_leaveapplication, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // bind the leave data to each item of the RecyclerView

        holder.bind();
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list passed in, so any change to that list needs a
        // notify call before the screen shows it.
        return leaveDetails.size();
    }

    /**
     * matches() needs the entire string to fit the pattern. The matcher is kept in a field, so
     * each call replaces the previous one.
     */
    public boolean validate(final String image) {
        matcher = pattern.matcher(image);
        return matcher.matches();
    }

    private Boolean checkFileInSDCard(String file) {
        // Builds the path from the external storage root plus a fixed media subfolder and the file
        // name. It returns true only if that path exists.
        File filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/ExampleSchool/Media/AssignmentDocuments/" + file);
        if (filePath.exists()) {
            return true;
        }
        return false;
    }


    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, ExpandableLayout.OnExpansionUpdateListener {
        // Define UI components for a leave application
        private TextView tvTitle;
        private TextView tvDescription;
        private TextView tvLeaveApplicationDate;
        private TextView tvStatus;
        private LinearLayout assignmentLayout;
        private LinearLayout childLayout;

        private LinearLayout expandButton;
        private ExpandableLayout expandableLayout;


        public ViewHolder(View itemView) {
            super(itemView);

            // look up all components
            assignmentLayout = (LinearLayout) itemView.findViewById(R.id.assignment_layout);
            expandableLayout = (ExpandableLayout) itemView.findViewById(R.id.expandable_layout);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_leaveApplicationTitle);
            tvLeaveApplicationDate = (TextView) itemView.findViewById(R.id.leaveApplicationDate);
            tvDescription = (TextView) itemView.findViewById(R.id.leaveApplicationDescription);

            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);

            // handle expand_collapse event
            expandableLayout.setInterpolator(new OvershootInterpolator());
            // Registering the holder here means onExpansionUpdate receives this row's state
            // changes.
            expandableLayout.setOnExpansionUpdateListener(this);
            childLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutChildItem);


            expandButton = (LinearLayout) itemView.findViewById(R.id.expand_button);
            // Only the expand button toggles the row, not the whole item view.
            expandButton.setOnClickListener(this);

        }

        public void bind() {
            // Set the leave values depending upon the position

            boolean expanded = false;
            // The same position is used to look up the record and to compare against selectedItem.
            int position = getAdapterPosition();
            if (position == selectedItem) {
                expanded = true;
            }
            try {
                tvDescription.setText(leaveDetails.get(position).getDescription());
                // Start and end strings are compared before formatting, ignoring case. If they are
                // equal, one formatted date is shown; otherwise the text is "start-end".
                if (leaveDetails.get(position).getStartDate().equalsIgnoreCase(leaveDetails.get(position).getEndDate())) {

                    tvLeaveApplicationDate.setText(DateUtil.FormatDateGetrequest(leaveDetails.get(position).getStartDate()));
                } else {
                    tvLeaveApplicationDate.setText(DateUtil.FormatDateGetrequest(leaveDetails.get(position).getStartDate()) + "-" + DateUtil.FormatDateGetrequest(leaveDetails.get(position).getEndDate()));

                }
                tvTitle.setText(leaveDetails.get(position).getSubject());
                // Hiding the status view when the status is null stops a recycled view from
                // showing the previous row's status.
                if (leaveDetails.get(position).getStatus() != null) {
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText(leaveDetails.get(position).getStatus());
                } else {
                    tvStatus.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.getMessage();
            }
            expandButton.setSelected(expanded);
            // Passing false applies the state with no animation. A recycled view may still be open
            // from another row, so its state is set on every bind.
            expandableLayout.setExpanded(expanded, false);

            //Set the alternate colour for each element
            int[] adapterScheme = new int[8];

            adapterScheme[0] = R.color.list_item1;
            adapterScheme[1] = R.color.white;
            adapterScheme[2] = R.color.list_item2;
            adapterScheme[3] = R.color.white;
            adapterScheme[4] = R.color.list_item3;
            adapterScheme[5] = R.color.white;
            adapterScheme[6] = R.color.list_item4;
            adapterScheme[7] = R.color.white;

            // The position modulo 8 picks the colour: even slots cycle through list_item1 to
            // list_item4, and odd slots are white. For example, position 10 gives 2 (list_item2)
            // and position 13 gives 5 (white).
            switch (position % adapterScheme.length) {
                case 0:
                    assignmentLayout.setBackgroundColor(ContextCompat.getColor(mContext, adapterScheme[0]));
                    break;
                case 1:
                    assignmentLayout.setBackgroundColor(ContextCompat.getColor(mContext, adapterScheme[1]));
                    break;
                case 2:
                    assignmentLayout.setBackgroundColor(ContextCompat.getColor(mContext, adapterScheme[2]));
                    break;
                case 3:
                    assignmentLayout.setBackgroundColor(ContextCompat.getColor(mContext, adapterScheme[3]));
                    break;
                case 4:
                    assignmentLayout.setBackgroundColor(ContextCompat.getColor(mContext, adapterScheme[4]));
                    break;
                case 5:
                    assignmentLayout.setBackgroundColor(ContextCompat.getColor(mContext, adapterScheme[5]));
                    break;
                case 6:
                    assignmentLayout.setBackgroundColor(ContextCompat.getColor(mContext, adapterScheme[6]));
                    break;
                case 7:
                    assignmentLayout.setBackgroundColor(ContextCompat.getColor(mContext, adapterScheme[7]));
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            // Collapses the currently open row first. This returns null when that row has no
            // attached holder, for example when it is scrolled off screen; bind shows it closed
            // once it returns, as long as selectedItem has changed.
            ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedItem);
            if (holder != null) {
                holder.expandButton.setSelected(false);
                holder.expandableLayout.collapse();
            }

            int position = getAdapterPosition();
            // Clicking the open row leaves it collapsed and clears the selection; any other row
            // expands and becomes selected. Example: with row 3 open, tapping 5 closes 3, opens 5
            // and sets selectedItem to 5; tapping 5 again closes it and sets -1.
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
            // The list scrolls only while a row is expanding, so the newly opened row comes into
            // view; collapsing does not move the list.
            if (state == ExpandableLayout.State.EXPANDING) {
                recyclerView.smoothScrollToPosition(getAdapterPosition());
            }
        }
    }
}
