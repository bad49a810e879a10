/*
 * Persists whether the device is on its first connection, in a private SharedPreferences file
 * named DeviceUtils; the flag reads true until a caller sets it otherwise.
 */
package com.quaralia.xcar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaralia.xcar.app.BaseApplication;

public class DeviceUtils {
    private static SharedPreferences deviceShared = BaseApplication.app.getSharedPreferences("DeviceUtils", Context.MODE_PRIVATE);

    /**
     * 首次连接
     */
    public static boolean getIsFirstConnect() {
        return deviceShared.getBoolean("IsFirstConnect", true);
    }

    public static void setIsFirstConnect(boolean isFirstConnect) {
        // apply() writes to disk asynchronously, but the next get in this process sees the new
        // value at once.
        deviceShared.edit().putBoolean("IsFirstConnect", isFirstConnect).apply();
    }


}
