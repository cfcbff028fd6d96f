/*
 * Shows the assignment drafts for one class and division, both read from the starting intent.
 * onCreate sets the title, keeps the two extras and a DatabaseHelper, and gives the list a
 * vertical layout. onResume then queries with those extras and attaches a fresh SimpleAdapter.
 */
package com.prisazo.purohit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.prisazo.purohit.Adapter.SimpleAdapter;
import com.prisazo.purohit.R;
import com.prisazo.purohit.database.DatabaseHelper;

/**
 * Lists the assignment drafts of the class and division given as extras.
 */
public class AssignmentActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private DatabaseHelper databaseHelper;
    /**
     * Null when the starting intent lacks the extra, since getStringExtra returns null for a
     * missing key. The value goes unchanged into the draft query.
     */
    private String standard, division;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.assignment_drafts));
        standard = getIntent().getStringExtra("standard");
        division = getIntent().getStringExtra("division");
        databaseHelper = new DatabaseHelper(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The layout manager is set here, before onResume attaches an adapter, because a
        // RecyclerView without one lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Reloads the drafts each time the list shows, so a draft deleted in the preview is gone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        recyclerView.setAdapter(new SimpleAdapter(this, databaseHelper.selectAssignmentDrafts(standard, division)));
    }

    public void OnBackButtonPressed(View view) {
        finish();
    }
}
