/*
 * Holds the logged-in user's LoginResultModel in a static field, backed by Gson JSON in the
 * UserInfo preferences file. The model is reloaded from disk when the field is null or its userid
 * is 0. isLogined requires a nonzero userid and a non-empty token. A separate LastLoginUser file
 * remembers the last phone and password across clear(), and NetCacheUtils keys its cache by that
 * phone.
 */
package com.quaralia.xcar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaralia.xcar.app.BaseApplication;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.model.LoginResultModel;
import com.google.gson.Gson;

public class UserUtils {
    /**
     * 登录成功后用户信息
     */
    private static LoginResultModel mLoginResultModel;

    private static SharedPreferences mSharedPreferences = BaseApplication.app.getSharedPreferences("UserInfo",
            Context.MODE_PRIVATE);

    private static SharedPreferences lastLoginUserShared = BaseApplication.app.getSharedPreferences("LastLoginUser",
            Context.MODE_PRIVATE);

    /**
     * 保存用户登录信息
     */
    public static boolean setLoginResult(LoginResultModel lrm) {
        try {
            mLoginResultModel = lrm;
            // The in-memory copy is set first, so even if serialization throws and false is
            // returned, getLoginResult still sees the new value in this process.
            UserUtils.mSharedPreferences.edit().putString("LoginResultModel", new Gson().toJson(UserUtils.mLoginResultModel)).apply();
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 获取用户登录信息
     */
    public static LoginResultModel getLoginResult() {
        // A userid of 0 counts as not logged in, so a cached model with userid 0 is replaced by
        // the stored one on each call. If nothing is stored, the cached model is returned
        // unchanged.
        if (mLoginResultModel == null || 0 == mLoginResultModel.userid) {
            String userStr = UserUtils.mSharedPreferences.getString("LoginResultModel", "");
            if (StringUtils.isNotEmpty(userStr)) {
                mLoginResultModel = new Gson().fromJson(userStr, LoginResultModel.class);
            }
        }
        return mLoginResultModel;
    }

    /**
     * 用户是否登录
     */
    public static boolean isLogined() {
        // getLoginResult runs first so mLoginResultModel is loaded before its fields are read, and
        // short-circuit evaluation stops at null.
        return (getLoginResult() != null && 0 != mLoginResultModel.userid && StringUtils.isNotEmpty(mLoginResultModel.usertoken));
    }

    /**
     * 清除登录用户数据
     */
    public static void clear() {
        mLoginResultModel = null;
        // Writes an empty string instead of removing the key. getLoginResult treats empty as
        // absent, so the next read returns null.
        UserUtils.mSharedPreferences.edit().putString("LoginResultModel", "").apply();
    }

    //*************************记住账号信息
    public static String getLastLoginUserPhone() {
        // Kept in a separate file, so clear() above leaves it intact, along with the NetCacheUtils
        // cache keys built from it.
        return lastLoginUserShared.getString("LastLoginUserPhone", "");
    }

    public static void setLastLoginUserPhone(String phone) {
        lastLoginUserShared.edit().putString("LastLoginUserPhone", phone).apply();
    }

    public static String getLastLoginUserPass() {
        return lastLoginUserShared.getString("LastLoginUserPass", "");
    }

    public static void setLastLoginUserPass(String pass) {
        lastLoginUserShared.edit().putString("LastLoginUserPass", pass).apply();
    }
}
