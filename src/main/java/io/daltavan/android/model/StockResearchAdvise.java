package io.daltavan.android.model;

/**
 * A research post of the blog feed (wp-json v6 plist?id=research posts).
 */
public class StockResearchAdvise {
    private String title;
    private String thumbnailUrl;
    private String targetUrl;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getContent() {
        return content;
    }
}
