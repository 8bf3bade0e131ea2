/*
 * Fills a spinner from the segmented-control entries of the shared AppConfig and loads the URL of
 * the entry the user picks. The constructor attaches the adapter and the listener, registers a
 * local broadcast receiver, and builds the lists once; each later "processedSegmentedControl"
 * broadcast rebuilds them. labels and urls are parallel lists indexed by spinner position.
 * selectedIndex records the position already shown, so a selection callback for that same position
 * loads nothing.
 */
package io.daltavan.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.daltavan.android.library.AppConfig;

import java.util.ArrayList;

import org.json.JSONObject;

public class SegmentedController implements AdapterView.OnItemSelectedListener {
    private static final String TAG = SegmentedController.class.getName();

    private MainActivity mainActivity;
    private Spinner spinner;
    private ArrayList<String> labels;
    private ArrayList<String> urls;
    private ArrayAdapter<String> adapter;
    private BroadcastReceiver messageReceiver;
    private int selectedIndex;

    public SegmentedController(MainActivity activity, Spinner spinner) {
        this.mainActivity = activity;
        this.spinner = spinner;

        this.labels = new ArrayList<>();
        this.urls = new ArrayList<>();

        // getAdapter builds the adapter over this.labels, so the lists must exist before this
        // call.
        this.spinner.setAdapter(this.getAdapter());
        this.spinner.setOnItemSelectedListener(this);

        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null) return;
                if (intent.getAction().equals("io.daltavan.android.AppConfig.processedSegmentedControl")) {
                    updateSegmentedControl();
                }
            }
        };
        LocalBroadcastManager.getInstance(mainActivity).registerReceiver(messageReceiver,
                new IntentFilter("io.daltavan.android.AppConfig.processedSegmentedControl"));

        updateSegmentedControl();
    }

    private void updateSegmentedControl() {
        labels.clear();
        urls.clear();
        // With no entry flagged as selected, the index stays -1 and setSelection is skipped.
        selectedIndex = -1;

        AppConfig appConfig = AppConfig.getInstance(mainActivity);
        // Without segmented-control data the lists stay empty and the method returns without
        // touching the spinner.
        if (appConfig.segmentedControl == null) return;

        for (int i=0; i < appConfig.segmentedControl.size(); i++) {
            JSONObject item = appConfig.segmentedControl.get(i);

            // A missing label shows "Invalid"; a missing url becomes "", which onItemSelected
            // treats as nothing to load.
            String label = item.optString("label", "Invalid");
            String url = item.optString("url", "");
            // optBoolean defaults to false; if several entries are flagged, the last one wins
            // because the loop keeps overwriting selectedIndex.
            Boolean selectedFlag = item.optBoolean("selected");

            // After clear(), add(i, ...) appends in order, keeping labels[i] and urls[i] aligned
            // with spinner position i.
            labels.add(i, label);
            urls.add(i, url);

            if (selectedFlag) selectedIndex = i;
        }

        // Spinner and adapter changes are posted to the UI thread.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (selectedIndex > -1) spinner.setSelection(selectedIndex);
                if (labels.size() > 0) {
                    spinner.setVisibility(View.VISIBLE);
                } else {
                    spinner.setVisibility(View.GONE);
                }
                // The adapter wraps the labels list itself, so refilling that list and notifying
                // is enough to redraw the spinner.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private ArrayAdapter<String> getAdapter() {
        // The adapter is created once and reused on every later call.
        if (this.adapter != null) return this.adapter;

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.mainActivity, android.R.layout.simple_spinner_item, this.labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.adapter = adapter;

        return adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Here selectedIndex has already been set to the configured entry, so the callback echoing
        // that setSelection is ignored; with selectedIndex at -1, any position counts as a change.
        if (position != selectedIndex) {
            String url = urls.get(position);
            // An empty URL still closes the drawers and records the new position.
            if (url != null && url.length() > 0) this.mainActivity.loadUrl(url);
            this.mainActivity.closeDrawers();
            selectedIndex = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
