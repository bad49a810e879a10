package com.quaralia.xcar.middle.interfaces;

/**
 * isConnected reports the last known state, while checkConnectionStatus queries the device and
 * updates that state.
 */
public interface Connect {

    /**
     * 检查设备是否已连接
     *
     * @return 是否已连接
     */
    boolean isConnected();

    /**
     * 查询并更新设备连接状态
     *
     * @return 是否成功连接
     */
    boolean checkConnectionStatus();
}
