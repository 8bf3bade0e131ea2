/*
 * Gson fills memberId from the reply; it stays null when absent.
 */
package io.daltavan.android.model;

/**
 * Gson model for user/getUserDetailsAppHash.json.
 */
public class DetailsResponse {
    private String memberId;

    public String getMemberId() {
        return memberId;
    }
}
