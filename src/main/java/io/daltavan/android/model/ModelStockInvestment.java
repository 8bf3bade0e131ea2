package io.daltavan.android.model;

/**
 * A product card of the stock investment products section: title, description, drawable and the
 * page its button opens.
 */
public class ModelStockInvestment {
    private String title;
    private String desc;
    private int imageId;
    private String targetUrl;

    public ModelStockInvestment(String title, String desc, int imageId, String targetUrl) {
        this.title = title;
        this.desc = desc;
        this.imageId = imageId;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
