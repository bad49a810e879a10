package com.quaralia.xcar.model;

/**
 * 用户
 */
public class UserModel {

    /**
     * 用户唯一标识
     */
    public long userid;

    /**
     * 昵称
     */
    public String nick;

    /**
     * 头像路径
     */
    public String coverPath;

    /**
     * 用户签名
     */
    public String usersign;
}
