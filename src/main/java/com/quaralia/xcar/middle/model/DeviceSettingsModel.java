package com.quaralia.xcar.middle.model;

/**
 * Every field is a String, including syncTime, which holds true or false as text. Values come from
 * DeviceSettingsConstant, and NOT_SUPPORTED marks an item the device lacks.
 */
public class DeviceSettingsModel {
    /**
     * 同步时间是否支持 true 为支持，false 为不支持
     */
    public String syncTime;
    /**
     * 设备名称(SSID)
     */
    public String deviceName;

    /**
     * 设备密码
     */
    public String devicePass;

    /**
     * 图像质量
     * IQ_BEST 最佳
     * IQ_GOOD 良好
     * IQ_GENERAL 一般
     */
    public String imageQuality;

    /**
     * 视频质量
     * VQ_4K 4K
     * VQ_2K 2K
     * VQ_1080P 1080P
     * VQ_720P 720P
     * VQ_480P 480P
     */
    public String videoQuality;

    /**
     * 白平衡
     * WB_DAYLIGHT 日光
     * WB_CLOUDY 阴天
     * WB_AUTO 自动
     */
    public String whiteBalance;

    /**
     * 碰撞灵敏度
     * CDQ_CLOSE 关闭
     * CDQ_LOW 低
     * CDQ_MIDDLE 中
     * CDQ_HIGH 高
     */
    public String collisionDetection;
}
