/*
 * Converts an Excel workbook into transaction rows by handing its bytes to JavaScript in a WebView
 * and reading back JSON. The constructor reads the whole file, Base64-encodes it, loads a bundled
 * HTML page and, once that page has loaded, calls its convertFile function with the data. The
 * script's result comes back asynchronously to parseJSON, which unescapes it, turns the objects of
 * the first array into string maps and passes them to the stored listener. Failures in either
 * stage are logged and the listener is then not called.
 */
package com.privetix.portfoliosmithsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privetix.portfoliosmithsdk.Interface.TransactionDataListener;
import com.privetix.portfoliosmithsdk.PSILog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSExcelReader {

    private final static String TAG = "JSExcelReader";
    /**
     * Set by the constructor but read only later in parseJSON, after the page load and the script
     * evaluation have finished.
     */
    private TransactionDataListener callback = null;

    public JSExcelReader(Uri uri, WebView view, TransactionDataListener callback, Context context) {
        this.callback = callback;
        try {
            InputStream iStream = context.getApplicationContext().getContentResolver().openInputStream(uri);
            // Reads until the stream ends: available() may be 0 for a stream that is not a file.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            // read returns -1 only at end of stream, and each pass appends just the bytes read, so
            // a short final chunk adds no leftover bytes from the previous pass.
            for (int read; (read = iStream.read(chunk)) != -1; ) {
                bytes.write(chunk, 0, read);
            }
            byte[] buffer = bytes.toByteArray();
            // NO_WRAP keeps the encoding on one line, because a line break would end the
            // single-quoted JavaScript string literal built below; the Base64 alphabet has no
            // quote character.
            final String base64Data = Base64.encodeToString(buffer, Base64.NO_WRAP);
            view.getSettings().setJavaScriptEnabled(true);
            view.loadUrl("file:///android_asset/AndroidParseExcel.html");
            // The client is attached after loadUrl, and conversion starts only in onPageFinished,
            // so the page's script has loaded before convertFile is called.
            view.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // evaluateJavascript hands back the script's result as JSON text, so a
                    // returned string arrives wrapped in quotes with its inner quotes escaped.
                    view.evaluateJavascript("convertFile('" + base64Data + "');", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String data) {
                            Log.d("TAG", "value is :" + data);
                            parseJSON(data);
                        }
                    });
                }
            });
        } catch (Exception e) {
            PSILog.e("Convert Excel failure", e.getMessage());
        }
    }

    private void parseJSON(String jsonString) {
        Log.d(TAG, "json string is :" + jsonString);
        try {
            // Strips the outer quotes of that JSON string, then removes escaped newline sequences
            // and turns each escaped quote back into a plain quote, so the text parses as an
            // object.
            jsonString = jsonString.substring(1, jsonString.length() - 1);
            jsonString = jsonString.replaceAll("\\\\n", "");
            jsonString = jsonString.replaceAll("\\\\\"", "\"");
            jsonString = jsonString.replaceAll("\\\\\\\\\"", "'");
            JSONObject json = new JSONObject(jsonString);
            Log.d("TAG", "json keys  :" + json.names());
            if (json.names().length() > 0) {
                // Only the array under the first key is read, and any other keys are ignored.
                JSONArray jsonArray = json.optJSONArray(json.names().get(0).toString());
                Log.d(TAG, "jsonArray data " + jsonArray.toString());
                ArrayList<HashMap<String, String>> dataSet = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {

                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject returnObj = jsonArray.getJSONObject(i);
                    Iterator<String> keys = returnObj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (key.equals("Symbol")) {
                            Log.d(TAG, "key is :" + key + "   and json daTA IS : " + returnObj.get(key));
                        }
                        // BuyDate arrives as a day count, so 2 becomes 1900-01-01; getInt throws
                        // for a non-numeric value, which sends the whole parse to the catch and no
                        // rows are delivered.
                        if (key.equals("BuyDate")) {
                            /*days add to 1899-12-30*/
                            map.put(key, getDateByAddingDays(returnObj.getInt(key)));
                        } else {
                            // Every other value, numbers included, is stored as its toString text.
                            map.put(key, returnObj.get(key).toString());
                        }
                    }
                    dataSet.add(map);
                }
                PSILog.d(TAG, "DataSet: " + dataSet);
                // The listener receives all rows in one call, and only when the object has at
                // least one key.
                callback.onReadTransaction(dataSet);
            }
        } catch (Exception e) {
            Log.e("Error in parse JSON", e.getMessage());
        }
    }

    /*Logic for adding days to the date with respect to 1899-12-30
    * get date by adding days which is coming from JavaScript data
    * */
    private String getDateByAddingDays(int days) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = dateFormat.parse("1899-12-30");
            PSILog.d(TAG, "date in date: " + date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.DATE adds whole days across month and year boundaries: 1 gives 1899-12-31
            // and 2 gives 1900-01-01, while a negative count goes backwards.
            calendar.add(Calendar.DATE, days);
            PSILog.d(TAG, "new date is " + dateFormat.format(calendar.getTime()));
            return dateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if the fixed base date fails to parse; the row then stores null for
        // BuyDate.
        return null;
    }
}
