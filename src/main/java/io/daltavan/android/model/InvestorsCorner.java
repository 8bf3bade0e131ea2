package io.daltavan.android.model;

/**
 * A learning article of the blog feed (wp-json v6 plist?id=learning-article posts).
 */
public class InvestorsCorner {
    private String title;
    private String thumbnailUrl;
    private String targetUrl;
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

    public String getUpdatedAt() {
        return updatedAt;
    }
}
