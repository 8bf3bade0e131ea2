package io.daltavan.android.model;

/**
 * A card of a fixed landing-page section (a customer's word, a "what we do" card): its title,
 * its text and the drawable shown with it.
 */
public class CustomerViewModel {
    private String title;
    private String content;
    private int imageId;

    public CustomerViewModel(String title, String content, int imageId) {
        this.title = title;
        this.content = content;
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getImageId() {
        return imageId;
    }
}
