/*
 * Plain data holder for one file, on the device or stored locally, with public fields for id,
 * names, paths, flags, video duration, a content Type and a Level, and no behaviour.
 */
package com.quaralia.xcar.middle.model;

/**
 *
 * 文件实体类
 *
 */
public class FileModel {
    /**
     * 文件唯一标识
     */
    public long id;
    /**
     * 文件名
     */
    public String name;
    /**
     * 文件路径
     */
    public String path;
    /**
     * 文件在消息中传递, 设备上的绝对路径
     */
    public String url;
    /**
     * 是否远程文件
     */
    public boolean isRemote;
    /**
     * 是否选中
     */
    public boolean isSelected;
    /**
     * 视频文件长度
     */
    public long duration;

    /**
     * 文件类型
     */
    public enum Type {
        TEXT, IMAGE, VIDEO, UNKNOWN
    }

    /**
     * 文件类型
     */
    public Type type;

    /**
     * 文件级别
     */
    public enum Level {
        MATTER, NORMAL
    }

    /**
     * Null until a caller assigns it, since it is an object field.
     */
    public Level level;

}
