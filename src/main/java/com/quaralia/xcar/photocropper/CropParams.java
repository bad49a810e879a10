/*
 * Carries the settings for one image crop and optional compression in public, mutable fields. The
 * constructor fills every field with the defaults below and then calls refreshUri, so a new
 * instance already has an output Uri from CropHelper.generateUri. Callers change fields after
 * construction and call refreshUri again when they need a new output location.
 */
package com.quaralia.xcar.photocropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 说明：剪切参数实体
 */
public class CropParams {
    //默认输出宽高
    public static final int DEFAULT_OUTPUT = 300;

    //默认的类型
    public static final String CROP_TYPE = "image/*";

    //默认的格式
    public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();

    //默认的压缩质量
    public static final int DEFAULT_COMPRESS_QUALITY = 90;

    //默认的1:1的宽高比
    public static final int DEFAULT_ASPECT = 1;

    //默认的压缩宽
    public static final int DEFAULT_COMPRESS_WIDTH = 640;
    //默认的压缩高
    public static final int DEFAULT_COMPRESS_HEIGHT = 854;
    //上下文
    public Context context;

    /**
     * Output location, replaced on each refreshUri call; the constructor sets it last, after all
     * other defaults.
     */
    public Uri uri;// 输出图片路径，必须为URI

    //类型
    public String type;

    //输出格式
    public String outputFormat;

    /**
     * Kept as the text "true" rather than a boolean; the constructor sets that value.
     */
    public String crop;

    /**
     * With the defaults, aspectX and aspectY are both 1 and outputX and outputY are both 300,
     * giving a square 300 by 300 result.
     */
    public int aspectX, aspectY, outputX, outputY;

    public boolean scale, returnData;

    public boolean noFaceDetection;

    //上采样如需
    public boolean scaleUpIfNeeded;

    //是否启用
    public boolean enable;

    //是否修正图片角度
    public boolean rotateToCorrectDirection;

    //是否压缩
    public boolean compress;

    //压缩质量
    public int compressQuality;

    //压缩宽
    public int compressWidth;

    //压缩高
    public int compressHeight;

    public CropParams(Context context) {
        this.context = context;
        type = CROP_TYPE;
        outputFormat = OUTPUT_FORMAT;
        //开启剪切
        crop = "true";
        //宽高比缩放
        scale = true;
        //不返回数据
        returnData = false;
        //不进行人脸检测
        noFaceDetection = true;
        //上采样缩放
        scaleUpIfNeeded = true;
        //开启
        enable = true;
        //不修正角度
        rotateToCorrectDirection = false;
        //不需要压缩
        compress = false;
        //压缩质量
        compressQuality = DEFAULT_COMPRESS_QUALITY;
        //压缩分辨率
        compressWidth = DEFAULT_COMPRESS_WIDTH;
        // The compression size defaults to 640 by 854 at quality 90, while compress itself starts
        // as false.
        compressHeight = DEFAULT_COMPRESS_HEIGHT;
        //宽高比
        aspectX = DEFAULT_ASPECT;
        aspectY = DEFAULT_ASPECT;
        //输出宽高
        outputX = DEFAULT_OUTPUT;
        outputY = DEFAULT_OUTPUT;
        refreshUri();
    }

    /**
     * 刷新Uri
     */
    public void refreshUri() {
        uri = CropHelper.generateUri();
    }
}
