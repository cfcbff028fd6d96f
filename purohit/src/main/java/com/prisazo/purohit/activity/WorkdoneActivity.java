/*
 * Shows the class's local workdone drafts straight away, then adds the server's workdones when
 * they arrive. Drafts come from DatabaseHelper.selectWorkdoneDrafts as a cursor, and the first
 * adapter gets that cursor with no server list. If the network is up, getWorkdones is sent, and
 * its answer replaces the adapter with a new one holding both the server list and the same cursor.
 * The standard, division and cursor fields carry the onCreate values into that callback.
 */
package com.prisazo.purohit.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.prisazo.purohit.Adapter.SimpleAdapterWorkdone;
import com.prisazo.purohit.R;
import com.prisazo.purohit.database.DatabaseHelper;
import com.prisazo.purohit.model.Workdone;
import com.prisazo.purohit.rest.ApiClient;
import com.prisazo.purohit.rest.ApiInterface;
import com.prisazo.purohit.utils.NetworkUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the workdone drafts of the class and division given as extras, followed by the
 * workdones the server holds for them.
 */
public class WorkdoneActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Kept as a field so the network callback can hand the same draft rows to the second adapter.
     */
    private Cursor cursor;
    private String standard, division;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.workdone));
        standard = getIntent().getStringExtra("standard");
        // a save opens the list with all its divisions ("A,B"), one draft row each: show the first, as a send does
        division = getIntent().getStringExtra("division").split(",")[0];
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Drafts are read before any network call, so they still show when the device is offline
        // or the request fails.
        cursor = databaseHelper.selectWorkdoneDrafts(standard, division);
        // The server list is null here because no answer has arrived yet.
        recyclerView.setAdapter(new SimpleAdapterWorkdone(recyclerView, this, null, cursor, standard, division));

        if (NetworkUtil.isNetworkAvailable(this)) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<List<Workdone>> call = apiService.getWorkdones(standard, division);
            call.enqueue(new Callback<List<Workdone>>() {
                @Override
                public void onResponse(Call<List<Workdone>> call, Response<List<Workdone>> response) {
                    // Retrofit runs this on the main thread, so the adapter can be swapped
                    // directly. On a non-2xx answer response.body() is null, and the new adapter
                    // then gets null just as the first one did.
                    recyclerView.setAdapter(new SimpleAdapterWorkdone(recyclerView, WorkdoneActivity.this, response.body(), cursor, standard, division));
                }

                @Override
                public void onFailure(Call<List<Workdone>> call, Throwable t) {
                    // The drafts-only adapter set in onCreate stays in place.
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }

    public void OnBackButtonPressed(View view) {
        finish();
    }
}
