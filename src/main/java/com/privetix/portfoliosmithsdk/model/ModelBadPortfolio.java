/*
 * Holder for three strings, comments, metric and type, which the constructor sets together and
 * getters and setters expose.
 */
package com.privetix.portfoliosmithsdk.model;

public class ModelBadPortfolio {
    /**
     * The fields are capitalized and the constructor parameters are lowercase, so the constructor
     * assigns them without a this. prefix.
     */
    String Comments;
    String Metric;
    String Type;

    public ModelBadPortfolio(String comments, String metric, String type) {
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
