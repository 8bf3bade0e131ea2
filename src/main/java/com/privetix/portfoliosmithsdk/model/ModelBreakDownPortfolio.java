/*
 * Holder for three doubles, large, mid and small, which the constructor sets together and getters
 * and setters expose.
 */
package com.privetix.portfoliosmithsdk.model;

public class ModelBreakDownPortfolio {
    /**
     * The three values are stored exactly as given, with no check linking them, so nothing makes
     * them add up to any total.
     */
    double large;
    double mid;
    double small;

    public ModelBreakDownPortfolio(double large, double mid, double small) {
        this.large = large;
        this.mid = mid;
        this.small = small;
    }

    public double getLarge() {
        return large;
    }

    public void setLarge(double large) {
        this.large = large;
    }

    public double getMid() {
        return mid;
    }

    public void setMid(double mid) {
        this.mid = mid;
    }

    public double getSmall() {
        return small;
    }

    public void setSmall(double small) {
        this.small = small;
    }
}
