package io.daltavan.android.model;

/**
 * Gson model for registerMobileUser.jsp. The deviceId becomes the user's cfuuid.
 */
public class RegisterResponse {
    private int success;
    private String deviceId;

    public int getSuccess() {
        return success;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
