/*
 * Caches home-page data as JSON in a private preferences file named NetCache. Each key embeds the
 * last logged-in phone from UserUtils, so every account has its own entries. Gson turns models
 * into JSON on write and parses them back on read; a missing entry reads as an empty string and
 * yields null. getNetCacheSize estimates usage by counting characters in every key and value, and
 * clear wipes entries for all accounts.
 */
package com.quaralia.xcar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaralia.xcar.app.BaseApplication;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.model.HomeDataModel;
import com.quaralia.xcar.model.PostListModel;
import com.google.gson.Gson;

import java.util.Map;

public class NetCacheUtils {

    private static SharedPreferences mSharedPreferences = BaseApplication.app.getSharedPreferences("NetCache", Context.MODE_PRIVATE);

    /**
     * 获取数据缓存的大小
     */
    public static long getNetCacheSize() {
        long netCacheSize = 0;
        Map<String, ?> caches = mSharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : caches.entrySet()) {
            Object key = entry.getKey();
            // This counts characters, not bytes: a key of length 10 with a value of length 200
            // adds 210, whatever the encoding.
            netCacheSize += key.toString().length();
            Object value = entry.getValue();
            netCacheSize += value.toString().length();
        }
        return netCacheSize;
    }

    /**
     * 获取首页数据
     */
    public static HomeDataModel getHomeData() {
        HomeDataModel homeDataModel = null;
        // The key changes with the remembered phone, so data saved under one account is not
        // returned for another; with no phone saved, the suffix is empty.
        String homeDataStr = mSharedPreferences.getString("HomeData" + UserUtils.getLastLoginUserPhone(), "");
        if (StringUtils.isNotEmpty(homeDataStr)) {
            homeDataModel = new Gson().fromJson(homeDataStr, HomeDataModel.class);
        }
        return homeDataModel;
    }

    /**
     * 设置首页数据
     */
    public static boolean setHomeData(HomeDataModel hdm) {
        try {
            // Gson serialization exceptions are logged and reported as false. apply() reports no
            // disk failure, so true only means the edit was queued.
            mSharedPreferences.edit().putString("HomeData" + UserUtils.getLastLoginUserPhone(), new Gson().toJson(hdm)).apply();
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 获取首页最新数据
     *
     * @param postTypeId
     */
    public static PostListModel getHomeNewestData(long postTypeId) {
        PostListModel pl = null;
        // For example, postTypeId 3 with a remembered phone X gives the key HomeNewestData-3-X,
        // one entry per post type per account.
        String homeNewestDataStr = mSharedPreferences.getString("HomeNewestData-" + postTypeId + "-" + UserUtils.getLastLoginUserPhone(), "");
        if (StringUtils.isNotEmpty(homeNewestDataStr)) {
            pl = new Gson().fromJson(homeNewestDataStr, PostListModel.class);
        }
        return pl;
    }

    /**
     * 设置首页最新数据
     *
     * @param postTypeId
     */
    public static boolean setHomeNewestData(long postTypeId, PostListModel plm) {
        try {
            mSharedPreferences.edit().putString("HomeNewestData-" + postTypeId + "-" + UserUtils.getLastLoginUserPhone(), new Gson().toJson(plm)).apply();
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 清除数据
     */
    public static void clear() {
        // Removes every key in NetCache, including the cached data of other accounts.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
