package com.quaralia.xcar.middle.interfaces;

/**
 *
 * 预览界面
 *
 */
public interface PreviewView {

    /**
     * 设置预览界面的回调
     *
     * @param previewViewCallBack 回调接口
     */
    void setPreviewViewCallBack(PreviewViewCallBack previewViewCallBack);

    /**
     * 初始化预览界面(原生 UI 则不需要)
     *
     */
    void init();

    /**
     * 当前预览界面是否初始化过(原生 UI 始终为 true)
     *
     * @return 是否初始化过
     */
    boolean isInited();

    /**
     * 当前是否播放中
     *
     * @return 是否播放
     */
    boolean isPlaying();

    /**
     * 当前是否录像中
     *
     * @return 是否录像中
     */
    boolean isRecording();

    /**
     * 播放预览
     */
    void play();

    /**
     * 抓拍
     *
     * @param filePath    保存文件夹
     * @param newFileName 新文件名，null 或 空字符串时采用日期(yyyyMMdd)命名
     * @return 成功与否
     */
    boolean takePhoto(String filePath, String newFileName);

    /**
     * 开始录像
     *
     * @param filePath    保存文件夹
     * @param newFileName 新文件名，null 或 空字符串时采用日期(yyyyMMdd)命名
     * @return 保存路径
     */
    String startTakeVideo(String filePath, String newFileName);

    /**
     * 结束录像
     *
     * @return 成功与否
     */
    boolean stopTakeVideo();

    /**
     * 暂停预览
     */
    void pause();

    /**
     * 停止预览
     */
    void stop();

    /**
     * 退出预览界面
     */
    void destroy();
}
