package com.quaralia.xcar.model;

import java.util.ArrayList;

/**
 * 帖子内容
 */
public class PostContentModel {

    /**
     * 文件上传远程路径
     */
    public ArrayList<String> remotePath;

    /**
     * 文件上传缩略图路径
     */
    public ArrayList<String> thumbPath;
}
