package io.daltavan.android.model;

/**
 * A webinar of the blog feed (wp-json v6 plist?id=webinars posts).
 */
public class LatestWebinar {
    private String title;
    private String videoThumbnail;
    private String targetUrl;
    private String postDate;

    public String getTitle() {
        return title;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getPostDate() {
        return postDate;
    }
}
