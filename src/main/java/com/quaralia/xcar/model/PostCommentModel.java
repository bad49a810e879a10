/*
 * One comment on a post; subComment holds child comments of this same type, so replies can nest as
 * a tree.
 */
package com.quaralia.xcar.model;

import java.util.List;

/**
 * 帖子评论
 */
public class PostCommentModel extends BaseRequestResultModel {

    /**
     * 评论id
     */
    public long id;

    /**
     * 动态id
     */
    public long dynamic_id;

    /**
     * 评论用户id
     */
    public long userid;

    /**
     * 评论用户
     */
    public UserModel user;

    /**
     * 子评论
     */
    public List<PostCommentModel> subComment;

    /**
     * A primitive long, so it is 0 unless assigned.
     */
    public long parent_id;

    public long at_userid;

    public UserModel atUser;

    /**
     * 评论内容
     */
    public String comment;

    /**
     * 评论时间
     */
    public long commenttime;
}
