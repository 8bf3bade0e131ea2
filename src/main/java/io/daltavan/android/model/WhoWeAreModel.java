package io.daltavan.android.model;

/**
 * An item of the "who we are" section: its text and the drawable shown with it.
 */
public class WhoWeAreModel {
    private String title;
    private int imageId;

    public WhoWeAreModel(String title, int imageId) {
        this.title = title;
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }
}
