package com.quaralia.xcar.middle.utils;

/**
 * These strings are passed to the DeviceSettings setters and stored in DeviceSettingsModel.
 * Compare them with equals, not ==.
 */
public class DeviceSettingsConstant {

    /**
     * 不支持设备设置项
     */
    public static final String NOT_SUPPORTED = "DEVICE_SETTINGS_NOT_SUPPORTED";

    /**
     * 图像质量
     * IQ_BEST 最佳
     * IQ_GOOD 良好
     * IQ_GENERAL 一般
     */
    public static final String IQ_BEST = "BEST";
    public static final String IQ_GOOD = "GOOD";
    public static final String IQ_GENERAL = "GENERAL";

    /**
     * 视频质量
     * VQ_4K 4K
     * VQ_2K 2K
     * VQ_1080P 1080P
     * VQ_720P 720P
     * VQ_480P 480P
     */
    public static final String VQ_4K = "4K";
    public static final String VQ_2K = "2K";
    /**
     * 1280P, 640P, 320P and 240P are defined here in addition to the values listed in the setter
     * docs.
     */
    public static final String VQ_1280P = "1280P";
    public static final String VQ_1080P = "1080P";
    public static final String VQ_720P = "720P";
    public static final String VQ_640P = "640P";
    public static final String VQ_480P = "480P";
    public static final String VQ_320P = "320P";
    public static final String VQ_240P = "240P";

    /**
     * 白平衡
     * WB_DAYLIGHT 日光
     * WB_CLOUDY 阴天
     * WB_AUTO 自动
     */
    public static final String WB_DAYLIGHT = "DAYLIGHT";
    public static final String WB_CLOUDY = "CLOUDY";
    public static final String WB_AUTO = "AUTO";

    /**
     * 碰撞灵敏度
     * CDQ_CLOSE 关闭
     * CDQ_LOW 低
     * CDQ_MIDDLE 中
     * CDQ_HIGH 高
     */
    public static final String CDQ_CLOSE = "CLOSE";
    /**
     * These are declared in the order HIGH, MIDDLE, LOW, and the order carries no meaning for
     * String constants.
     */
    public static final String CDQ_HIGH = "HIGH";
    public static final String CDQ_MIDDLE = "MIDDLE";
    public static final String CDQ_LOW = "LOW";

}
