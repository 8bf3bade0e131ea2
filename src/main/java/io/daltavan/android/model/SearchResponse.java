package io.daltavan.android.model;

/**
 * instr/srch.json: the same reply as the SDK's stock search, so its nested
 * ResponseBean.Stock serves the app's search too.
 */
public class SearchResponse extends com.privetix.portfoliosmithsdk.model.SearchResponse {
}
