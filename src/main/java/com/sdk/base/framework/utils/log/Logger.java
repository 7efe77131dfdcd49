package com.sdk.base.framework.utils.log;

import android.util.Log;

public class Logger {
    /** Logs msg under tag at error level when debug is true. */
    public static void logError(String tag, String msg, Boolean debug) {
        if (Boolean.TRUE.equals(debug)) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
