/*
 * Keeps the camera settings the app last applied in a private SharedPreferences file named
 * DeviceSettingsShared, one string per setting, with a fixed default when nothing is stored.
 * DeviceSettings writes image quality, collision detection and white balance here after the camera
 * accepts them, and reads them back when building its settings model.
 */
package com.quaralia.xcar.impl;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceSettingsShared {

    private static SharedPreferences mSharedPreferences;

    static {
        // Runs on first use of the class, so Initialization.app must already be set; a null app
        // throws here and the class fails to initialize.
        mSharedPreferences =
                Initialization.app.getSharedPreferences("DeviceSettingsShared", Context.MODE_PRIVATE);
    }

    // 默认视频质量为1080P
    public static String getVideoQuality() {
        return mSharedPreferences.getString("VideoQuality",
                "1080P");
    }

    public static void setVideoQuality(String videoQuality) {
        mSharedPreferences.edit().putString("VideoQuality", videoQuality).apply();
    }

    public static String getImageQuality() {
        return mSharedPreferences.getString("ImageQuality",
                "GOOD");
    }

    public static void setImageQuality(String imageQuality) {
        mSharedPreferences.edit().putString("ImageQuality", imageQuality).apply();
    }

    public static String getCollisionDetection() {
        return mSharedPreferences.getString("CollisionDetection",
                "CLOSE");
    }

    public static void setCollisionDetection(String collision) {
        mSharedPreferences.edit().putString("CollisionDetection", collision).apply();
    }

    public static String getWhiteBalance() {
        return mSharedPreferences.getString("WhiteBalance",
                "AUTO");
    }

    public static void setWhiteBalance(String whiteBalance) {
        mSharedPreferences.edit().putString("WhiteBalance", whiteBalance).apply();
    }

}
