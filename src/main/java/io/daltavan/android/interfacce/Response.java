package io.daltavan.android.interfacce;

/**
 * Callback that receives a result, or the error that came in its place.
 */
public interface Response<T> {
    public void onResponse(String error, T response);
}
