package com.quaralia.xcar.middle.interfaces;

import android.app.Application;

/**
 * Entry point that loads a middle layer implementation with the host Application.
 */
public interface Initialization {

    /**
     * 初始化中间件层
     *
     * @param application android application
     */
    void onLoad(Application application);
}
