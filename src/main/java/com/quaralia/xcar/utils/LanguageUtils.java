/*
 * Stores the user's language choice as an int in private preferences: 0 follows the system, 1
 * means Chinese and 2 means English. It returns 0 when nothing has been saved.
 */
package com.quaralia.xcar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaralia.xcar.app.BaseApplication;

public class LanguageUtils {
    /**
     * 跟随系统语言
     */
    public final static int LANGUAGE_FOLLOWING_SYSTEM = 0;
    /**
     * 中文
     */
    public final static int LANGUAGE_CN = 1;
    /**
     * 英文
     */
    public final static int LANGUAGE_EN = 2;

    private static SharedPreferences languageShared = BaseApplication.app.getSharedPreferences("LanguageUtils", Context.MODE_PRIVATE);

    /**
     * 语言：0跟随系统；1中文；2英文
     */
    public static int getLanguage() {
        return languageShared.getInt("Language", LANGUAGE_FOLLOWING_SYSTEM);
    }

    public static void setLanguage(int language) {
        // There is no range check, so any int is stored; ServerConstant.getLanguage treats any
        // value other than 1 or 2 the same as following the system.
        languageShared.edit().putInt("Language", language).apply();
    }
}
