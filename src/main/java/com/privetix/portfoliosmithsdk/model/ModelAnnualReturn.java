package com.privetix.portfoliosmithsdk.model;

/**
 * Holds an annual return, its benchmark counterpart and a span in years. All are stored exactly as
 * passed, with no scaling or validation.
 */
public class ModelAnnualReturn {
    double annualBechaMarkReturn;
    double annualReturn;
    float years;

    public ModelAnnualReturn(double annualBechaMarkReturn, double annualReturn, float years) {
        this.annualBechaMarkReturn = annualBechaMarkReturn;
        this.annualReturn = annualReturn;
        this.years = years;
    }

    public double getAnnualBechaMarkReturn() {
        return annualBechaMarkReturn;
    }

    public void setAnnualBechaMarkReturn(double annualBechaMarkReturn) {
        this.annualBechaMarkReturn = annualBechaMarkReturn;
    }

    public double getAnnualReturn() {
        return annualReturn;
    }

    public void setAnnualReturn(double annualReturn) {
        this.annualReturn = annualReturn;
    }

    public float getYears() {
        return years;
    }

    public void setYears(float years) {
        this.years = years;
    }
}
