/*
 * Stores the Application handed over at load time in a static field, so getAppContext returns it;
 * before onLoad it returns null.
 */
package com.quaralia.xcar.impl;

import android.app.Application;
import android.content.Context;

/**
 * 中间件层的初始化：保存Application，供本层的类使用
 */
public class Initialization implements com.quaralia.xcar.middle.interfaces.Initialization {

    public static Application app;

    @Override
    public void onLoad(Application application) {
        app = application;
    }

    public static Context getAppContext() {
        return app;
    }
}
