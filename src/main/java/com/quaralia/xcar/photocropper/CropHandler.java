package com.quaralia.xcar.photocropper;

import android.content.Intent;
import android.net.Uri;

/**
 * 说明：Handler接口
 */
public interface CropHandler {
    /**
     * 获取剪切参数
     * @return 剪切参数
     */
    CropParams getCropParams();

    /**
     * 处理intent
     * @param intent 意图
     * @param requestCode 请求标示
     */
    void handleIntent(Intent intent,int requestCode);

    void onPhotoCropped(Uri uri);

    void onCompressed(Uri uri);

    void onCancel();

    void onFailed(String message);
}
