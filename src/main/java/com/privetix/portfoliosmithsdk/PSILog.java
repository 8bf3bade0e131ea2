package com.privetix.portfoliosmithsdk;

import io.daltavan.android.util.MSILog;

/**
 * The SDK's log: the app's MSILog under the name the SDK uses (d and e, both no-ops).
 */
public class PSILog extends MSILog {
}
