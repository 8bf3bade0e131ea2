/*
 * Holder for four quarterly figures and the year they belong to; the constructor sets all five,
 * and setters can replace each one.
 */
package com.privetix.portfoliosmithsdk.model;

public class ModelQuarterlyReturn {
  double quarterOne;
  double quarterTwo;
  double quarterThree;
  double quarterFour;
  /**
   * Stored as a double like the quarter fields, so a year passed as 5 comes back from getYear as
   * 5.0 and needs a cast wherever an integer is expected.
   */
  double year;

    /**
     * The arguments run quarter one through four and then the year; all five are doubles, so
     * swapping two of them still compiles and silently stores the wrong values.
     */
    public ModelQuarterlyReturn(double quarterOne, double quarterTwo, double quarterThree, double quarterFour, double year) {
        this.quarterOne = quarterOne;
        this.quarterTwo = quarterTwo;
        this.quarterThree = quarterThree;
        this.quarterFour = quarterFour;
        this.year = year;
    }

    public double getQuarterOne() {
        return quarterOne;
    }

    public void setQuarterOne(double quarterOne) {
        this.quarterOne = quarterOne;
    }

    public double getQuarterTwo() {
        return quarterTwo;
    }

    public void setQuarterTwo(double quarterTwo) {
        this.quarterTwo = quarterTwo;
    }

    public double getQuarterThree() {
        return quarterThree;
    }

    public void setQuarterThree(double quarterThree) {
        this.quarterThree = quarterThree;
    }

    public double getQuarterFour() {
        return quarterFour;
    }

    public void setQuarterFour(double quarterFour) {
        this.quarterFour = quarterFour;
    }

    public double getYear() {
        return year;
    }

    public void setYear(double year) {
        this.year = year;
    }
}
