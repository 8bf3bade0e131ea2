package io.daltavan.android.model;

/**
 * The SDK's PortfolioList (a name and an id), whose name the app can change.
 */
public class PortfolioList extends com.privetix.portfoliosmithsdk.model.PortfolioList {

    public PortfolioList(String portfolioName, int portfolioId) {
        super(portfolioName, portfolioId);
    }

    public void setPortfolioName(String portfolioName) {
        this.portfolioName = portfolioName;
    }
}
