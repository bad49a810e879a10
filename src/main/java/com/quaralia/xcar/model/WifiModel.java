package com.quaralia.xcar.model;

/**
 * encryptType 0 means no password and 1 means password checked. Other values have no documented
 * meaning.
 */
public class WifiModel {

    /**
     * id
     */
    public long id;

    /**
     * 名称
     */
    public String name;
    /**
     * BSSID
     */
    public String bssid;

    /**
     * RSSI(强度)
     */
    public int rssi;

    /**
     * 加密类型
     * 0:无密码
     * 1:密码校验
     */
    public int encryptType;

    /**
     * 密码
     */
    public String pass;

}
