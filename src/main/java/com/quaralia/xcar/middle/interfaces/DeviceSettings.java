package com.quaralia.xcar.middle.interfaces;

import com.quaralia.xcar.middle.model.DeviceSettingsModel;

/**
 * 设备设置
 *
 */
public interface DeviceSettings {

    /**
     * 同步时间
     *
     * @return 是否成功
     */
    boolean syncTime(long timestamp);

    /**
     * 设置设备名称
     *
     * @param deviceName SSID
     * @return 是否成功
     */
    boolean setDeviceName(String deviceName);

    /**
     * 设置设备密码
     *
     * @param devicePass 不低于 8 位大小写字母加数字的密码
     * @return 是否成功
     */
    boolean setDevicePass(String devicePass);

    /**
     * 设置图像质量
     *
     * @param imageQuality IQ_BEST 最佳
     *                     IQ_GOOD 良好
     *                     IQ_GENERAL 一般
     * @return 是否成功
     */
    boolean setImageQuality(String imageQuality);

    /**
     * 设置视频质量
     *
     * @param videoQuality VQ_4K 4K
     *                     VQ_2K 2K
     *                     VQ_1080P 1080P
     *                     VQ_720P 720P
     *                     VQ_480P 480P
     * @return 是否成功
     */
    boolean setVideoQuality(String videoQuality);

    /**
     * 设置白平衡
     *
     * @param whiteBalance WB_DAYLIGHT 日光
     *                     WB_CLOUDY 阴天
     *                     WB_AUTO 自动
     * @return 是否成功
     */
    boolean setWhiteBalance(String whiteBalance);

    /**
     * 设置碰撞敏感度
     *
     * @param collisionDetection CDQ_CLOSE 关闭
     *                           CDQ_LOW 低
     *                           CDQ_MIDDLE 中
     *                           CDQ_HIGH 高
     * @return 是否成功
     */
    boolean setCollisionDetection(String collisionDetection);

    /**
     * 获取设备设置项
     *
     * @return DeviceSettingsModel
     */
    DeviceSettingsModel getDeviceSettings();
}
