/*
 * Describes one purchasable product parsed by Gson: ids, description, duration in days, current
 * and original amounts, and a bundle product id. Values are stored and returned unchanged.
 */
package io.daltavan.android.model;

import com.google.gson.annotations.SerializedName;

public class PsiPaymentModel {

    /**
     * The JSON keys start with a capital letter and differ from the field names, so the
     * annotations, not the fields, set the keys. Renaming a field is harmless, but changing an
     * annotation leaves that field null on parsing.
     */
    @SerializedName("ProductId")
    private Integer productId;

    @SerializedName("AppleProductId")
    private String appleProductId;

    @SerializedName("ProductDescription")
    private String productDescription;

    @SerializedName("DurationDays")
    private Integer durationDays;

    /**
     * Amounts are boxed Double and ids are boxed Integer, so each is null when its key is absent
     * and must be checked before unboxing.
     */
    @SerializedName("ProductAmount")
    private Double productAmount;

    @SerializedName("ProductOriginalAmount")
    private Double productOriginalAmount;

    @SerializedName("BundleProductId")
    private Integer bundleProductId;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getAppleProductId() {
        return appleProductId;
    }

    public void setAppleProductId(String appleProductId) {
        this.appleProductId = appleProductId;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public Integer getDurationDays() {
        return durationDays;
    }

    public void setDurationDays(Integer durationDays) {
        this.durationDays = durationDays;
    }

    public Double getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(Double productAmount) {
        this.productAmount = productAmount;
    }

    public Double getProductOriginalAmount() {
        return productOriginalAmount;
    }

    public void setProductOriginalAmount(Double productOriginalAmount) {
        this.productOriginalAmount = productOriginalAmount;
    }

    public Integer getBundleProductId() {
        return bundleProductId;
    }

    public void setBundleProductId(Integer bundleProductId) {
        this.bundleProductId = bundleProductId;
    }
}
