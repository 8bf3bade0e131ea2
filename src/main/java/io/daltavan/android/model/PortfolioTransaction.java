package io.daltavan.android.model;

/**
 * A transaction of a saved portfolio (userTransactionModel).
 */
public class PortfolioTransaction {
    private String companyName;

    public String getCompanyName() {
        return companyName;
    }
}
