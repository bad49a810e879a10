/*
 * Reads and writes camera settings by sending command URLs built by CameraCommand and checking
 * each reply with CameraCommand.isSucc. The name and password come from a Wi-Fi info reply and the
 * clock from a timestamp reply. Image quality, collision detection and white balance are read from
 * DeviceSettingsShared, which each setter updates only after the camera accepts the change. Video
 * quality is reported as unsupported and cannot be set.
 */
package com.quaralia.xcar.impl;

import com.quaralia.xcar.middle.model.DeviceSettingsModel;
import com.quaralia.xcar.middle.utils.LogUtils;

import java.net.URL;

import tw.com.pelnovan.IPCamViewer.CameraCommand;

public class DeviceSettings implements com.quaralia.xcar.middle.interfaces.DeviceSettings {

    @Override
    public DeviceSettingsModel getDeviceSettings() {
        // Each field is filled independently: a Wi-Fi info reply that fails isSucc leaves name and
        // password null, and a failed timestamp leaves syncTime null, yet a model is still
        // returned.
        DeviceSettingsModel dsm = new DeviceSettingsModel();
        URL url = CameraCommand.commandWifiInfoUrl();
        String result = CameraCommand.sendRequest(url);
        LogUtils.d("WifiInfo " + result);
        dsm.deviceName = getDeviceName(result);
        dsm.devicePass = getDevicePass(result);
        dsm.videoQuality = "DEVICE_SETTINGS_NOT_SUPPORTED";
        // These three values are the last ones saved locally after a successful set, or the
        // defaults in DeviceSettingsShared; they are not read back from the camera.
        dsm.imageQuality = DeviceSettingsShared.getImageQuality();
        dsm.collisionDetection = DeviceSettingsShared.getCollisionDetection();
        dsm.whiteBalance = DeviceSettingsShared.getWhiteBalance();
        dsm.syncTime = getDvrTime();
        return dsm;
    }

    /**
     * 设置记录仪名字
     * @param deviceName 名字
     * @return 是否设置成功
     */
    @Override
    public boolean setDeviceName(String deviceName) {
        // The new SSID is followed by a reactivate command, sent only when the update succeeds;
        // true needs both replies to pass isSucc.
        URL url = CameraCommand.commandUpdateSSID(deviceName);
        String result = CameraCommand.sendRequest(url);
        if(!CameraCommand.isSucc(result))
            return false;
        URL reactivateUrl = CameraCommand.commandReactivateUrl();
        String reactivateResult = CameraCommand.sendRequest(reactivateUrl);
        return CameraCommand.isSucc(reactivateResult);
    }

    /**
     * 设置记录仪密码
     * @param devicePass 密码
     * @return 是否设置成功
     */
    @Override
    public boolean setDevicePass(String devicePass) {
        // Same two-step update as setDeviceName: the password command, then reactivate only if it
        // succeeded.
        URL url = CameraCommand.commandUpdatePass(devicePass);
        String result = CameraCommand.sendRequest(url);
        if(!CameraCommand.isSucc(result))
            return false;
        URL reactivateUrl = CameraCommand.commandReactivateUrl();
        String reactivateResult = CameraCommand.sendRequest(reactivateUrl);
        return CameraCommand.isSucc(reactivateResult);
    }

    /**
     * 设置记录仪视频质量
     * @param videoQuality 视频质量
     * @return 是否设置成功
     */
    @Override
    public boolean setVideoQuality(String videoQuality) {
        //该型号不支持设置
        return false;
    }

    /**
     * 设置记录仪图像质量
     * @param imageQuality 图像质量
     * @return 是否设置成功
     */
    @Override
    public boolean setImageQuality(String imageQuality) {
        // Maps the label to the value sent: BEST 0, GOOD 3, GENERAL 7. Any other label, null
        // included, sends 3. The label passed in, not the number, is what gets saved on success.
        int imageQualityValue = 3;
        if ("BEST".equals(imageQuality)) {
            imageQualityValue = 0;
        } else if ("GOOD".equals(imageQuality)) {
            imageQualityValue = 3;
        } else if ("GENERAL".equals(imageQuality)) {
            imageQualityValue = 7;
        }
        URL url = CameraCommand.commandSetimageresolutionUrl(imageQualityValue);
        String result = CameraCommand.sendRequest(url);
        boolean isSucc = CameraCommand.isSucc(result);
        if(isSucc)
            DeviceSettingsShared.setImageQuality(imageQuality);
        return isSucc;
    }

    /**
     * 设置记录仪碰撞侦测
     * @param collision 碰撞侦测
     * @return 是否设置成功
     */
    @Override
    public boolean setCollisionDetection(String collision) {
        // CLOSE 0, LOW 1, MIDDLE 2, HIGH 3. An unknown or null label sends 0 but is still saved as
        // given when the camera accepts it.
        int collisionValue = 0;
        if ("CLOSE".equals(collision)) {
            collisionValue = 0;
        } else if ("LOW".equals(collision)) {
            collisionValue = 1;
        } else if ("MIDDLE".equals(collision)) {
            collisionValue = 2;
        } else if ("HIGH".equals(collision)) {
            collisionValue = 3;
        }
        URL url = CameraCommand.commandSetmotiondetectionUrl(collisionValue);
        String result = CameraCommand.sendRequest(url);
        boolean isSucc = CameraCommand.isSucc(result);
        if(isSucc)
            DeviceSettingsShared.setCollisionDetection(collision);
        return isSucc;
    }

