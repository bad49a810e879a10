/*
 * Login response bundling token, user id and user, the sip_ fields, update details and app config,
 * on top of code and msg.
 */
package com.quaralia.xcar.model;

/**
 * 登录结果
 */
public class LoginResultModel extends BaseRequestResultModel {

    /**
     * 用户令牌
     */
    public String usertoken;

    /**
     * 用户id
     */
    public long userid;

    /**
     * 用户
     */
    public UserModel user;

    public String sip_host;

    public int sip_port;

    public String sip_username;

    public String sip_password;

    /**
     * 更新数据
     */
    public UpdateModel android_update;

    /**
     * 应用信息
     */
    public AppConfigModel app_config;

}
