package io.daltavan.android.model;

/**
 * Gson model for user/sendMobileOtp.json; success is 1 when the OTP was stored.
 */
public class OtpValidation {
    private Integer success;

    public Integer getSuccess() {
        return success;
    }
}
