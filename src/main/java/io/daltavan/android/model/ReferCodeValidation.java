package io.daltavan.android.model;

/**
 * Gson model for user/validateReferralCode; success is 1 when the call succeeded.
 */
public class ReferCodeValidation {
    private int success;

    public int getSuccess() {
        return success;
    }
}
