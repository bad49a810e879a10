package com.quaralia.xcar.utils;

import android.app.Service;
import android.support.v4.app.Fragment;

import com.quaralia.xcar.middle.utils.LogUtils;

public class ClassUtils {
    /**
     * 获取Service
     */
    public static Service getAAService(Class<?> mService) {//获取AAService
        Service mAAService = null;
        if (mService == null) {
            return mAAService;
        }
        String name = mService.getCanonicalName();
        if (name.endsWith("_")) {
            try {
                mAAService = (Service) mService.newInstance();
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            }
            return mAAService;
        }
        name += "_";
        try {
            mAAService = (Service) Class.forName(name).newInstance();
        } catch (InstantiationException e) {
            LogUtils.e(e);
            return mAAService;
        } catch (IllegalAccessException e) {
            LogUtils.e(e);
            return mAAService;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot find class for" + name, e);
        }
        return mAAService;
    }

    /**
     * 获取Service Calss
     */
    public static Class<?> getAAClass(Class<?> mService) {//获取AA生成的Class
        Class<?> mAAClass = null;
        if (mService == null) {
            return mAAClass;
        }
        String name = mService.getCanonicalName();
        if (name.endsWith("_")) {
            mAAClass = mService;
            return mAAClass;
        }
        name += "_";
        try {
            mAAClass = Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot find class for" + name, e);
        }
        return mAAClass;
    }

    /**
     * 获取Fragment
     */
    public static Fragment getAAFragment(Class<?> mService) {//获取AAFragment
        Fragment mAAFragment = null;
        if (mService == null) {
            return mAAFragment;
        }
        String name = mService.getCanonicalName();
        if (name.endsWith("_")) {
            try {
                mAAFragment = (Fragment) mService.newInstance();
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            }
            return mAAFragment;
        }
        name += "_";
        try {
            mAAFragment = (Fragment) Class.forName(name).newInstance();
        } catch (InstantiationException e) {
            LogUtils.e(e);
            return mAAFragment;
        } catch (IllegalAccessException e) {
            LogUtils.e(e);
            return mAAFragment;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot find class for" + name, e);
        }
        return mAAFragment;
    }

}
