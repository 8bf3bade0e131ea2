/*
 * Checked exception that carries a message together with a list of string-keyed rows, which a
 * catcher can read back through getDataList.
 */
package com.privetix.portfoliosmithsdk.exceptions;

import java.util.ArrayList;
import java.util.HashMap;

public class PSIFileException extends Exception {
    private String message;
    private ArrayList<HashMap<String,String>> dataList;

    /**
     * With this constructor the message and the row list both stay null, so getDataList returns
     * null.
     */
    public PSIFileException(){}

    public PSIFileException(String message,ArrayList<HashMap<String,String>> dataList){
        super(message);
        this.dataList=dataList;
        this.message=message;
    }

    public ArrayList<HashMap<String, String>> getDataList() {
        return dataList;
    }
}
