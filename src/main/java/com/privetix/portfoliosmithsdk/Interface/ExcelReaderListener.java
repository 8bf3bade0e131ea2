/*
 * Callback that receives spreadsheet rows, each row as a map of string keys to string values.
 */
package com.privetix.portfoliosmithsdk.Interface;

import java.util.ArrayList;
import java.util.HashMap;

public interface ExcelReaderListener {

    void onReadExcelCompleted(ArrayList<HashMap<String, String>> data);
}
