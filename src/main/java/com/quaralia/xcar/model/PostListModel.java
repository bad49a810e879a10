package com.quaralia.xcar.model;

import java.util.List;

/**
 * 帖子列表
 */
public class PostListModel extends BaseRequestResultModel {

    /**
     * 帖子集合
     */
    public List<PostModel> items;

    /**
     * 帖子总数
     */
    public int total;

    /**
     * 更新时间
     */
    public long last_timestamp;
}
