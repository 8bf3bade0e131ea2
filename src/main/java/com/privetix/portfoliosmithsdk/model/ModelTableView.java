package com.privetix.portfoliosmithsdk.model;

/**
 * One row of a performance list (best winners, worst losers, exclusions): the stock's name and
 * symbol and its return in percent.
 */
public class ModelTableView {
    String name;
    String symbol;
    double percentage;

    public ModelTableView(String name, String symbol, double percentage) {
        this.name = name;
        this.symbol = symbol;
        this.percentage = percentage;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public double getPercentage() {
        return percentage;
    }
}
