/*
 * Static string helpers layered on the middle-layer StringUtils: MD5 and certificate SHA-1 digests
 * rendered through the shared private toHex, localized resource lookup, and a relative "time since
 * posted" label. getStr and getPostTime read the static BaseApplication.app, so that field must be
 * set before either is called.
 */
package com.quaralia.xcar.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quaralia.xcar.app.BaseApplication;
import com.nordarex.witscam.hsgcam.R;

import java.security.MessageDigest;

/**
 * 字符串工具（isEmpty、isNotEmpty、isMobile 见 middle.utils.StringUtils）
 */
public class StringUtils extends com.quaralia.xcar.middle.utils.StringUtils {

    /**
     * 32位小写MD5
     */
    public static String md5(String str) {
        try {
            // Hashes the UTF-8 bytes of the input. toHex with an empty separator gives 32
            // upper-case hex digits, which are lowered here. Any checked exception is rethrown as
            // a RuntimeException.
            return toHex(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")), "").toLowerCase();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 字符串资源（用当前语言）
     */
    public static String getStr(int resId) {
        return BaseApplication.app.getString(resId);
    }

    /**
     * 发帖时间距今：刚刚、N秒前、N分钟前、N小时前、N天前、N个月前、N年前
     *
     * @param timestamp 秒；大于10^11时按毫秒算
     */
    public static String getPostTime(long timestamp) {
        // Values above 10^11 are taken as milliseconds. A seconds count of 1,500,000,000 becomes
        // 1,500,000,000,000 ms, while a value already in milliseconds is kept as is.
        long millis = timestamp > 100000000000L ? timestamp : timestamp * 1000;
        long seconds = (System.currentTimeMillis() - millis) / 1000;
        // A timestamp in the future gives negative seconds and so also lands in this first branch.
        if (seconds < 10) {
            return getStr(R.string.post_now);
        } else if (seconds < 60) {
            return BaseApplication.app.getString(R.string.post_second_ago, seconds);
        } else if (seconds < 60 * 60) {
            return BaseApplication.app.getString(R.string.post_minute_ago, seconds / 60);
        } else if (seconds < 24 * 60 * 60) {
            return BaseApplication.app.getString(R.string.post_hour_ago, seconds / (60 * 60));
        } else if (seconds < 30 * 24 * 60 * 60) {
            return BaseApplication.app.getString(R.string.post_day_ago, seconds / (24 * 60 * 60));
        } else if (seconds < 365 * 24 * 60 * 60) {
            // Months are counted as 30 days and years as 365. So 45 days (3,888,000 s) shows 1
            // month, and 400 days falls through to the year branch and shows 1 year.
            return BaseApplication.app.getString(R.string.post_month_ago, seconds / (30 * 24 * 60 * 60));
        }
        return BaseApplication.app.getString(R.string.post_year_ago, seconds / (365 * 24 * 60 * 60));
    }

    /**
     * 本应用签名证书的SHA1，如 3C:7F:...:94；取不到时为""
     */
    public static String getCertificateSHA1Fingerprint(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed. With no signature, or on any exception, the
            // method falls through to the empty string.
            if (info.signatures != null && info.signatures.length > 0) {
                byte[] cert = info.signatures[0].toByteArray();
                return toHex(MessageDigest.getInstance("SHA1").digest(cert), ":");
            }
        } catch (Exception e) {
            // ignore
        }
        return "";
    }

    private static String toHex(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // %02X with a Byte prints its unsigned value in two digits, so -1 gives FF and 10
            // gives 0A. The separator goes only between bytes: {10, -1} with ":" gives "0A:FF",
            // and an empty array gives "".
            sb.append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }
}
