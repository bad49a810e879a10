/*
 * Update information: a forced-install flag of 0 or 1, the server version number, a message and a
 * package url, plus inherited code and msg.
 */
package com.quaralia.xcar.model;

public class UpdateModel extends BaseRequestResultModel {

    /**
     * 是否强制更新(0为否，1为是)
     */
    public int must_install;

    /**
     * 服务器apk版本号(required)
     */
    public int server_version;

    /**
     * 新版本说明文字(required)
     */
    public String updateMsg;

    /**
     * 新版本安装包路径(required)
     */
    public String url;

    public int if_load;
}
