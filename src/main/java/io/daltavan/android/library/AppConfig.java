package io.daltavan.android.library;

import android.content.Context;

import io.daltavan.android.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's configuration (res/raw/appconfig.json): the segmented-control entries {label, url,
 * selected} that SegmentedController shows in the drawer. Whoever changes an entry's "selected"
 * flag sends the local broadcast "io.daltavan.android.AppConfig.processedSegmentedControl".
 */
public class AppConfig {
    private static AppConfig instance;
    public List<JSONObject> segmentedControl;

    private AppConfig(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.appconfig);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONArray entries = new JSONObject(scanner.next()).getJSONArray("segmentedControl");
            segmentedControl = new ArrayList<>();
            for (int i = 0; i < entries.length(); i++) {
                segmentedControl.add(entries.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context.getApplicationContext());
        }
        return instance;
    }
}
