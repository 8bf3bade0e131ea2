/*
 * Callback with three hooks: one receives a list of string maps, one a portfolio name with a set
 * of symbols, and one three subscription strings.
 */
package com.privetix.portfoliosmithsdk.Interface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public interface PSICallback {

    void getPsiReportData(ArrayList<HashMap<String, String>> portfolioNames);
    void getPsiData(String portfolioName,Set<String> symbolList);
    void updateSubscription(String packageType,String premium_plan,String premium_status_code);
}
