/*
 * Banner response: a list of inner slide entries plus the code and msg from
 * BaseRequestResultModel.
 */
package com.quaralia.xcar.model;

import java.util.List;

/**
 * 首页幻灯片
 */
public class HomeBannerModel extends BaseRequestResultModel {

    /**
     * 幻灯片集合
     */
    public List<HomeBannerImplModel> items;

    /**
     * Non-static inner class, so each instance carries a reference to an enclosing HomeBannerModel
     * and can only be created through one.
     */
    public class HomeBannerImplModel {

        /**
         * id
         */
        public long id;

        /**
         * 代理商id
         */
        public int agent_id;

        /**
         * 活动动态id
         */
        public long dynamic_id;

        /**
         * 幻灯片类型
         */
        public String type;

        /**
         * 排序
         */
        public int sort_no;

        /**
         * 活动是否有效
         */
        public int active;

        /**
         * 封面路径
         */
        public String coverPath;


    }
}
