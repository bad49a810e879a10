package com.quaralia.xcar.middle.interfaces;

/**
 *
 * 预览界面回调
 *
 */
public interface PreviewViewCallBack {

    /**
     * 播放失败原因
     */
    enum FailCause {
        /**
         * 初始化播放库失败，播放器第三方库的 init 出现异常时调用
         */
        CAUSE_INIT_LIB_FAIL,
        /**
         * 没检测到网络，未连接时调用
         */
        CAUSE_NO_NET,
        /**
         * 播放连接失败
         */
        CAUSE_CONNECT_FAIL,
    }

    /**
     * 预览失败时调用
     *
     * @param failCause 失败原因
     */
    void previewFail(FailCause failCause);
}
