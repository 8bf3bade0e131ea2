/*
 * Declares one callback that delivers an error string together with a response object.
 */
package io.daltavan.android.callback;

public interface GenericResponse {
    void onResponse(String error,Object response);
}
