/*
 * Binds each cursor row to the platform two-line list item: assignmentname goes into text1 and
 * enddate into text2. The row's assignmentid is stored in the item view's tag. The click listener
 * is set once per holder and reads that tag when tapped, so a recycled view always opens the draft
 * it currently shows. It starts AddAssignmentPreviewActivity with the id under ASSIGNMENTID.
 */
package com.prisazo.purohit.Adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisazo.purohit.activity.AddAssignmentPreviewActivity;

/**
 * Lists assignment drafts from a cursor (name and end date); a tap opens the draft's preview.
 */
public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.ViewHolder> {

    /**
     * Intent extra key the preview reads to find the draft id.
     */
    public static String ASSIGNMENTID = "assignmentid";
    private Context mContext;
    /**
     * This cursor is read but never closed here; a null cursor shows an empty list.
     */
    private Cursor cursorDraftAssignments;

    public SimpleAdapter(Context context, Cursor cursorDraftAssignments) {
        this.mContext = context;
        this.cursorDraftAssignments = cursorDraftAssignments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cursor must be moved to the row before reading; every column is looked up by name on
        // each bind.
        cursorDraftAssignments.moveToPosition(position);
        holder.tvName.setText(cursorDraftAssignments.getString(cursorDraftAssignments.getColumnIndex("assignmentname")));
        holder.tvEndDate.setText(cursorDraftAssignments.getString(cursorDraftAssignments.getColumnIndex("enddate")));
        // The tag ties the view to the id of the row it currently shows, which the listener at
        // click time relies on.
        holder.itemView.setTag(cursorDraftAssignments.getString(cursorDraftAssignments.getColumnIndex("assignmentid")));
    }

    @Override
    public int getItemCount() {
        // A null cursor gives zero rows instead of throwing.
        return cursorDraftAssignments == null ? 0 : cursorDraftAssignments.getCount();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvEndDate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(android.R.id.text1);
            tvEndDate = (TextView) itemView.findViewById(android.R.id.text2);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, AddAssignmentPreviewActivity.class);
                    // The id is read from the tapped view's tag, not captured at bind time.
                    i.putExtra(ASSIGNMENTID, v.getTag().toString());
                    mContext.startActivity(i);
                }
            });
        }
    }
}
