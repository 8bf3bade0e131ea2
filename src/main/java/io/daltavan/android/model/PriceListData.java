/*
 * Holds one stock row with a symbol, company name, price figures, strength scores and a buyer
 * demand grade. Two getters change what they return: price change and percent change come back as
 * absolute values, and buyer demand comes back as an empty string instead of null. getGradeValue
 * turns a letter grade into a number for comparisons and does not read or write any field.
 */
package io.daltavan.android.model;

public class PriceListData {

    private String symbol;
    private String coName;
    private double price;
    private double priceChg;
    private double pricePercChg;
    private double volmePercChg;
    private int compositeScore;
    private int epsStrength;
    private int priceStrength;
    private int numericValBuyerDemand;
    private String buyerDemand;
    private int groupRank;

    /**
     * numericValBuyerDemand is a separate stored int. This class does not fill it from buyerDemand
     * or from getGradeValue.
     */
    public int getNumericValBuyerDemand() {
        return numericValBuyerDemand;
    }

    public void setNumericValBuyerDemand(int numericValBuyerDemand) {
        this.numericValBuyerDemand = numericValBuyerDemand;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCoName() {
        return coName;
    }

    public void setCoName(String coName) {
        this.coName = coName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Returns only the magnitude: a stored -1.25 comes back as 1.25, so the sign set through
     * setPriceChg cannot be read back here.
     */
    public double getPriceChg() {
        return Math.abs(priceChg);
    }

    public void setPriceChg(double priceChg) {
        this.priceChg = priceChg;
    }

    /**
     * Follows the same absolute-value rule as getPriceChg, so -3.4 percent is returned as 3.4.
     */
    public double getPricePercChg() {
        return Math.abs(pricePercChg);
    }

    public void setPricePercChg(double pricePercChg) {
        this.pricePercChg = pricePercChg;
    }

    public double getVolmePercChg() {
        return volmePercChg;
    }

    public void setVolmePercChg(double volmePercChg) {
        this.volmePercChg = volmePercChg;
    }

    public int getCompositeScore() {
        return compositeScore;
    }

    public void setCompositeScore(int compositeScore) {
        this.compositeScore = compositeScore;
    }

    public int getEpsStrength() {
        return epsStrength;
    }

    public void setEpsStrength(int epsStrength) {
        this.epsStrength = epsStrength;
    }

    public int getPriceStrength() {
        return priceStrength;
    }

    public void setPriceStrength(int priceStrength) {
        this.priceStrength = priceStrength;
    }

    /**
     * Turns null into an empty string, so callers can use string methods on the result without a
     * null check.
     */
    public String getBuyerDemand() {
        return buyerDemand!=null?buyerDemand:"";
    }

    public void setBuyerDemand(String buyerDemand) {
        this.buyerDemand = buyerDemand;
    }
    /**
     * Maps grades case-insensitively from A+ = 20 down one step per grade to E- = 6, so "b-" gives
     * 15. Any other text gives 0. A null grade throws NullPointerException because
     * equalsIgnoreCase is called on it.
     */
    public int getGradeValue(String grade) {
        if (grade.equalsIgnoreCase("A+"))
            return 20;
        else if (grade.equalsIgnoreCase("A"))
            return 19;
        else if (grade.equalsIgnoreCase("A-"))
            return 18;
        else if (grade.equalsIgnoreCase("B+"))
            return 17;
        else  if (grade.equalsIgnoreCase("B"))
            return 16;
        else if (grade.equalsIgnoreCase("B-"))
            return 15;
        else if (grade.equalsIgnoreCase("C+"))
            return 14;
        else if (grade.equalsIgnoreCase("C"))
            return 13;
        else if (grade.equalsIgnoreCase("C-"))
            return 12;
        else if (grade.equalsIgnoreCase("D+"))
            return 11;
        else if (grade.equalsIgnoreCase("D"))
            return 10;
        else if (grade.equalsIgnoreCase("D-"))
            return 9;
        else if (grade.equalsIgnoreCase("E+"))
            return 8;
        else if (grade.equalsIgnoreCase("E"))
            return 7;
        else if (grade.equalsIgnoreCase("E-"))
            return 6;
        else
            return 0;

    }

    public int getGroupRank() {
        return groupRank;
    }

    public void setGroupRank(int groupRank) {
        this.groupRank = groupRank;
    }
}
