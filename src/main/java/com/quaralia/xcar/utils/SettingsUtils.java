/*
 * Keeps four user switches in a private preferences file named SettingsUtils, each a boolean with
 * its own key and default. Notifications and saving downloaded photos to the album start on.
 * Auto-downloading photos on mobile networks and syncing the latest videos start off. Each setter
 * writes one key with apply() and leaves the others untouched.
 */
package com.quaralia.xcar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaralia.xcar.app.BaseApplication;

public class SettingsUtils {
    private static SharedPreferences settingsShared = BaseApplication.app.getSharedPreferences("SettingsUtils", Context.MODE_PRIVATE);

    /**
     * 是否开启通知
     */
    public static boolean getIsNotify() {
        return settingsShared.getBoolean("isNotify", true);
    }

    public static void setIsNotify(boolean isNotify) {
        settingsShared.edit().putBoolean("isNotify", isNotify).apply();
    }

    /**
     * 是否2G/3G/4G网络自动下载图片
     */
    public static boolean getIsAutoDownPhoto() {
        return settingsShared.getBoolean("isAutoDownPhoto", false);
    }

    public static void setIsAutoDownPhoto(boolean isAutoDownPhoto) {
        settingsShared.edit().putBoolean("isAutoDownPhoto", isAutoDownPhoto).apply();
    }

    /**
     * 是否同步快照数据
     */
    public static boolean getIsSyncLatestVideo() {
        // The stored key is isSyncLatestVideo, and it reads false until a setter runs.
        return settingsShared.getBoolean("isSyncLatestVideo", false);
    }

    public static void setIsSyncLatestVideo(boolean isSyncLatestVideo) {
        settingsShared.edit().putBoolean("isSyncLatestVideo", isSyncLatestVideo).apply();
    }

    /**
     * 下载后自动保存到本地相册
     */
    public static boolean getIsSavePhotoToAlbum() {
        // Returns true on a fresh install, before any setter has run.
        return settingsShared.getBoolean("isSavePhotoToAlbum", true);
    }

    public static void setIsSavePhotoToAlbum(boolean isSavePhotoToAlbum) {
        settingsShared.edit().putBoolean("isSavePhotoToAlbum", isSavePhotoToAlbum).apply();
    }

}
