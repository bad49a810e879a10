package com.quaralia.xcar.model;

import java.util.List;

/**
 * 帖子评论列表
 */
public class PostCommentListModel extends BaseRequestResultModel {

    /**
     * 帖子评论集合
     */
    public List<PostCommentModel> items;

    /**
     * 上次更新时间戳
     */
    public long last_timestamp;

    /**
     * 评论总数
     */
    public int total;
}
