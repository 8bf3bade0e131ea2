package io.daltavan.android.model;

/**
 * A purchase of the member's web tool subscription (userSubTransactionHistory).
 */
public class MsiSubscriptionTransaction {
    private String subType;
    private String transactionDate;
    private String price;

    public String getSubType() {
        return subType;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getPrice() {
        return price;
    }
}
