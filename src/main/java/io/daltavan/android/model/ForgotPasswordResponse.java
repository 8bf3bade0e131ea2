package io.daltavan.android.model;

/**
 * Gson model for user/forgotPassword; success is true when the reset mail was sent.
 */
public class ForgotPasswordResponse {
    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
