/*
 * Collects fixed limits and timings shared across the app: post image and type counts, a 3000 ms
 * request timeout with one retry, a 300000 ms (5 × 60 × 1000) image-upload timeout, a 180000 ms (3
 * × 60 × 1000) gap between verification-code requests, a 6 second recording length, and page and
 * sync sizes.
 */
package com.quaralia.xcar.utils;

public class Constant {
    /**
     * 盐值
     */
    public final static String SALTING = "SALT_PLACEHOLDER";

    /**
     * 发布帖子最多上传图片数量
     */
    public final static int POST_PUBLISH_MAX_IMAGE_NUM = 9;

    /**
     * 发布帖子的类型数量
     */
    public final static int POST_TYPE_NUM = 8;

    /**
     * 短线时间超时
     */
    public static final int DEFAULT_TIMEOUT_MS = 3000;

    /**
     * 上传图片超时时间
     */
    public static final int UPDATE_IMAGE_DEFAULT_TIMEOUT_MS = 5 * 60 * 1000;

    /**
     * 短线重连次数
     */
    public static final int DEFAULT_MAX_RETRIES = 1;

    /**
     * 获取验证码间隔时间
     */
    public final static int GET_AUTH_CODE_MIN_INTERVAL = 3 * 60 * 1000;

    /**
     * 录像的时长,6s
     */
    public final static int DVR_TAKE_VIDEO_DURATION = 6;

    /**
     * 最新同步视频数量
     */
    public final static int SYNC_LATEST_VIDEO_NUM = 5;

    /**
     * 昵称最多字数
     */
    public final static int NICK_NAME_MAX_NUMBER = 15;

    /**
     * 获取记录仪文件每页数量
     */
    public final static int GET_DVR_FILE_PAGE_SIZE = 20;

}
