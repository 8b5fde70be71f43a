/*
 * Writes to logcat through android.util.Log only while the static flag is on. Every level method
 * checks the flag, and each message passes through String.valueOf, so a null message logs as
 * "null".
 */
package com.garletix.qsbase.common.log;

import android.util.Log;

/**
 * The framework's log: writes to logcat only while enabled (L.init(true) or the application's isLogOpen()).
 */
public class L {
    /**
     * False until init is called, so nothing is logged before then.
     */
    private static boolean enable;

    public static void init(boolean isEnable) {
        enable = isEnable;
    }

    public static boolean isEnable() {
        return enable;
    }

    public static void v(String tag, String msg) {
        if (enable) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (enable) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (enable) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enable) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        // The throwable's own text becomes the message, and its stack trace follows.
        if (enable) Log.e(tag, String.valueOf(t), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (enable) Log.e(tag, String.valueOf(msg), t);
    }
}
