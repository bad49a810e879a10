/*
 * One post as returned by the server: author, type, media paths in a PostContentModel, text,
 * category, counters, int flags, time, place with coordinates and an embedded comment list, plus
 * code and msg from BaseRequestResultModel.
 */
package com.quaralia.xcar.model;

/**
 * 帖子
 */
public class PostModel extends BaseRequestResultModel {

    /**
     * Names for the text, image and video post kinds; type is a plain String, so nothing here
     * forces it to hold one of these three.
     */
    public static final String POST_TYPE_TEXT = "text";
    public static final String POST_TYPE_IMAGE = "image";
    public static final String POST_TYPE_VIDEO = "video";

    /**
     * id
     */
    public long id;

    /**
     * 发帖人
     */
    public UserModel user;

    /**
     * 用户id
     */
    public long userid;

    /**
     * 帖子类型
     */
    public String type;

    /**
     * 资源对象
     */
    public PostContentModel resobjs;

    /**
     * 帖子描述
     */
    public String des;

    /**
     * 分类id
     */
    public long category_id;

    /**
     * 分类名称
     */
    public String category_name;

    /**
     * 浏览次数
     */
    public int browse_count;

    /**
     * 举报次数
     */
    public int report_count;

    /**
     * 点赞数
     */
    public int praise_count;

    /**
     * 评论数
     */
    public int comment_count;

    /**
     * 帖子有效性（是否被举报）
     */
    public int active;

    /**
     * 代理商id
     */
    public int agent_id;

    /**
     * 是否推荐
     */
    public int is_recommend;

    /**
     * 用户是否对该帖点赞
     */
    public int is_dynamic_praise;

    /**
     * 发帖时间
     */
    public long timestamp;

    /**
     * 地点
     */
    public String locale;

    /**
     * 地点坐标 纬度
     */
    public double latitude;

    /**
     * 地点坐标 经度
     */
    public double longitude;

    /**
     * 帖子评论列表
     */
    public PostCommentListModel commentList;


}
