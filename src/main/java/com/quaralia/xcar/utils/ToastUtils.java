/*
 * Shows toasts through one shared Toast, created lazily from the application context and reused by
 * all four methods. A new message therefore replaces the text of the toast already created instead
 * of building another. Resource id 0 and empty strings are ignored.
 */
package com.quaralia.xcar.utils;

import android.widget.Toast;

import com.quaralia.xcar.app.BaseApplication;

public class ToastUtils {

    /**
     * Shared by both overload pairs, and created on first use; Toast.makeText needs a thread with
     * a Looper, normally the main thread.
     */
    private static Toast mToast;

    /**
     * Short显示Toast
     */
    public static void showShort(int resID) {
        if (resID != 0) {
            if (mToast == null) {
                mToast = Toast.makeText(BaseApplication.app, resID, Toast.LENGTH_SHORT);
            }
            // The duration is reset on every call because the cached toast keeps whatever the
            // previous call set; makeText's duration only applies when the toast is first created.
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setText(resID);
            mToast.show();
        }
    }

    /**
     * Long显示Toast
     */
    public static void showLong(int resID) {
        if (resID != 0) {
            if (mToast == null) {
                mToast = Toast.makeText(BaseApplication.app, resID, Toast.LENGTH_LONG);
            }
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setText(resID);
            mToast.show();
        }
    }


    /**
     * Short显示Toast
     */
    public static void showShort(String info) {
        if (StringUtils.isNotEmpty(info)) {
            if (mToast == null) {
                mToast = Toast.makeText(BaseApplication.app, info, Toast.LENGTH_SHORT);
            }
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setText(info);
            mToast.show();
        }
    }

    /**
     * Long显示Toast
     */
    public static void showLong(String info) {
        if (StringUtils.isNotEmpty(info)) {
            if (mToast == null) {
                mToast = Toast.makeText(BaseApplication.app, info, Toast.LENGTH_LONG);
            }
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setText(info);
            mToast.show();
        }
    }
}
