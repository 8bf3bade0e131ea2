package io.daltavan.android.interfacce;

/**
 * Callback that receives a result together with the URL it came from.
 */
public interface Response<T> {
    public void onResponse(String url, T response);
}
