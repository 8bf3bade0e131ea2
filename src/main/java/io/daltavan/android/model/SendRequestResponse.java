package io.daltavan.android.model;

/**
 * Gson model for commentary/sendFeedback1.json; no field of the reply is read.
 */
public class SendRequestResponse {
}
