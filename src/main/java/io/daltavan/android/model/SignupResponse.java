/*
 * Gson fills requestId from the reply; it stays null when absent.
 */
package io.daltavan.android.model;

/**
 * Gson model for user/logUserRegistration.json.
 */
public class SignupResponse {
    private String requestId;

    public String getRequestId() {
        return requestId;
    }
}
