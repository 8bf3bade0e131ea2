package io.daltavan.android.model;

/**
 * Gson model for user/validateMobileOtp.json; success is 1 when the call succeeded.
 */
public class OtpValidateWithFiled {
    private int success;

    public int getSuccess() {
        return success;
    }
}
