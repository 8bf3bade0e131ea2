/*
 * Bridge object that a WebView page calls through JavaScript: each annotated method takes a JSON
 * string or no argument from the page and turns it into native work. That work is analytics
 * events, a share chooser, restarts of MainActivity, report file writes, Razorpay checkout and a
 * WebView reload. Page calls arrive off the UI thread, so most methods post their work with
 * runOnUiThread. State shared across calls is the host activity, the share fields that
 * shareArticle fills and shareContent reads, and one Checkout instance. Many methods cast the
 * activity to MainActivity, so the proxy must be built with that activity.
 */
package io.daltavan.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.razorpay.Checkout;

import io.daltavan.android.util.MSILog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// This simple class is used with the Javascript inside the webview for any communication using javascript.
public class DaltavanJSProxy {
    /**
     * Log tag for downloadReport, onProccedPayment and hardReload.
     */
    private static final String TAG = "DaltavanJSProxy";
    /**
     * Host activity, used to start intents and post work to the UI thread; several methods cast it
     * to MainActivity.
     */
    private Activity activity = null;
    /**
     * Share fields persist between calls: a key missing from a later shareArticle JSON leaves the
     * earlier value in place.
     */
    private String mUrl, mTitle, mDescription, mImageUrl;
    /**
     * A single Checkout instance reused by every payment call; its key and image are set again on
     * each call.
     */
    Checkout checkout = new Checkout();
    /**
     * Replaced on each onProccedPayment call; the finally block dismisses whichever dialog this
     * field holds then.
     */
    private ProgressDialog progressDialog;