    /**
     * 设置记录仪自动白平衡
     * @param whiteBalance 自动白平衡
     * @return 是否设置成功
     */
    @Override
    public boolean setWhiteBalance(String whiteBalance) {
        // AUTO 0, DAYLIGHT 1, CLOUDY 2. Anything else sends 0, and the given label is stored only
        // after a successful reply.
        int whiteBalanceValue = 0;
        if ("AUTO".equals(whiteBalance)) {
            whiteBalanceValue = 0;
        } else if ("DAYLIGHT".equals(whiteBalance)) {
            whiteBalanceValue = 1;
        } else if ("CLOUDY".equals(whiteBalance)) {
            whiteBalanceValue = 2;
        }
        URL url = CameraCommand.commandSetAWBUrl(whiteBalanceValue);
        String result = CameraCommand.sendRequest(url);
        boolean isSucc = CameraCommand.isSucc(result);
        if(isSucc)
            DeviceSettingsShared.setWhiteBalance(whiteBalance);
        return isSucc;
    }

    /**
     * 同步记录仪时间，没使用参数传过来的时间
     * @param time 时间
     * @return 是否设置成功
     */
    @Override
    public boolean syncTime(long time) {
        // The command URL is built without any input from this method, and the return is isSucc of
        // its reply.
        URL url = CameraCommand.commandCameraTimeSettingsUrl();
        String result = CameraCommand.sendRequest(url);
        return CameraCommand.isSucc(result);
    }

    /**
     * Finds the key case-insensitively, skips the key plus one character (for a key K, "K=name"
     * yields "name"), and returns the rest of that line in its original case, up to the end of
     * the reply when it is the last line. Returns null when
     * the reply is not a success or the key is absent.
     */
    private String getDeviceName(String result){
        String value = null;
        if(CameraCommand.isSucc(result)){
            int ssidIndex = result.toUpperCase().indexOf(CameraCommand.PROPERTY_SSID.toUpperCase());
            if(-1 != ssidIndex){
                String front = result.substring(ssidIndex+CameraCommand.PROPERTY_SSID.length()+1);
                int end = front.indexOf(System.getProperty("line.separator"));
                value = -1 == end ? front : front.substring(0, end);
            }
        }
        return value;
    }

    /**
     * Same scan as getDeviceName, keyed on PROPERTY_ENCRYPTION_KEY. It skips the key plus one
     * character and returns the rest of that line, or null on a failed reply or a missing key.
     */
    private String getDevicePass(String result){
        String value = null;
        if(CameraCommand.isSucc(result)){
            int keyIndex = result.toUpperCase().indexOf(CameraCommand.PROPERTY_ENCRYPTION_KEY.toUpperCase());
            if(-1 != keyIndex){
                String front = result.substring(keyIndex+CameraCommand.PROPERTY_ENCRYPTION_KEY.length()+1);
                int end = front.indexOf(System.getProperty("line.separator"));
                value = -1 == end ? front : front.substring(0, end);
            }
        }
        return value;
    }

    private String getDvrTime(){
        String time = null;
        URL url = CameraCommand.commandTimeStampUrl();
        String result = CameraCommand.sendRequest(url);
        if(!CameraCommand.isSucc(result)){
            return null;
        }
        LogUtils.d("TimeStamp " + result);
        try{
            // Each field is the text after the first match of its key, up to the next line break,
            // parsed as an int. A missing key or non-numeric text throws, and the catch below
            // turns that into a null result. In the format, a month of 3 prints as 03 and the year
            // is padded to four digits.
            int year = Integer.valueOf(result.split("Camera.Preview.MJPEG.TimeStamp.year=")[1].split(System.getProperty("line.separator"))[0]);
            int month = Integer.valueOf(result.split("Camera.Preview.MJPEG.TimeStamp.month=")[1].split(System.getProperty("line.separator"))[0]);
            int day = Integer.valueOf(result.split("Camera.Preview.MJPEG.TimeStamp.day=")[1].split(System.getProperty("line.separator"))[0]);
            int hour = Integer.valueOf(result.split("Camera.Preview.MJPEG.TimeStamp.hour=")[1].split(System.getProperty("line.separator"))[0]);
            int minute = Integer.valueOf(result.split("Camera.Preview.MJPEG.TimeStamp.minute=")[1].split(System.getProperty("line.separator"))[0]);
            int second = Integer.valueOf(result.split("Camera.Preview.MJPEG.TimeStamp.second=")[1].split(System.getProperty("line.separator"))[0]);
            time = String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
        }
        catch (Exception ignored){}
        return time;
    }
}
