/*
 * Writes every message under one tag, XCar. Debug and info lines depend on InitMiddle.isDebug at
 * each call, while warnings and errors always go out.
 */
package com.quaralia.xcar.middle.utils;

import android.util.Log;

import com.quaralia.xcar.middle.InitMiddle;

/**
 * 日志输出：d、i只在debug模式（InitMiddle.isDebug）输出，w、e总是输出
 */
public class LogUtils {

    private static final String TAG = "XCar";

    public static void d(String msg) {
        if (InitMiddle.isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (InitMiddle.isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable tr) {
        // String.valueOf turns a null message into "null", so the stack trace is still logged.
        Log.e(TAG, String.valueOf(tr.getMessage()), tr);
    }
}
