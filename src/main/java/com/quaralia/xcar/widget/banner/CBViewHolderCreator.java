package com.quaralia.xcar.widget.banner;

/**
 * 生成Holder的接口
 */
public interface CBViewHolderCreator<Holder> {
    /**
     * 创建Holder
     */
    Holder createHolder();
}
