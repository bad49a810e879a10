/*
 * Maps a class to its generated counterpart, whose name is the canonical name plus a trailing
 * underscore, then returns that class or creates an instance through its no-argument constructor.
 * A class whose name already ends in an underscore is used as it is. All three methods share this
 * rule. A null argument yields null, and a missing generated class raises a RuntimeException
 * instead of returning null.
 */
package com.quaralia.xcar.utils;

import android.app.Service;
import android.support.v4.app.Fragment;

import com.quaralia.xcar.middle.utils.LogUtils;

public class ClassUtils {
    /**
     * 获取Service
     */
    public static Service getAAService(Class<?> serviceClass) {//获取AAService
        Service service = null;
        if (serviceClass == null) {
            return service;
        }
        String name = serviceClass.getCanonicalName();
        // The class is already the generated one, so instantiation errors are ignored without
        // logging and the method returns null.
        if (name.endsWith("_")) {
            try {
                service = (Service) serviceClass.newInstance();
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            }
            return service;
        }
        // For example, com.x.FooService becomes com.x.FooService_. Class.forName needs a binary
        // name, so this lookup only resolves top-level classes; nested classes use '$' in their
        // binary names, not '.'.
        name += "_";
        try {
            // The cast throws ClassCastException if the generated class is not a Service, and
            // nothing here catches it.
            service = (Service) Class.forName(name).newInstance();
        } catch (InstantiationException e) {
            LogUtils.e(e);
            return service;
        } catch (IllegalAccessException e) {
            LogUtils.e(e);
            return service;
        } catch (ClassNotFoundException e) {
            // Unlike instantiation errors, a missing class is rethrown unchecked, so callers never
            // receive null for that case.
            throw new RuntimeException("Cannot find class for" + name, e);
        }
        return service;
    }

    /**
     * 获取Service Calss
     */
    public static Class<?> getAAClass(Class<?> cls) {//获取AA生成的Class
        Class<?> aaClass = null;
        if (cls == null) {
            return aaClass;
        }
        String name = cls.getCanonicalName();
        if (name.endsWith("_")) {
            aaClass = cls;
            return aaClass;
        }
        name += "_";
        try {
            aaClass = Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot find class for" + name, e);
        }
        return aaClass;
    }

    /**
     * 获取Fragment
     */
    public static Fragment getAAFragment(Class<?> fragmentClass) {//获取AAFragment
        Fragment fragment = null;
        if (fragmentClass == null) {
            return fragment;
        }
        String name = fragmentClass.getCanonicalName();
        // Follows the same rule as getAAService, but casts to the support-library Fragment.
        if (name.endsWith("_")) {
            try {
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            }
            return fragment;
        }
        name += "_";
        try {
            fragment = (Fragment) Class.forName(name).newInstance();
        } catch (InstantiationException e) {
            LogUtils.e(e);
            return fragment;
        } catch (IllegalAccessException e) {
            LogUtils.e(e);
            return fragment;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot find class for" + name, e);
        }
        return fragment;
    }

}
