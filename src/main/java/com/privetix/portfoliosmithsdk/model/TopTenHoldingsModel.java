package com.privetix.portfoliosmithsdk.model;

/**
 * One holding of a top-ten chart: its name and its weight in the portfolio, in percent.
 */
public class TopTenHoldingsModel {
    String name;
    double weightage;

    public TopTenHoldingsModel(String name, double weightage) {
        this.name = name;
        this.weightage = weightage;
    }

    public String getName() {
        return name;
    }

    public double getWeightage() {
        return weightage;
    }
}
