/*
 * Same three-string shape as ModelBadPortfolio, with comments, metric and type set together in the
 * constructor; the two classes share no supertype, so one cannot stand in for the other.
 */
package com.privetix.portfoliosmithsdk.model;

public class ModelGoodPortfolio {
    String Comments;
    String Metric;
    String Type;

    public ModelGoodPortfolio(String comments, String metric, String type) {
        Comments = comments;
        Metric = metric;
        Type = type;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getMetric() {
        return Metric;
    }

    public void setMetric(String metric) {
        Metric = metric;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
