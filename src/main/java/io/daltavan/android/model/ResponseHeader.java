/*
 * Holds seven private String fields for a response's date, cache and error details, with no
 * methods.
 */
package io.daltavan.android.model;

public class ResponseHeader {

    private String asOfDate;
    private String cacheType;
    private String error;
    private String errorCode;
    private String errorLongDesc;
    private String errorShortDesc;
    private String fromCache;
}
