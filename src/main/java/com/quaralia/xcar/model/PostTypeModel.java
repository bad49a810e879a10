/*
 * Post category response: a list of inner category entries, each with sort order, name,
 * description and cover path.
 */
package com.quaralia.xcar.model;

import java.util.List;

/**
 * 帖子分类
 */
public class PostTypeModel extends BaseRequestResultModel {

    /**
     * 帖子分类集合
     */
    public List<PostTypeImplModel> items;

    /**
     * Non-static inner class, so instances need an enclosing PostTypeModel.
     */
    public class PostTypeImplModel {
        /**
         * id
         */
        public long id;

        /**
         * 排序
         */
        public int sort_no;

        /**
         * 类型名称
         */
        public String name;

        /**
         * 描述
         */
        public String des;

        /**
         * 封面路径
         */
        public String thumbPath;
    }

}
