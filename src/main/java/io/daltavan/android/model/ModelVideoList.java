/*
 * Holds one video post. The constructor sets each field once and the class has no setters, so the
 * values change only through the list passed in.
 */
package io.daltavan.android.model;

import java.util.List;

/**
 * A video of the media coverage feed, read by hand from its posts.
 */
public class ModelVideoList {
    private String videoUrl;
    private String videoThumbnail;
    private String postDate;
    private String postTitle;
    private String postModified;
    /**
     * The list is stored as the caller passed it, without a copy, so later changes the caller
     * makes to it show through getVideoCategories.
     */
    private List<String> videoCategories;

    /**
     * The arguments come in the order url, thumbnail, post date, title, modified date, categories;
     * five of them are Strings, so two swapped arguments still compile.
     */
    public ModelVideoList(String videoUrl, String videoThumbnail, String postDate, String postTitle, String postModified, List<String> videoCategories) {
        this.videoUrl = videoUrl;
        this.videoThumbnail = videoThumbnail;
        this.postDate = postDate;
        this.postTitle = postTitle;
        this.postModified = postModified;
        this.videoCategories = videoCategories;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public List<String> getVideoCategories() {
        return videoCategories;
    }
}
