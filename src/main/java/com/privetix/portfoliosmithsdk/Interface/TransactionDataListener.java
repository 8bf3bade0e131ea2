/*
 * Callback that receives transaction rows as a list of string-to-string maps.
 */
package com.privetix.portfoliosmithsdk.Interface;

import java.util.ArrayList;
import java.util.HashMap;

public interface TransactionDataListener {

    void onReadTransaction(ArrayList<HashMap<String,String>> data);
}
