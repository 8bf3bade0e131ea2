package com.privetix.portfoliosmithsdk.model;

/**
 * Cash and equity shares of a portfolio, in percent.
 */
public class ModelStackChart {
    double cash;
    double equity;

    public ModelStackChart(double cash, double equity) {
        this.cash = cash;
        this.equity = equity;
    }

    public double getCash() {
        return cash;
    }

    public double getEquity() {
        return equity;
    }
}
