/*
 * Writes debug lines under a single tag, gated by a static flag that starts false and applies to
 * the whole process.
 */
package com.talvevo.mobile.multi_factor.util;

import android.util.Log;

/**
 * 日志工具：只在调试模式下输出
 */
public class LogHelper {

    private static final String TAG = "multi_factor";

    private static boolean isDebug = false;

    public static void setDebugModel(boolean debug) {
        isDebug = debug;
    }

    public static void traceField(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
