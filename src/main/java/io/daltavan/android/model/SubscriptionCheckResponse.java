/*
 * Carries the result of a subscription check: registration and subscription flags, expiry and
 * remaining days, purchase details and a list of per-product items. Every field has its own getter
 * and setter. Most flags are int, while canPurchaseNew and isAutoRenew are boolean. With no field
 * annotations, a reflection-based mapper matches JSON keys to the field names exactly as written,
 * including lastestPurchaseType.
 */
package io.daltavan.android.model;

import java.util.List;

public class SubscriptionCheckResponse {

    /**
     * An int field left unset stays 0 and a boolean stays false, so an absent key cannot be told
     * apart from an explicit 0 or false.
     */
    private int isRegistered;
    private int isSubscription;
    /**
     * The expiry date is kept as an unparsed String; nothing here checks its format or compares it
     * with remainDays.
     */
    private String expiredDate;
    private int remainDays;
    private int lastestPurchaseType;
    private int needAlert;
    private int success;
    private String email;
    private int memberID;
    private boolean canPurchaseNew;
    private boolean isAutoRenew;
    private int subWasExpired;
    private int newPurchase;
    private int duplicateTransaction;
    private String appleProductId;
    private String purchaseType;
    /**
     * Null unless it is set or present in the input. Each item keeps its own remainDays, separate
     * from the top-level field.
     */
    private List<SubscriptionItemsBean> subscriptionItems;

    public int getIsRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(int isRegistered) {
        this.isRegistered = isRegistered;
    }

    public int getIsSubscription() {
        return isSubscription;
    }

    public void setIsSubscription(int isSubscription) {
        this.isSubscription = isSubscription;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public int getLastestPurchaseType() {
        return lastestPurchaseType;
    }

    public void setLastestPurchaseType(int lastestPurchaseType) {
        this.lastestPurchaseType = lastestPurchaseType;
    }

    public int getNeedAlert() {
        return needAlert;
    }

    public void setNeedAlert(int needAlert) {
        this.needAlert = needAlert;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getMemberID() {
        return memberID;
    }

    public void setMemberID(int memberID) {
        this.memberID = memberID;
    }

    public boolean isCanPurchaseNew() {
        return canPurchaseNew;
    }

    public void setCanPurchaseNew(boolean canPurchaseNew) {
        this.canPurchaseNew = canPurchaseNew;
    }

    /**
     * The getter is named isIsAutoRenew, so bean-style tools that derive property names from
     * accessors see a property called isAutoRenew rather than autoRenew.
     */
    public boolean isIsAutoRenew() {
        return isAutoRenew;
    }

    public void setIsAutoRenew(boolean isAutoRenew) {
        this.isAutoRenew = isAutoRenew;
    }

    public int getSubWasExpired() {
        return subWasExpired;
    }

    public void setSubWasExpired(int subWasExpired) {
        this.subWasExpired = subWasExpired;
    }

    public int getNewPurchase() {
        return newPurchase;
    }

    public void setNewPurchase(int newPurchase) {
        this.newPurchase = newPurchase;
    }

    public int getDuplicateTransaction() {
        return duplicateTransaction;
    }

    public void setDuplicateTransaction(int duplicateTransaction) {
        this.duplicateTransaction = duplicateTransaction;
    }

    public String getAppleProductId() {
        return appleProductId;
    }

    public void setAppleProductId(String appleProductId) {
        this.appleProductId = appleProductId;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this response.
     */
    public List<SubscriptionItemsBean> getSubscriptionItems() {
        return subscriptionItems;
    }

    public void setSubscriptionItems(List<SubscriptionItemsBean> subscriptionItems) {
        this.subscriptionItems = subscriptionItems;
    }

    /**
     * A static nested class, so items can be created without an enclosing
     * SubscriptionCheckResponse. Its remainDays is independent of the outer field, and nothing
     * keeps the two in step.
     */
    public static class SubscriptionItemsBean{

        private String productId;
        private String productCode;
        private int remainDays;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public int getRemainDays() {
            return remainDays;
        }

        public void setRemainDays(int remainDays) {
            this.remainDays = remainDays;
        }
    }
}
