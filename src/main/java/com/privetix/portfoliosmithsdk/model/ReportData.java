/*
 * Gson-mapped report payload that holds a portfolio id, a short-sell flag, cash, rec_id and the
 * user's portfolio rows, each bound to its JSON key by @SerializedName. @Expose only matters when
 * Gson is built to exclude fields without it; every field here carries it.
 */
package com.privetix.portfoliosmithsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportData {
    @SerializedName("portfolio_id")
    @Expose
    private Integer portfolioId;
    /**
     * allowShortSell and cash are boxed Integers, like the two ids, so a key missing from the JSON
     * leaves them null rather than 0, and unboxing one into an int then throws
     * NullPointerException.
     */
    @SerializedName("allowShortSell")
    @Expose
    private Integer allowShortSell;
    @SerializedName("cash")
    @Expose
    private Integer cash;
    @SerializedName("rec_id")
    @Expose
    private Integer recId;
    /**
     * Each row maps string column names to string values; the null initializer means an absent key
     * yields null, not an empty list, so callers must check for null before iterating.
     */
    @SerializedName("user_portfolio_data")
    @Expose
    private ArrayList<HashMap<String, String>> userPortfolioData = null;

    public Integer getAllowShortSell() {
        return allowShortSell;
    }

    public void setAllowShortSell(Integer allowShortSell) {
        this.allowShortSell = allowShortSell;
    }

    public Integer getCash() {
        return cash;
    }

    public void setCash(Integer cash) {
        this.cash = cash;
    }

    public Integer getPortfolioId() {
        return portfolioId;
    }

    public void setPortfolioId(Integer portfolioId) {
        this.portfolioId = portfolioId;
    }

    public Integer getRecId() {
        return recId;
    }

    public void setRecId(Integer recId) {
        this.recId = recId;
    }

    public ArrayList<HashMap<String, String>> getUserPortfolioData() {
        return userPortfolioData;
    }

    public void setUserPortfolioData(ArrayList<HashMap<String, String>> userPortfolioData) {
        this.userPortfolioData = userPortfolioData;
    }
}
