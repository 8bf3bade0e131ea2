/*
 * Holder for four doubles, core, growth, underGraded and value, which the constructor sets
 * together and getters and setters expose.
 */
package com.privetix.portfoliosmithsdk.model;

public class ModelStockStyleDiversification {
    double core;
    double growth;
    double underGraded;
    /**
     * getValue returns this field, not the object; the constructor takes all four doubles in
     * declaration order, so the compiler cannot catch two swapped arguments.
     */
    double value;

    public ModelStockStyleDiversification(double core, double growth, double underGraded, double value) {
        this.core = core;
        this.growth = growth;
        this.underGraded = underGraded;
        this.value = value;
    }

    public double getCore() {
        return core;
    }

    public void setCore(double core) {
        this.core = core;
    }

    public double getGrowth() {
        return growth;
    }

    public void setGrowth(double growth) {
        this.growth = growth;
    }

    public double getUnderGraded() {
        return underGraded;
    }

    public void setUnderGraded(double underGraded) {
        this.underGraded = underGraded;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
