package io.daltavan.android.model;

/**
 * Gson model for user/deletesession; success is 1 when the call succeeded.
 */
public class DeleteSessionResponse {
    private int success;

    public int getSuccess() {
        return success;
    }
}
