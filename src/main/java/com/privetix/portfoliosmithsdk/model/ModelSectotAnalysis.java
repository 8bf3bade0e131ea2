/*
 * Holder for one sector row that compares two percentages, one named for Nifty and one for the
 * portfolio; the constructor sets the sector name and both values.
 */
package com.privetix.portfoliosmithsdk.model;

public class ModelSectotAnalysis {
    String sector;
    /**
     * Both percentages are stored as given, with no range check, so every caller must keep to one
     * scale, either 0 to 1 or 0 to 100.
     */
    double niftyPercent;
    double portfolioPercent;

    public ModelSectotAnalysis(String sector, double niftyPercent, double portfolioPercent) {
        this.sector = sector;
        this.niftyPercent = niftyPercent;
        this.portfolioPercent = portfolioPercent;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public double getNiftyPercent() {
        return niftyPercent;
    }

    public void setNiftyPercent(double niftyPercent) {
        this.niftyPercent = niftyPercent;
    }

    public double getPortfolioPercent() {
        return portfolioPercent;
    }

    public void setPortfolioPercent(double portfolioPercent) {
        this.portfolioPercent = portfolioPercent;
    }
}
