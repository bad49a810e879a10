/*
 * Map-data response: post entries with cover and coordinates, plus a total count and the inherited
 * code and msg.
 */
package com.quaralia.xcar.model;

import java.util.List;

public class HomeMapDataModel extends BaseRequestResultModel {

    /**
     * 帖子集合
     */
    public List<HomeMapDataImplModel> items;

    /**
     * 帖子总数
     */
    public int total;

    /**
     * Non-static inner class, so it needs an enclosing HomeMapDataModel instance to be created.
     */
    public class HomeMapDataImplModel {


        /**
         * id
         */
        public long id;


        public String type;


        /**
         * 封面路径
         */
        public String coverPath;

        /**
         * 地点坐标 纬度
         */
        public double latitude;

        /**
         * 地点坐标 经度
         */
        public double longitude;
    }
}
