/*
 * Plain holder for one instrument entry: its list-instrument id, symbol, name, exchange, display
 * text, link and master score. The constructor sets every field, and each field can be replaced
 * through its setter. None of the fields carries a JSON key annotation.
 */
package io.daltavan.android.model;

public class AlertBuyData {

    /**
     * Matches the listInstrumentId field of AlertInstrumentList in both name and type.
     */
    private int listInstrumentId;
    private String symbol;
    private String name;
    private String exchange;
    private String displayText;
    private String symbolUrl;
    /**
     * Stored as a String, and nothing here parses it as a number or checks its range.
     */
    private String masterScore;

    /**
     * Stores the arguments as given, in parameter order, with no null or range checks.
     */
    public AlertBuyData(int listInstrumentId, String symbol, String name, String exchange, String displayText, String symbolUrl, String masterScore) {
        this.listInstrumentId = listInstrumentId;
        this.symbol = symbol;
        this.name = name;
        this.exchange = exchange;
        this.displayText = displayText;
        this.symbolUrl = symbolUrl;
        this.masterScore = masterScore;
    }

    public int getListInstrumentId() {
        return listInstrumentId;
    }

    public void setListInstrumentId(int listInstrumentId) {
        this.listInstrumentId = listInstrumentId;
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

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getSymbolUrl() {
        return symbolUrl;
    }

    public void setSymbolUrl(String symbolUrl) {
        this.symbolUrl = symbolUrl;
    }

    public String getMasterScore() {
        return masterScore;
    }

    public void setMasterScore(String masterScore) {
        this.masterScore = masterScore;
    }
}
