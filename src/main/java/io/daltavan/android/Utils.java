/*
 * Static helpers for an Android app. Most methods write or read one value in a SharedPreferences
 * file: the PREF_NAME file (device, mobile, member, provider, refer code, auth cookie, recent
 * searches), PREF_MY_PREF (height, width), "USER_AUTHORIZATION", "install_refer" and "psi_token".
 * Each save method pairs with a getter on the same file and key, and a null or zero argument
 * removes the key so the getter falls back to its default. The other methods style views, check
 * connectivity, send analytics, parse phone numbers with libphonenumber and turn a JSON array into
 * CSV text.
 */
package io.daltavan.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import io.daltavan.android.model.RecentSearchModel;
import io.daltavan.android.util.MSILog;
import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {
    /**
     * Holds the analytics instance last fetched by firebaseAnalytics; it is reassigned on every
     * call there and stays null until that method has run once.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    private static final String PREF_MEMBER_ID = "member_id";
    private static final String PREF_MOBILE = "mobile_number";
    private static final String PREF_DEVICE_ID = "device_id";
    /**
     * Holds most identity keys, but the height and width keys live in PREF_MY_PREF, so a getter
     * must open the same file as its setter or it only ever sees the default.
     */
    private static final String PREF_NAME = "device_id_pref";
    private static final String PROVIDER_ID = "provider_id";
    private static final String PREF_REFER_CODE = "refer_code";
    private static final String PREF_AUTH_COOKIE = "auth_cookie";
    private static final String PREF_RECENT_SEARCH= "recent_search";
    private static final String TAG = Utils.class.getSimpleName();
    private static final String PREF_HEIGHT  ="height";
    private static final String PREF_WIDTH  ="width";
    private static final String  PREF_MY_PREF= "MyPref";

    /**
     * A null id removes the key, so getDeviceId then returns null rather than an older value;
     * apply() updates the in-memory copy at once, so a following get already sees the change.
     */
    public static void saveDeviceId(String deviceId, Context context) {
        SharedPreferences prefsIdPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsIdPref.edit();
        if(deviceId != null)
            editor.putString(PREF_DEVICE_ID, deviceId).apply();
        else
            editor.remove(PREF_DEVICE_ID).apply();
    }

    /**
     * Same pattern as saveDeviceId: null clears the key and getMobile then returns null.
     */
    public static void saveMobile(String mobile, Context context) {
        SharedPreferences prefsIdPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsIdPref.edit();
        if(mobile != null)
            editor.putString(PREF_MOBILE, mobile).apply();
        else
            editor.remove(PREF_MOBILE).apply();
    }

    /**
     * Replaces the stored value with the whole set serialized as one Gson JSON string and does not
     * merge with what is stored, so callers pass the complete set (read with getRecentSearch,
     * change it, write back). An empty set removes the key; mSet must not be null because size()
     * is called on it.
     */
    public static void setRecentSearch(HashSet<RecentSearchModel> mSet, Context context) {
        SharedPreferences prefsIdPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsIdPref.edit();
        Gson gson= new Gson();
        String jsonStr= gson.toJson(mSet);
        if(mSet.size() >0)
            editor.putString(PREF_RECENT_SEARCH, jsonStr).apply();
        else
            editor.remove(PREF_RECENT_SEARCH).apply();
    }

    /**
     * Returns a new empty set when nothing is stored, otherwise the set rebuilt from the JSON that
     * setRecentSearch wrote.
     */
    public static HashSet<RecentSearchModel> getRecentSearch(Context context) {
        HashSet<RecentSearchModel> mModel= new HashSet<RecentSearchModel>();
        String recentSearch =
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_RECENT_SEARCH, null);
        if(recentSearch!= null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type HashSet<RecentSearchModel>
            // at runtime, so Gson builds RecentSearchModel elements instead of generic maps.
            mModel = gson.fromJson(recentSearch, new TypeToken<HashSet<RecentSearchModel>>() {
            }.getType());
        }
        return mModel;
    }

    /**
     * A null provider removes the key; getProviderId then returns an empty string, not null.
     */
    public static void saveProviderId(String provider, Context context) {
        SharedPreferences prefsIdPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsIdPref.edit();
        if(provider != null)
            editor.putString(PROVIDER_ID, provider).apply();
        else
            editor.remove(PROVIDER_ID).apply();
    }
    /**
     * Zero means no member and removes the key; since getMemberId also defaults to 0, saving 0 and
     * never saving read back the same.
     */
    public static void saveMemberId(int memberId, Context context) {
        SharedPreferences prefsIdPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsIdPref.edit();
        if(memberId != 0)
            editor.putInt(PREF_MEMBER_ID, memberId).apply();
        else
            editor.remove(PREF_MEMBER_ID).apply();
    }

    /**
     * Stored in the PREF_MY_PREF file, not PREF_NAME; 0 removes the key and getDeviceHeight then
     * returns 0.
     */
    public static void saveDeviceHeight(int height, Context context) {
        SharedPreferences prefsIdPref = context.getSharedPreferences(PREF_MY_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsIdPref.edit();
        if(height != 0)
            editor.putInt(PREF_HEIGHT, height).apply();
        else
            editor.remove(PREF_HEIGHT).apply();
    }

    /**
     * Same as saveDeviceHeight for the width key in PREF_MY_PREF.
     */
    public static void saveDeviceWidth(int width, Context context) {
        SharedPreferences prefsIdPref = context.getSharedPreferences(PREF_MY_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsIdPref.edit();
        if(width != 0)
            editor.putInt(PREF_WIDTH, width).apply();
        else
            editor.remove(PREF_WIDTH).apply();
    }

    /**
     * Null removes the key, so getReferCode then returns null.
     */
    public static void saveReferCode(String referCode, Context context) {
        SharedPreferences prefsIdPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsIdPref.edit();
        if(referCode != null)
            editor.putString(PREF_REFER_CODE, referCode).apply();
        else
            editor.remove(PREF_REFER_CODE).apply();
    }

    /**
     * Null removes the key; getUserAuthCookie then returns null and getDefaultAuth substitutes its
     * fixed fallback.
     */
    public static void saveAuthCookie(String authCookie, Context context) {
        SharedPreferences prefsIdPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsIdPref.edit();
        if(authCookie != null)
            editor.putString(PREF_AUTH_COOKIE, authCookie).apply();
        else
            editor.remove(PREF_AUTH_COOKIE).apply();
    }

    public static String getDeviceId(Context context) {
        String deviceId =
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_DEVICE_ID, null);
        return deviceId;
    }

    public static String getMobile(Context context) {
        String mobile =
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_MOBILE, null);
        return mobile;
    }

    /**
     * Unlike the other PREF_NAME string getters this defaults to "" rather than null, so callers
     * must test for empty, not for null.
     */
    public static String getProviderId(Context context) {
        String provider =
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PROVIDER_ID, "");
        return provider;
    }

    /**
     * Reads the "authorization" key from the USER_AUTHORIZATION file, which is separate from the
     * cookie saved by saveAuthCookie; nothing in this class writes this key.
     */
    public static String getAuth(Context context) {
        String authorization =
                context.getSharedPreferences("USER_AUTHORIZATION", Context.MODE_PRIVATE).getString("authorization", null);
        return authorization;
    }

    /**
     * Maps the missing-member value 0 to -1: after saveMemberId(0) this returns -1, after
     * saveMemberId(42) it returns 42.
     */
    public static int getDefaultMemberId(Context context) {
        int member = getMemberId(context);
        member = member != 0 ? member : -1;
        return member;
    }

    /**
     * Only a null cookie is replaced by the fixed fallback string; a stored empty string is
     * returned as it is.
     */
    public static String getDefaultAuth(Context context) {
        String auth = getUserAuthCookie(context);
        auth = auth != null ? auth : "0000+ExampleCoINDUID-0000000000000+ExampleCoINDUID-0000000000000";
        return auth;
    }

    public static int getMemberId(Context context) {
        int memberId =
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(PREF_MEMBER_ID, 0);
        return memberId;
    }

    /**
     * Returns 0 when no height was saved or it was cleared by saving 0.
     */
    public static int getDeviceHeight(Context context) {
        int height =
                context.getSharedPreferences(PREF_MY_PREF, Context.MODE_PRIVATE).getInt(PREF_HEIGHT, 0);
        return height;
    }

    public static int getDeviceWidth(Context context) {
        int width =
                context.getSharedPreferences(PREF_MY_PREF, Context.MODE_PRIVATE).getInt(PREF_WIDTH, 0);
        return width;
    }

    public static String getReferCode(Context context) {
        String referCode =
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_REFER_CODE, null);
        return referCode;
    }

    /**
     * Replaces every filter on the EditText with one LengthFilter, so filters set earlier are
     * dropped; with length 10, typed or pasted text past 10 characters is cut off.
     */
    public static void setEditTextMaxLength(EditText editText, int length) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(length);
        editText.setFilters(filterArray);
    }


    /**
     * Read by getDefaultAuth; null when no cookie was saved or it was cleared.
     */
    public static String getUserAuthCookie(Context context) {
        String authCookie =
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_AUTH_COOKIE, null);
        return authCookie;
    }

    /**
     * Returns the dd/MM/yyyy string written by saveDate, or "" when never saved, which
     * compareDates treats as a parse failure.
     */
    public static String getSavedDate(Context context){
        String date =
                context.getSharedPreferences("USER_AUTHORIZATION", Context.MODE_PRIVATE).getString("date", "");
        return date;
    }
    /**
     * Returns the string written by saveDateForForceUpdate, or "" when never saved.
     */
    public static String getSavedDateforUpdate(Context context){
        String date =
                context.getSharedPreferences("USER_AUTHORIZATION", Context.MODE_PRIVATE).getString("dateforupdate", "");
        return date;
    }

    /**
     * This, getInsatallRefer and getUserPasskey default to "", and nothing in this class writes
     * their keys.
     */
    public static String getUserEmail(Context context){
        String emailid =
                context.getSharedPreferences("USER_AUTHORIZATION", Context.MODE_PRIVATE).getString("emailId", "");
        return emailid;
    }

    public static String getInsatallRefer(Context context){
        String install_refer =
                context.getSharedPreferences("install_refer", Context.MODE_PRIVATE).getString("install_refer", "");
        return install_refer;
    }

    public static String getUserPasskey(Context context){
        String passkey =
                context.getSharedPreferences("USER_AUTHORIZATION", Context.MODE_PRIVATE).getString("passKey", "");
        return passkey;
    }

    /**
     * Walks the view tree depth-first: a ViewGroup recurses into each child, and any other
     * TextView, including subclasses such as Button and EditText, gets the font; other views are
     * left unchanged.
     */
    public static void setRegularFont(View v, Context ctx) {
        if (v != null) {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    if (child != null) {
                        setRegularFont(child, ctx);
                    }
                }
            } else if (v instanceof TextView) {
                TextView tv = (TextView) v;
                if (tv != null) {
                    tv.setTypeface(getFontAwesome(ctx));
                }

            }
        }
    }

    /**
     * Creates a new Typeface from the bundled asset on every call, once per TextView visited by
     * setRegularFont; Typeface.createFromAsset throws a RuntimeException if the asset is missing.
     */
    private  static Typeface getFontAwesome(Context ctx) {
        return Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont-4.0.3.ttf");
    }

    /**
     * The "Guest" default covers a missing key, and the isEmpty check also maps a stored empty
     * string to "Guest", so the result is never empty.
     */
    public static String getUserDetails(Context context) {
        String userAuth =
                context.getSharedPreferences("USER_AUTHORIZATION", Context.MODE_PRIVATE).getString("userauth", "Guest");
        if (TextUtils.isEmpty(userAuth) ) {
            return "Guest";
        }
        else {
            return userAuth;
        }
    }

    public static void sendFabricEvent(String name, String type) {
        Bundle params = new Bundle();
        params.putString("content", name);
        params.putString("content_type", type);
    }

    /**
     * Opens the store listing with an ACTION_VIEW intent; startActivity throws
     * ActivityNotFoundException if no app on the device can handle it.
     */
    public static void openAppInPlayStore(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=ind.exampleco.androidapp&hl=en")));
    }

    /**
     * Hides the keyboard using the window token of the focused view; when no view has focus,
     * getCurrentFocus returns null and the resulting exception is caught and printed, so the call
     * does nothing.
     */
    public static void hideSoftKeyboard(Activity context) {
        try {
            if (context != null) {
                InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus()
                    .getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The passed context is used only to inflate toast_custom and fill tv_toast; the Toast itself
     * is built on the application context from FacebookSdk, so it does not depend on the calling
     * activity.
     */
    public static void makeToast(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.toast_custom, null);
        TextView tv = toastView.findViewById(R.id.tv_toast);
        tv.setText(msg);
        Toast toast = new Toast(FacebookSdk.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * On API 21 and later this needs an active network in state CONNECTED and at least one network
     * from getAllNetworks; below 21 it accepts a connected Wi-Fi or mobile network only. Every
     * other case returns false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = cm.getAllNetworks();
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networks.length != 0 && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        } else {
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((netInfo != null && netInfo.isConnected()) || (mobInfo != null && mobInfo.isConnected())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the layout params carry no margins; requestLayout is needed because
     * changing the params object in place does not trigger a new layout pass.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public static void setPadding(View v, int l, int t, int r, int b) {
        v.setPadding(l, t, r, b);
    }

    /**
     * Masks the size bits of screenLayout and compares them with SIZE_LARGE (3), so large and
     * xlarge (4) screens count as tablets while normal (2) does not.
     */
    public static boolean isTablet(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * Scans the running app processes for the current pid and returns its name; it returns null
     * when no entry matches, or when any exception is thrown during the lookup (the exception is
     * printed).
     */
    public static String getProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if(process.pid == pid) {
                    return process.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each page open goes to three sinks in order: the screen name and a "ScreenView" event
     * through Analytics, then the Firebase events in firebaseAnalytics.
     */
    public static void reportPageOpenEvent(Context context, String event) {
        Analytics.sendScreenNameToGA(event);
        Analytics.sendEventToGA(context, "ScreenView", event);
        firebaseAnalytics(context, event);
    }
    /**
     * Logs one bundle, with the event name as ITEM_NAME, under four standard Firebase events, so
     * one page open counts in each. On every call it also re-enables collection and sets the
     * session timeout to 5*60*1000 = 300000 ms, five minutes.
     */
    public static void firebaseAnalytics(Context context, String event){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, event);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.CAMPAIGN_DETAILS, bundle);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.GENERATE_LEAD, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setSessionTimeoutDuration(5 * 60 * 1000);
    }

    public static void reportAppmetricaEvent(String type){

    }

    /**
     * Defaults to "" when no name is stored in USER_AUTHORIZATION.
     */
    public static String getUserName(Context context){
        String name =
                context.getSharedPreferences("USER_AUTHORIZATION", Context.MODE_PRIVATE).getString("name", "");
        return name;
    }

    /**
     * Overwrites "date" with today in dd/MM/yyyy, using the default locale and time zone; only the
     * day is kept, which is all compareDates needs.
     */
    public static void saveDate(Context context){
        SharedPreferences prefsIdPref = context.getSharedPreferences("USER_AUTHORIZATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsIdPref.edit();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = formatter.format(c.getTime());
        editor.putString("date", formattedDate).apply();
    }

    /**
     * Same as saveDate but under "dateforupdate", so the two dates can be compared independently.
     */
    public static void saveDateForForceUpdate(Context context){
        SharedPreferences prefsIdPref = context.getSharedPreferences("USER_AUTHORIZATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsIdPref.edit();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = formatter.format(c.getTime());
        editor.putString("dateforupdate", formattedDate).apply();
    }

    /**
     * Returns true when the saved day differs from today in either direction, and false when it is
     * the same day or savedDate cannot be parsed, such as the "" from an unsaved date. Only parse
     * exceptions are caught, so savedDate must not be null.
     */
    public static boolean compareDates(String savedDate){
        boolean isPrompt = false;
        int result = -1;
        Calendar c = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // Today is formatted and then parsed again so both Date values fall at midnight of their
        // day; without this the time of day would make every comparison unequal.
        String todayDate = formatter.format(c.getTime());
        try {
            Date date1 = formatter.parse(savedDate);
            Date todaysDate = formatter.parse(todayDate);
            // A date saved yesterday gives -1 and one saved today gives 0; any non-zero result
            // sets isPrompt.
            result = date1.compareTo(todaysDate);
            if (result != 0) {
                isPrompt = true;
            }

        } catch (ParseException e)
        {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
     return isPrompt;
    }

    /**
     * Expects a JSON array of objects. The header comes from the keys of the first row only,
     * joined with ", ", while the values of every row are joined with "," and each row ends in a
     * newline. For [{"a":"1,2","b":"x"}] the result is "a, b\n12,x\n"; "[]" gives "\n", and any
     * exception gives "".
     */
    public static String getInCSVFromJson(String json){
        String result="";
        String header="";
        try {
            JSONArray rows=new JSONArray(json);
            for(int rowIndex=0;rowIndex<rows.length();rowIndex++) {
                String line = "";
                JSONObject row = rows.getJSONObject(rowIndex);
                Iterator iterator = row.keys();
                while (iterator.hasNext()) {
                    String keys = iterator.next().toString();
                    if (rowIndex == 0) {
                        if (header.length() == 0) {
                            header = keys;
                        } else {
                            header = header + ", " + keys;
                        }
                    }
                    // Commas are stripped from each value because values are not quoted, so a
                    // comma inside one would split it into two columns.
                    String  values =  row.getString(keys).replace(",","");
                    if (line.length() == 0) {
                        line = values;
                    } else {
                        // When the line so far ends in a newline, the next value is appended
                        // without a separating comma.
                        if(!(""+line.charAt(line.length()-1)).equals("\n")){
                            line = line + "," + values;
                        }else{
                            line = line + values;
                        }
                    }
                }
                result = result +line+"\n";
            }
            header=header+"\n";
            result = header+result;
            return result;
        }catch (Exception e){
            Log.e("Utils","Non-Fatal Exception: "+e.getMessage());
        }
        return "";
    }


    public static Uri getUriFiles(Context mContext, File file) {
        Uri contentUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Content Uri starts with content://
            contentUri = FileProvider.getUriForFile(
                    mContext,
                    mContext.getApplicationContext().getPackageName() + ".fileprovider",
                    file);
        } else {
            contentUri = Uri.fromFile(file);
        }
        return contentUri;
    }

    /**
     * countryCode is the default region for numbers written without a leading +; the result has no
     * country code, so "+44 20 7946 0123" with region "GB" gives "2079460123". On a parse failure
     * the input is returned unchanged.
     */
    public static String getNationalNumber(Context context,String phoneNumber,String countryCode){
        PhoneNumberUtil phoneNumberUtil= PhoneNumberUtil.createInstance(context);
        try {
            Phonenumber.PhoneNumber phoneNumber1=phoneNumberUtil.parse(phoneNumber,countryCode);
            return phoneNumber1.getNationalNumber()+"";
        }catch (NumberParseException e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * Returns libphonenumber's isValidNumber verdict for the parsed number in its region, and
     * false when the text cannot be parsed.
     */
    public static Boolean isValidMobileNumber(Context context,String phoneNumber,String countryCode){
        PhoneNumberUtil phoneNumberUtil= PhoneNumberUtil.createInstance(context);
        try {
            Phonenumber.PhoneNumber phoneNumber1=phoneNumberUtil.parse(phoneNumber,countryCode);
            return phoneNumberUtil.isValidNumber(phoneNumber1);
        }catch (NumberParseException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Kept in its own "psi_token" file; SharedPreferences treats putString with null like remove,
     * and getPsiToken then returns "".
     */
    public static void setPSIToken(Context context,String token){
        SharedPreferences prefsIdPref = context.getSharedPreferences("psi_token", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsIdPref.edit();
        editor.putString("psi_token", token).apply();
    }

    public static String getPsiToken(Context context){
        SharedPreferences preferences = context.getSharedPreferences("psi_token",Context.MODE_PRIVATE);
        return preferences.getString("psi_token","");
    }

    /**
     * The bytes come from the platform default charset (UTF-8 on Android) and NO_WRAP keeps the
     * output on one line, so "abc" becomes "YWJj".
     */
    public static String convertIntoBase64(String data) {
        byte[] data1 = data.getBytes();
        String base64 = Base64.encodeToString(data1, Base64.NO_WRAP);
        return base64;
    }

    /**
     * Returns the national number, not a country code. The default region is read from a new
     * CountryCodePicker built only for that, and numbers that start with + keep their own country
     * code. Any exception is logged and the input is returned unchanged.
     */
    public static String parseCountryCode(Context context, String mobileNumber) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(context);
        try {
            CountryCodePicker ccp = new CountryCodePicker(context);
            MSILog.d(TAG, "country code picker : " + ccp.getDefaultCountryNameCode());
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(mobileNumber, ccp.getDefaultCountryNameCode());
            return String.valueOf(phoneNumber.getNationalNumber());
        } catch (Exception e) {
            MSILog.d(TAG,"Exception is  "+ e.getLocalizedMessage());
        }
        return mobileNumber;
    }
}
