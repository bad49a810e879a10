/*
 * Holds app-wide display settings and helpers. A debug check compares the running app's
 * signing-certificate SHA1 with a fixed fingerprint. Screen metric fields start at zero here for
 * other code to fill. Two shared xUtils ImageOptions presets configure image loading, and a
 * drawable lookup works across Android API levels. Every member is static and reads
 * BaseApplication.app, so that field must be set before this class is first loaded.
 */
package com.quaralia.xcar.utils;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.quaralia.xcar.app.BaseApplication;
import com.nordarex.witscam.hsgcam.R;

import org.xutils.image.ImageOptions;

public class AppConfigs {
    // 测试版本的签名SHA1
    private final static String debugKeySha1 = "3C:7F:FF:69:1E:AA:99:C9:D9:C6:3F:E7:FB:8A:13:E8:0C:C4:31:94";

    // 当前运行APP的签名SHA1
    private final static String appKeySha1 = StringUtils.getCertificateSHA1Fingerprint(BaseApplication.app);

    /**
     * 判断运行的APP是否为测试版本
     *
     * @return
     */
    public static boolean isDebug() {
        // This is an exact, case-sensitive string match, so the fingerprint from StringUtils must
        // match debugKeySha1's format character for character, including colons and letter case.
        return appKeySha1.equals(debugKeySha1);
    }

    public static int phoneWidth = 0;

    public static int phoneHeight = 0;

    public static float phoneDensity = 0;

    public static ImageOptions circleHeadImageOptions = new ImageOptions.Builder().setCircular(true)//是否圆形
            .setLoadingDrawableId(R.drawable.user_img_unknown_user)//占位
            .setFailureDrawableId(R.drawable.user_img_unknown_user).build();

    public static ImageOptions postImageOptions = new ImageOptions.Builder().setCrop(true)
            .setLoadingDrawableId(android.R.drawable.ic_popup_sync)
            .setFailureDrawableId(android.R.drawable.ic_dialog_alert).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();

    /**
     * 获取资源
     *
     * @param drawableID
     * @return
     */
    @SuppressLint("NewApi")
    public static Drawable drawable(int drawableID) {
        // API 21 added the overload that takes a theme, and passing null resolves the drawable
        // without one; older devices fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return BaseApplication.app.getResources().getDrawable(drawableID, null);
        } else {
            return BaseApplication.app.getResources().getDrawable(drawableID);
        }
    }

}
