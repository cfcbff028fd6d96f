/*
 * Acts as the start screen, wiring four buttons. Three of them start other activities with plain
 * intents that carry no extras. The fourth shows the terms fragment inside this activity's
 * container view.
 */
package com.prisazo.nhis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.prisazo.nhis.R;
import com.prisazo.nhis.fragment.TermsandConditions;

/**
 * The start screen: opens the screens that need no outside input.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        findViewById(R.id.btn_assignment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No standard, division or other extras are attached, so the target screens start
                // from their own defaults.
                startActivity(new Intent(DashboardActivity.this, AddAssignamentActivity.class));
            }
        });
        findViewById(R.id.btn_workdone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, AddWorkdoneActivity.class));
            }
        });
        findViewById(R.id.btn_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, LeaveApplicationDetailActivity.class));
            }
        });
        findViewById(R.id.btn_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace removes any fragment already in the container, so repeated taps still
                // leave one terms fragment. The transaction is not added to the back stack, so
                // pressing back leaves the activity instead of removing the fragment.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new TermsandConditions()).commit();
            }
        });
    }
}
