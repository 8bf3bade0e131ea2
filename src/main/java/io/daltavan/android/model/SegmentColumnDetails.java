/*
 * Binds one segment column's JSON keys to fields: each SerializedName annotation names the key for
 * the field below it. Because the annotations fix the keys, renaming a field keeps the mapping,
 * while a key renamed on the server leaves its field null.
 */
package io.daltavan.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * One column (card) of a home page segment row, from subscription/getSegmentDetails.
 */
public class SegmentColumnDetails {
    /**
     * The class has only getters. Gson writes the fields, so every value is either what the reply
     * held or null.
     */
    @SerializedName("title")
    private String title;

    @SerializedName("title2")
    private String title2;

    @SerializedName("title3")
    private String title3;

    @SerializedName("description")
    private String description;

    @SerializedName("description2")
    private String description2;

    @SerializedName("description3")
    private String description3;

    @SerializedName("buttonText")
    private String buttonText;

    @SerializedName("buttonText2")
    private String buttonText2;

    @SerializedName("buttonUrl")
    private String buttonUrl;

    @SerializedName("buttonUrl2")
    private String buttonUrl2;

    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * The mobile image URL is read from its own key, apart from imageUrl; neither field falls back
     * to the other here, so a column may have one without the other.
     */
    @SerializedName("mobimageUrl")
    private String mobimageUrl;

    @SerializedName("targetUrl")
    private String targetUrl;

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription2() {
        return description2;
    }

    public String getDescription3() {
        return description3;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonText2() {
        return buttonText2;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getButtonUrl2() {
        return buttonUrl2;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMobimageUrl() {
        return mobimageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
