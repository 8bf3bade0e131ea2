/*
 * Holds one subscription transaction as parsed by Gson: amount, total and remaining usage, a
 * transaction id and three date strings. It uses the same keys as
 * PortfolioSubscriptionModel.Transaction but is a top-level class. Values pass through setters and
 * getters unchanged.
 */
package io.daltavan.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PsiSubscriptionDetails {

    @SerializedName("amount")
    @Expose
    private Integer amount;

    @SerializedName("totalUsage")
    @Expose
    private Integer totalUsage;


    @SerializedName("remainingUsage")
    @Expose
    private Integer remainingUsage;


    @SerializedName("transactionId")
    @Expose
    private String transactionId;


    /**
     * Dates stay as unparsed strings, and the integers are boxed, so absent keys give null.
     */
    @SerializedName("tranDate")
    @Expose
    private String tranDate;



    @SerializedName("subStartDate")
    @Expose
    private String subStartDate;


    @SerializedName("subEndDate")
    @Expose
    private String subEndDate;

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getTotalUsage() {
        return totalUsage;
    }

    public void setTotalUsage(Integer totalUsage) {
        this.totalUsage = totalUsage;
    }

    public Integer getRemainingUsage() {
        return remainingUsage;
    }

    public void setRemainingUsage(Integer remainingUsage) {
        this.remainingUsage = remainingUsage;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTranDate() {
        return tranDate;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public String getSubStartDate() {
        return subStartDate;
    }

    public void setSubStartDate(String subStartDate) {
        this.subStartDate = subStartDate;
    }

    public String getSubEndDate() {
        return subEndDate;
    }

    public void setSubEndDate(String subEndDate) {
        this.subEndDate = subEndDate;
    }
}
