/*
 * Value holder that pairs a return with its benchmark's return over a span of years; the
 * constructor sets all three fields and setters can replace them.
 */
package com.privetix.portfoliosmithsdk.model;

public class ModelAnnualReturn {
    double annualBenchmarkReturn;
    double annualReturn;
    /**
     * Held as a float, unlike the two double returns, so a fractional span such as 2.5 can be
     * stored; the fields are package-private, so code in this package can also read them directly.
     */
    float years;

    public ModelAnnualReturn(double annualBenchmarkReturn, double annualReturn, float years) {
        this.annualBenchmarkReturn = annualBenchmarkReturn;
        this.annualReturn = annualReturn;
        this.years = years;
    }

    public double getAnnualBenchmarkReturn() {
        return annualBenchmarkReturn;
    }

    public void setAnnualBenchmarkReturn(double annualBenchmarkReturn) {
        this.annualBenchmarkReturn = annualBenchmarkReturn;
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
