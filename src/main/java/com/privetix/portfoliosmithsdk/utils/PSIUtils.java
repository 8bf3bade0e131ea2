package com.privetix.portfoliosmithsdk.utils;

/**
 * The SDK's shared helpers: the PSI token, row validation, screen sizes, chart colours and the
 * readers that turn the report (a JSON array) into what each report view draws.
 */
public class PSIUtils {
}
