/*
 * Shared constants: an int interval of 20000, the folder name AppUtils builds storage paths from,
 * and connect and disconnect broadcast actions.
 */
package com.quaralia.xcar.middle.utils;

public class Constant {

    public static final int CHECK_INTERVAL = 20 * 1000;

    /**
     * 启动程序目录名称
     */
    public static final String APP_PATH = "CheLuBao";

    /**
     * 连接广播
     */
    public static final String CONNECTION_CONNECTED = "com.quaralia.xcar.CONNECTION_CONNECTED";
    /**
     * 断开连接广播
     */
    public static final String CONNECTION_DISCONNECT = "com.quaralia.xcar.CONNECTION_DISCONNECT";
}
