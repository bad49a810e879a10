/*
 * Response with app details; code and msg come from BaseRequestResultModel, and the other fields
 * are plain public strings.
 */
package com.quaralia.xcar.model;

/**
 *
 * 应用信息
 */
public class AppConfigModel extends BaseRequestResultModel {

    /**
     * 应用名称
     */
    public String app_name;

    public String webside;

    /**
     * QQ 客服
     */
    public String qq;

    /**
     * 服务电话
     */
    public String tele;

    /**
     * 帮助网址
     */
    public String help_url;
}
