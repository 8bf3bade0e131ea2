/*
 * Static entry point that starts ImportFileActivity and keeps process-wide state for it: the
 * launching context cast to PSICallback, the member id and a set of file names. Each launchPsiSdk
 * overload stores the callback first, then passes its arguments to the activity as intent extras;
 * the token goes to PSIUtils instead. getPsiReport and updateSubscriptionCount call back through
 * the stored callback, so a launch must come before them, and updatePSiData sets it to null again.
 */
package com.privetix.portfoliosmithsdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privetix.portfoliosmithsdk.Activity.ImportFileActivity;
import com.privetix.portfoliosmithsdk.Interface.PSICallback;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PSISdk {
    private static PSICallback psiCallback;
    public static final String TAG = "PSISdk";
    private static String memberId;

    public static Set<String> fileNames;

    /*****
     * launch sdk without authantication
     *
     ***/

    public static void launchPsiSdk(Context context) {
        PSILog.d(TAG,"in first constructor :");
        // The cast fails with ClassCastException unless the launching context implements
        // PSICallback.
        psiCallback = (PSICallback) context;
        Intent intent = new Intent(context, ImportFileActivity.class);
        context.startActivity(intent);
    }


    /*****
     * launch sdk
     *
     @param context is activity that start Psi sdk
     @param memberId to check subscription
     *
     ***/

    public static void launchPsiSdk(Context context, String token, int totalDays, int remainDays, String memberId, boolean isPremium, ArrayList<HashMap<String, String>> stocksData ) {
        psiCallback = (PSICallback) context;
        PSIUtils.setToken(token);
        PSISdk.memberId = memberId;
        PSILog.d(TAG, "Token set");
        Intent intent = new Intent(context, ImportFileActivity.class);
        intent.putExtra("totalDays",totalDays);
        intent.putExtra("remainDays",remainDays);
        intent.putExtra("isPremium",isPremium);
        intent.putExtra("stocksData",stocksData);
        intent.putExtra("memberId",memberId);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, but also passes msAuth and portfolioId as extras.
     */
    public static void launchPsiSdk(Context context, String token, int totalDays, int remainDays, String memberId, boolean isPremium, String msAuth, ArrayList<HashMap<String, String>> stocksData , String portfolioId) {
        psiCallback = (PSICallback) context;
        PSIUtils.setToken(token);
        PSISdk.memberId = memberId;
        PSILog.d(TAG, "Token set");
        Intent intent = new Intent(context, ImportFileActivity.class);
        intent.putExtra("totalDays",totalDays);
        intent.putExtra("remainDays",remainDays);
        intent.putExtra("isPremium",isPremium);
        intent.putExtra("msAuth",msAuth);
        intent.putExtra("stocksData",stocksData);
        intent.putExtra("memberId",memberId);
        intent.putExtra("portfolioId",portfolioId);
        context.startActivity(intent);
    }

    /**
     * Chheck is User login
     *
     * @return("true","false")
     *               is false user is not login
     */
    public static boolean isLogin() {
        Log.d("PSISdk","member id is : "+memberId);
        // True only for a non-null, non-empty member id, so it turns false after clearData.
        return memberId != null && !memberId.isEmpty();
    }

    public static void updatePSiData() {
        psiCallback = null;
    }


    /**
     * Leaves the stored callback in place; only updatePSiData clears that.
     */
    public static void clearData() {
        PSISdk.memberId = null;
        PSISdk.fileNames = null;
    }

    /**
     * get Report Data
     *
     */
    public static void getPsiReport(ArrayList<HashMap<String, String>> data){
        // Throws NullPointerException if no launch has stored a callback or updatePSiData has
        // cleared it.
        psiCallback.getPsiReportData(data);
    }
    public  static void addFileName(String fileName){
        try {
            // The set is created on first use, and HashSet keeps a repeated name only once.
            if (fileNames == null){

                fileNames = new HashSet<>();
            }
            fileNames.add(fileName);
        } catch (Exception e){
          e.printStackTrace();
        }
    }

    public static void updateSubscriptionCount(String count){
        // A null count is ignored, and any exception from the callback, including a missing one,
        // is caught and printed.
        if(count!=null) {
            try{
                psiCallback.updateSubscription(PSISdk.memberId, "108", count);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
