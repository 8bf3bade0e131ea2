package io.daltavan.android.util;

// Logging is disabled; both methods are no-ops.
public class MSILog {
    /**
     * Callers still build their message strings before each call.
     */
    public static void d(String tag, String message){
    }

    public static void e(String tag, String message){
    }
}
