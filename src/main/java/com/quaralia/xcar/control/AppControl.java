/*
 * Two requests, the update check and feedback, each built as NetParams with a method name and
 * posted through xUtils, returning the Cancelable and reporting to the NetListener.
 */
package com.quaralia.xcar.control;

import com.quaralia.xcar.net.NetListener;
import com.quaralia.xcar.net.NetParams;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 应用版本与反馈的控制层
 */
public class AppControl {
    /**
     * 获取更新信息
     * @param mNetListener 网络请求监听
     */
    public Callback.Cancelable checkVersions(NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "get_android_update_data");
        return x.http().post(params, mNetListener);
    }

    /**
     * 反馈
     * @param content       反馈信息
     * @param phone         联系方式
     * @param mNetListener  网络请求监听
     */
    public Callback.Cancelable feedback(String content, String phone, NetListener mNetListener) {
        NetParams params = new NetParams();
        params.addParameter("method", "app_feedback");
        params.addParameter("content", content);
        // The contact string is sent as given, with no format check here.
        params.addParameter("phone", phone);
        return x.http().post(params, mNetListener);
    }
}