    public DaltavanJSProxy(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void shareArticle(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("url")) {
                mUrl =  jsonObject.getString("url");
            }
            if (jsonObject.has("title")) {
                mTitle = jsonObject.getString("title");
            }
            if (jsonObject.has("description")) {
                mDescription = jsonObject.getString("description");
            }
            if (jsonObject.has("picture")) {
                mImageUrl = jsonObject.getString("picture");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.sendEventToGA(activity, "Share",json);
        Log.e("SHARE", "shareArticle: "+json );
        shareContent();
    }
    /**
     * Builds a plain-text ACTION_SEND intent from the share fields and shows it through a chooser
     * titled "Share with". It runs on the calling thread.
     */
    private void shareContent() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mTitle + "\n");
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, mDescription + "\n" + mUrl);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share with"));
    }

    @JavascriptInterface
    public void trackEvent(String json) {
        if (json != null) {

            Type type = new TypeToken<Map<String, Object>>(){}.getType();
            Map<String, Object> myMap = new HashMap<>();
            try {
                myMap = new Gson().fromJson(json, type);
            } catch (JsonParseException e) {
                e.printStackTrace();
                return;
            }
            String eventName = (String) myMap.get("eventName");
            Analytics.sendEventToGA(activity, eventName,json);

            // For Subscription events, a summary text is built from the nested "parameters"
            // object: subType and amountPaid, plus promoCode in the second form. optString turns
            // missing keys into empty strings; a missing "parameters" object throws JSONException,
            // which is printed.
            if ("Subscription".equalsIgnoreCase(eventName)) {
                try {
                    JSONObject jsonResponseObject = new JSONObject(json).getJSONObject("parameters");
                    String subText;
                    if (jsonResponseObject.optString("promoCode") == null) {
                        subText = "{\"Subscription Type\":\"" + jsonResponseObject.optString("subType") + "\",\"Amount\":\"" + jsonResponseObject.optString("amountPaid") + "\"}";
                    }else {
                        subText = "{\"Subscription Type\":\"" + jsonResponseObject.optString("subType") + "\",\"Amount\":\"" + jsonResponseObject.optString("amountPaid") + "\",\"PromoCode\":\"" + jsonResponseObject.optString("promoCode") + "\"}";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if ("PayUFailure".equalsIgnoreCase(eventName)) {
                try {
                    JSONObject jsonResponseObject = new JSONObject(json).getJSONObject("parameters");
                    String errorText = "{\"Subscription Type\":\"" + jsonResponseObject.optString("subType") + "\",\"User Id\":\"" + jsonResponseObject.optString("memberId") + "\"}";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @JavascriptInterface
    public void nativeForceLogout() {
        // Posted to the UI thread because bridge calls arrive on a background thread and the
        // logout touches the activity.
        activity.runOnUiThread(() -> ((MainActivity)activity).nativeLogout(false,true,false));
    }

    @JavascriptInterface
    public void reloadHomepageData() {
        // Restarts MainActivity in a fresh task, which clears the back stack, then finishes the
        // current activity.
        activity.runOnUiThread(() -> {
            Intent i = new Intent(activity, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(i);
            activity.finish();
        });
    }

    @JavascriptInterface
    public void renewSubscription() {
        activity.runOnUiThread(() -> {
            Intent i = new Intent(activity, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Same restart as reloadHomepageData, plus an isRedirectSubscription extra that the
            // new MainActivity can read.
            i.putExtra("isRedirectSubscription", true);
            activity.startActivity(i);
            activity.finish();
        });
    }

    @JavascriptInterface
    public void setLoginAuthentication(final String url)
    {
    }

    @JavascriptInterface
    public void downloadReport(String value){
        activity.runOnUiThread(() -> {
            try{
                JSONObject jsonData = new JSONObject(value);

                JSONArray data = jsonData.getJSONArray("jsonData");
                String fileName = baseFileName(jsonData.get("fileName").toString());
                Log.d(TAG, "data is : "+ data);
                ((MainActivity)activity).writeToCSVFile(".csv", fileName, data.toString());

            }catch (Exception e){
                Log.e("MAINActivity", "Non-Fatal Exception at: " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        });

    }

    @JavascriptInterface
    public void downloadExcelReport(String value){
        activity.runOnUiThread(() -> {
            try{
                JSONObject jsonData = new JSONObject(value);

                String excelData = jsonData.get("excelData").toString();
                String fileName = baseFileName(jsonData.get("fileName").toString());
                ((MainActivity)activity).downloadFile(excelData, fileName);

            }catch (Exception e){
                e.printStackTrace();
            }
        });

    }
    @JavascriptInterface
    public void onProccedPayment(String value) {
        try {
            // The dialog is made and shown on the UI thread, like the rest of the payment work.
            activity.runOnUiThread(() -> {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Loading please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
                try {
                    MSILog.d(TAG, "onProccedPayment clcik");
                    JSONObject jsonData = new JSONObject(value);

                    String orderId = jsonData.getString("orderId");
                    String reqId = jsonData.getString("reqId");
                    String productNames = jsonData.getString("productNames");
                    String currency = jsonData.getString("currency");
                    String msauth = jsonData.getString("msauth");
                    String amount = jsonData.getString("amount");

                    try {
                        Checkout.clearUserData(activity);
                        // Preload Fonts, Images and payment config
                        Checkout.preload(activity);
                        Checkout.preload(activity);
                        checkout.setKeyID("rzp_live_PLACEHOLDER");
                        checkout.setImage(R.drawable.ic_applogo);

                        JSONObject options = new JSONObject();

                        try {
                            // Keys such as "prefill.email" and "theme.color" are put as flat
                            // dotted names, not nested objects.
                            options.put("name", Utils.getUserName(activity));
                            options.put("description", "Acme Payment");
                            options.put("order_id", orderId);
                            options.put("theme.color", "");
                            options.put("currency", currency);
                            options.put("amount", amount);
                            options.put("prefill.email", Utils.getUserEmail(activity));
                            options.put("prefill.contact", Utils.getMobile(activity));

                            JSONObject retryObj = new JSONObject();
                            retryObj.put("enabled", true);
                            // The checkout may retry a failed payment up to 4 times.
                            retryObj.put("max_count", 4);
                            options.put("retry", retryObj);

                            // UPI: allow collect flow, disable intent flow
                            JSONObject method = new JSONObject();
                            JSONObject upi = new JSONObject();
                            upi.put("collect", true);
                            upi.put("intent", false);
                            method.put("upi", upi);
                            options.put("method", method);


                            // The dialog is closed here, just before the checkout screen opens,
                            // and by the finally block below when anything fails.
                            progressDialog.dismiss();
                            checkout.open(activity, options);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((MainActivity) activity).openPaymentSdk(reqId, orderId, amount, currency, productNames, msauth);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog.dismiss();
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void hardReload(String json){
        try{
            JSONObject jsonObject = new JSONObject(json);
            String url = jsonObject.getString("url");
            Log.d(TAG, "hard reload functoin called : " +  url);
            activity.runOnUiThread(() -> ((MainActivity)activity).mWebview.reload());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * File.getName keeps only the text after the last separator, so "../x/data" gives "data". "."
     * and ".." throw IllegalArgumentException, which both download callers catch. An empty name
     * passes through unchanged.
     */
    private static String baseFileName(String name) {
        String base = new File(name).getName();
        if (base.equals("..") || base.equals(".")) {
            throw new IllegalArgumentException("Invalid file name");
        }
        return base;
    }

    @JavascriptInterface
    public void continueCkyc(){
        Intent i = new Intent(activity, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        activity.finish();
    }

}
