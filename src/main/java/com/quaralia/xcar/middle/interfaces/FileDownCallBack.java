package com.quaralia.xcar.middle.interfaces;

import com.quaralia.xcar.middle.model.FileModel;

/**
 *
 * 文件下载回调
 *
 */
public interface FileDownCallBack {

    /**
     * 下载开始后调用
     */
    void onStart();

    /**
     * 下载进展
     *
     * @param total   全部范围
     * @param current 当前下载百分比
     */
    void onProgress(long total, long current);

    /**
     * 下载成功后调用
     *
     * @param fileModel FileModel
     */
    void onSucc(FileModel fileModel);

    /**
     * 下载失败后调用
     *
     * @param msg 错误日志
     */
    void onFail(String msg);

    /**
     * 下载取消后调用
     */
    void onCancel();

    /**
     * This interface gives no contract for onFinish, so each FileManage implementation decides
     * whether it follows onSucc, onFail or onCancel.
     */
    void onFinish();
}
