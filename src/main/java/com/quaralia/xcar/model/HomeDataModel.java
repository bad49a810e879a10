package com.quaralia.xcar.model;

/**
 * 首页数据
 */
public class HomeDataModel extends BaseRequestResultModel {

    /**
     * 幻灯片
     */
    public HomeBannerModel homepage_banner;

    /**
     * 今日推荐
     */
    public PostListModel today_recommend;

    /**
     * 帖子分类
     */
    public PostTypeModel dynamic_category;
}
