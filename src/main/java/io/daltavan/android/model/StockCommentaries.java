/*
 * Holds one commentary post. No constructor or setter here assigns its five String fields, so any
 * field not filled when the object is built stays null.
 */
package io.daltavan.android.model;

/**
 * A stock commentary of the blog feed (wp-json v6 commentary posts).
 */
public class StockCommentaries {
    private String title;
    private String thumbnailUrl;
    private String targetUrl;
    private String postedBy;
    private String updatedAt;

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getPostedBy() {
        return postedBy;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
