package com.quaralia.xcar.middle;

import android.app.Application;

public class InitMiddle {
    /**
     * 初始化中间件层
     *
     * @param application android application
     * @param isDebug     是否为 debug 模式,false 时不输出 debug log
     */
    public static void init(Application application, boolean isDebug) {
        // Call this before any AppUtils method, because they all read mApplication without a null
        // check.
        InitMiddle.mApplication = application;
        InitMiddle.isDebug = isDebug;
    }

    public static Application mApplication;

    public static boolean isDebug = false;
}
