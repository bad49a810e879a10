/*
 * Polls the camera over the current Wi-Fi network and broadcasts the result as an app-wide intent.
 * The single instance from getConnect starts a background thread that calls checkConnectionStatus
 * forever, sleeping Constant.CHECK_INTERVAL between calls. Each check goes through setConnected,
 * which updates the isConnected flag, records the SSID seen at connect time, and sends a connected
 * or disconnect intent. isConnected just reads the flag the thread last wrote.
 */
package com.quaralia.xcar.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.quaralia.xcar.middle.utils.Constant;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.middle.utils.StringUtils;

import java.net.URL;

import tw.com.pelnovan.IPCamViewer.CameraCommand;

public class Connect implements com.quaralia.xcar.middle.interfaces.Connect{

    private static Connect mConnect;
    private boolean isConnected;
    /**
     * SSID recorded at the last successful connect. It is not cleared on disconnect, and it is
     * compared with the live SSID when a reply comes back empty.
     */
    private String currentWifiSSID;
    private Application app;

    private Connect(Application app){
        this.app = app;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                //noinspection InfiniteLoopStatement
                for(;;) {
                    checkConnectionStatus();
                    SystemClock.sleep(Constant.CHECK_INTERVAL);
                }
            }
        });
        thread.start();
    }

    /**
     * Only the first call creates the instance and its polling thread; later calls return that
     * instance and ignore their argument.
     */
    public static Connect getConnect(Application app){
        if(mConnect == null)
            mConnect = new Connect(app);
        return mConnect;
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Broadcasts on every call, even when the state does not change, so listeners hear from each
     * poll that reaches here.
     */
    public void setConnected(boolean connected) {
        LogUtils.d("--- setConnected --- isConnected: " + connected + "  ; currentWifiSSID is: " + currentWifiSSID);
        if (connected) {
            currentWifiSSID = getCurrentWifiSSID();
            isConnected = true;
            app.sendBroadcast(new Intent(Constant.CONNECTION_CONNECTED));
        } else {
            isConnected = false;
            app.sendBroadcast(new Intent(Constant.CONNECTION_DISCONNECT));
        }
    }

    private String getCurrentWifiSSID(){
        WifiManager wifiMan = (WifiManager)app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiMan.getConnectionInfo();
        return (info != null) ? info.getSSID() : null;
    }

    /**
     * 检测记录仪当前是否是连接状态
     * @return true为连接，false位未连接
     */
    @Override
    public boolean checkConnectionStatus(){
        try {
            LogUtils.d("--- checkConnectionStatus --- start ---");
            URL url = CameraCommand.commandFindCameraUrl();
            String result = CameraCommand.sendRequest(url);
            LogUtils.d("--- result --- " + result);
            if (StringUtils.isEmpty(result)) {
                // An empty reply while the phone is still on the same non-empty SSID as at the
                // last connect keeps the old state and sends no broadcast; any other empty reply
                // counts as disconnected.
                if (!StringUtils.isEmpty(currentWifiSSID) && !StringUtils.isEmpty(getCurrentWifiSSID())
                        && currentWifiSSID.equals(getCurrentWifiSSID())) {
                    return isConnected;
                }
                //走到这里是因为链接已经失败了
                setConnected(false);
                return isConnected;
            }
            // Only a reply whose second line contains OK connects. For example, a reply of 0,
            // newline, OK splits into [0, OK] and connects, while a one-line reply disconnects.
            String[] lines = result.split(System.getProperty("line.separator"));
            if (lines.length >= 2) {
                if(lines[1].contains("OK")) {
                    setConnected(true);
                }
                else{
                    setConnected(false);
                }
            } else {
                setConnected(false);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            setConnected(false);
        }
        return isConnected;
    }

}
