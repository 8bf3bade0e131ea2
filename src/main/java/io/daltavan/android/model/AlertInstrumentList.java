/*
 * Gson mapping for one instrument entry of an alert list. Each field is bound by @SerializedName
 * to a JSON key spelled the same way. AlertList holds a list of these under listInstruments, so a
 * parsed alert list carries its instruments nested inside it. The getters and setters only read
 * and write fields, with no checks.
 */
package io.daltavan.android.model;

import com.google.gson.annotations.SerializedName;

public class AlertInstrumentList {

    /**
     * The int fields keep their default of 0 when their key is missing, so a 0 here cannot be told
     * apart from an absent value.
     */
    @SerializedName("listInstrumentId")
    private int listInstrumentId;
    @SerializedName("instrumentId")
    private int instrumentId;
    /**
     * Points back to the owning list and matches AlertList.listId by name.
     */
    @SerializedName("listId")
    private int listId;
    @SerializedName("symbol")
    private String symbol;
    @SerializedName("name")
    private String name;
    /**
     * An integer ordering key; nothing in this class sorts by it.
     */
    @SerializedName("displaySeqNo")
    private int displaySeqNo;
    @SerializedName("symbolUrl")
    private String symbolUrl;
    @SerializedName("displayText")
    private String displayText;

    public int getListInstrumentId() {
        return listInstrumentId;
    }

    public void setListInstrumentId(int listInstrumentId) {
        this.listInstrumentId = listInstrumentId;
    }

    public int getInstrumentId() {
        return instrumentId;
    }

    public void setInstrumentId(int instrumentId) {
        this.instrumentId = instrumentId;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDisplaySeqNo() {
        return displaySeqNo;
    }

    public void setDisplaySeqNo(int displaySeqNo) {
        this.displaySeqNo = displaySeqNo;
    }

    public String getSymbolUrl() {
        return symbolUrl;
    }

    public void setSymbolUrl(String symbolUrl) {
        this.symbolUrl = symbolUrl;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
}
