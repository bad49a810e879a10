/*
 * Static helpers for device and package details and for the app's storage folders. The helpers
 * that read the Application saved by InitMiddle.init need that call to have run first, or they
 * throw NullPointerException. Folders sit under external storage in Constant.APP_PATH, with cache,
 * image and video subfolders below it, and every folder getter gives null when storage is not
 * mounted.
 */
package com.quaralia.xcar.middle.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.quaralia.xcar.middle.InitMiddle;

import java.io.File;

/**
 * 获取设备、版本信息
 *
 */
public class AppUtils {

    public static String getDeviceId() {
        // Gets the telephony service from the stored Application and returns its device id as
        // given.
        TelephonyManager tm = (TelephonyManager) InitMiddle.mApplication.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        PackageInfo pinfo;
        // Stays 0 when the package lookup fails, so callers get 0 rather than an exception.
        int versionCode = 0;
        try {
            pinfo = InitMiddle.mApplication.getPackageManager().getPackageInfo(InitMiddle.mApplication.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        return versionCode;
    }


    /**
     * 获取版本名称
     */
    public static String getVersionName() {
        PackageInfo pinfo;
        // Kept as an empty string if the package cannot be found.
        String versionName = "";
        try {
            pinfo = InitMiddle.mApplication.getPackageManager().getPackageInfo(InitMiddle.mApplication.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return versionName;
    }

    /**
     * 获取软件主目录
     *
     * @return 目录路径
     */
    public static String getAppPath() {
        String sdcard = Environment.getExternalStorageState();
        String path = null;
        // Only mounted external storage gets a path; otherwise null is returned and no folder is
        // made.
        if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
            // For a storage root of /sdcard this builds /sdcard/CheLuBao/, ending in a slash so
            // subfolder names can be appended directly.
            path = Environment.getExternalStorageDirectory() + "/" + Constant.APP_PATH + "/";
            File file = new File(path);
            if (!file.exists()) {
                // mkdir makes only this one level, and the path is returned whether or not it
                // succeeds.
                file.mkdir();
            }
        }
        return path;
    }

    /**
     * 获取缓存目录
     *
     * @return 目录路径
     */
    public static String getCachePath() {
        String path = null;
        // getAppPath is called again on the next line, so the mount check and folder creation run
        // twice; a null root leaves the result null.
        if (StringUtils.isNotEmpty(getAppPath())) {
            path = getAppPath() + "Cache/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
        }
        return path;
    }

    /**
     * 获取图片目录
     *
     * @return 目录路径
     */
    public static String getImagePath() {
        String path = null;
        if (StringUtils.isNotEmpty(getAppPath())) {
            path = getAppPath() + "Image/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
        }
        return path;
    }

    /**
     * 获取视频目录
     *
     * @return 目录路径
     */
    public static String getVideoPath() {
        String path = null;
        if (StringUtils.isNotEmpty(getAppPath())) {
            path = getAppPath() + "Video/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
        }
        return path;
    }

    /**
     * A key that the manifest does not define gives the default; a missing package still throws
     * RuntimeException.
     */
    public static String getMetaDataValue(String name, String defaultValue) {
        String value = getMetaDataValue(name);
        return (value == null) ? defaultValue : value;
    }

    /**
     * Throws RuntimeException if the package is missing; null if the key is.
     */
    private static String getMetaDataValue(String name) {
        Object value = null;
        PackageManager packageManager = InitMiddle.mApplication.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(
                    InitMiddle.mApplication.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // Reads the raw Bundle value for the key, which may be of any type.
                value = applicationInfo.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(
                    "Could not read the name in the manifest file.", e);
        }
        // toString turns non-string meta-data into text, so an integer 5 becomes "5"; an absent
        // key stays null.
        return value == null ? null : value.toString();
    }
}
