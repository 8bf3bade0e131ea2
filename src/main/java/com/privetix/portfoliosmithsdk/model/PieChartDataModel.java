package com.privetix.portfoliosmithsdk.model;

/**
 * One pie slice: its label and its share in percent.
 */
public class PieChartDataModel {
    String tag;
    double percentage;

    public PieChartDataModel(String tag, double percentage) {
        this.tag = tag;
        this.percentage = percentage;
    }

    public String getTag() {
        return tag;
    }

    public double getPercentage() {
        return percentage;
    }
}
