/*
 * Callback that hands its implementer a URL string to load.
 */
package io.daltavan.android.interfacce;

public interface WebViewLoadInterface {
    public void load(String url);
}
