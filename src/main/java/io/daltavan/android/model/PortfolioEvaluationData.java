package io.daltavan.android.model;

/**
 * One intro card of the evaluation screen: a picture, a heading and its text.
 */
public class PortfolioEvaluationData {
    private int imageId;
    private String heading;
    private String details;

    public PortfolioEvaluationData(int imageId, String heading, String details) {
        this.imageId = imageId;
        this.heading = heading;
        this.details = details;
    }

    public int getImageId() {
        return imageId;
    }

    public String getHeading() {
        return heading;
    }

    public String getDetails() {
        return details;
    }
}
