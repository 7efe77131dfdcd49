/*
 * Thin wrappers over android.util.Log under the tag AzbSDK; info and error messages are logged.
 */
package com.zaltedex.z;

import android.util.Log;

public class PayLog {
    private static final String TAG = "AzbSDK";

    // Debug output is disabled
    public static void d(String msg) {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * The stack trace goes to standard error, and only the message is sent to the log.
     */
    public static void e(Exception e) {
        e.printStackTrace();
        Log.e(TAG, e.getMessage());
    }
}
