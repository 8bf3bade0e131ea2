package com.privetix.portfoliosmithsdk.model;

/**
 * A portfolio of userPortfolio/getActive, or an entry of a spinner list (name and id).
 */
public class PortfolioList {
    protected String portfolioName;
    private Integer portfolioId;

    public PortfolioList(String portfolioName, Integer portfolioId) {
        this.portfolioName = portfolioName;
        this.portfolioId = portfolioId;
    }

    public String getPortfolioName() {
        return portfolioName;
    }

    public Integer getPortfolioId() {
        return portfolioId;
    }
}
