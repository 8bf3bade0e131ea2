/*
 * Static entry point to the SDK. A launch stores the calling Context as a PSICallback and starts
 * ImportFileActivity; the longer form also passes a token, a member id and stock data. Names
 * gathered through addFileName are later handed to the callback by updatePSiData, which then
 * always drops the callback, and clearData resets the member id and the names. All state is
 * static, so every caller shares one callback, one member id and one name set until they are
 * reset.
 */
package com.privetix.portfoliosmithsdk.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privetix.portfoliosmithsdk.Activity.ImportFileActivity;
import com.privetix.portfoliosmithsdk.Interface.PSICallback;
import com.privetix.portfoliosmithsdk.PSILog;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PSISdk {
    private static PSICallback psiCallback;
    private static String memberId;
    public static Set<String> fileNames;

    public static void launchPsiSdk(Context context) {
        PSILog.d("PSISDK", "in first constructor :");
        // The cast throws ClassCastException if the Context does not implement PSICallback, and
        // the activity is then never started.
        psiCallback= (PSICallback) context;
        Intent intent = new Intent(context, ImportFileActivity.class);
        context.startActivity(intent);
    }

    public static void launchPsiSdk(Context context, String token, int totalDays, int remainDays, String MemberID, boolean isPremium, ArrayList<HashMap<String, String>> stockData){
        psiCallback= (PSICallback) context;
        // The token goes to PSIUtils rather than into the intent, while the member id is both kept
        // here for isLogin and sent as an extra.
        PSIUtils.setToken(token);
        memberId = MemberID;
        PSILog.d("PSISDK", "Token set");
        Intent intent = new Intent(context, ImportFileActivity.class);
        intent.putExtra("totalDays",totalDays);
        intent.putExtra("remainDays",remainDays);
        intent.putExtra("isPremium",isPremium);
        intent.putExtra("stocksData",stockData);
        intent.putExtra("memberId",MemberID);
        context.startActivity(intent);

    }

    /**
     * True only for a non-null, non-empty member id, which only the longer launchPsiSdk sets;
     * clearData makes this false again.
     */
    public static boolean isLogin(){
        Log.d("TAG", "member id is : " + memberId);
        return memberId != null && !memberId.isEmpty();
    }

    /**
     * The callback fires only if at least one name was added. The callback is cleared even when it
     * throws or is skipped, so a second call does nothing until the next launch.
     */
    public static void updatePSiData() {
        try {
            if (fileNames == null)
                fileNames = new HashSet<>();
            if (psiCallback != null && fileNames.size() != 0) {
                psiCallback.getPsiData(memberId, fileNames);
                Log.d("TAG", "on BackPressed : inside callback " + fileNames);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        psiCallback = null;
    }

    public static void clearData() {
        memberId = null;
        fileNames = null;
    }

    /**
     * Uses psiCallback with no null check, so it must run after a launch and before updatePSiData
     * clears the callback, or it throws NullPointerException.
     */
    public static void getPsiReport(ArrayList<HashMap<String, String>> userPortfolioData) {
      psiCallback.getPsiReportData(userPortfolioData);
    }

    /**
     * Creates the set on first use; because it is a HashSet, a repeated name is kept only once, so
     * each distinct name reaches the callback a single time.
     */
    public static void addFileName(String name) {
        try {
            if (fileNames == null)
                fileNames = new HashSet<>();
            fileNames.add(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
