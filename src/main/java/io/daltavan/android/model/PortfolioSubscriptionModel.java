/*
 * Describes a subscription read through Gson: purchase and expiry dates, total and remaining usage
 * counts, and a list of Transaction records with their own usage counts and dates. Every field has
 * an explicit JSON key equal to its name, so renaming a field does not change its key. Values are
 * only stored and returned; nothing checks that remainingUsage stays within totalUsage or that the
 * dates parse.
 */
package io.daltavan.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PortfolioSubscriptionModel {

    @SerializedName("originalPurchaseDate")
    private String originalPurchaseDate;

    /**
     * Usage counts are boxed Integer, so they are null when the key is absent, and unboxing them
     * into an int throws NullPointerException.
     */
    @SerializedName("totalUsage")
    private Integer totalUsage;

    @SerializedName("remainingUsage")
    private Integer remainingUsage;

    @SerializedName("expiryDate")
    private String expiryDate;

    /**
     * Gson replaces this null default when the key is present, and the constructor also overwrites
     * it, so callers must still handle a null list.
     */
    @SerializedName("transactions")
    private ArrayList<Transaction> transactions = null;

    /**
     * This is the only constructor and it takes all five values, so there is no no-argument
     * constructor. Gson therefore allocates instances without running it and sets fields by
     * reflection.
     */
    public PortfolioSubscriptionModel(String originalPurchaseDate, Integer totalUsage, Integer remainingUsage, String expiryDate, ArrayList<Transaction> transactions) {
        this.originalPurchaseDate  = originalPurchaseDate;
        this.totalUsage = totalUsage;
        this.remainingUsage = remainingUsage;
        this.expiryDate = expiryDate;
        this.transactions = transactions;
    }

    public String getOriginalPurchaseDate() {
        return originalPurchaseDate;
    }

    public void setOriginalPurchaseDate(String originalPurchaseDate) {
        this.originalPurchaseDate = originalPurchaseDate;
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

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public ArrayList<Transaction> getTransactions() {
        return transactions;
    }

    public void setTransactions(ArrayList<Transaction> transactions) {
        this.transactions = transactions;
    }


    /**
     * A non-static inner class: each instance holds a reference to an enclosing
     * PortfolioSubscriptionModel, so code outside must create one as model.new Transaction(). Its
     * JSON keys match PsiSubscriptionDetails field for field.
     */
    public class Transaction {

        @SerializedName("amount")
        private Integer amount;

        @SerializedName("totalUsage")
        private Integer totalUsage;

        @SerializedName("remainingUsage")
        private Integer remainingUsage;

        @SerializedName("transactionId")
        private String transactionId;

        /**
         * Dates are kept as raw strings; no format is parsed or checked here.
         */
        @SerializedName("tranDate")
        private String tranDate;

        @SerializedName("subStartDate")
        private String subStartDate;

        @SerializedName("subEndDate")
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
}
