/*
 * Reads images from content URIs and makes smaller JPEG copies. compress first reads only the
 * image bounds and picks a power-of-two sample size. It then decodes at that size and writes the
 * result to a new file from CropHelper.generateUri.
 */
package com.quaralia.xcar.photocropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 说明：图片读取和压缩
 */
public class BitmapUtil {

    /**
     * 读取 uri 的图片，失败时返回 null
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        return decode(context, uri, null);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        // try-with-resources closes the stream; any I/O or runtime error yields null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * 按 params 的压缩宽高缩小、压缩质量写成 JPEG 到一个新的缓存文件
     *
     * @return 新文件的 uri，失败时返回 null
     */
    public static Uri compress(CropParams params, Uri source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(params.context, source, options);
        int sample = 1;
        // Doubles sample while halving again still keeps both sides at or above the target. E.g.
        // for 4000x3000 to 800x600, 2 and 4 pass, but 8 gives 500 < 800, so sample 4 decodes
        // 1000x750.
        while (options.outWidth / (sample * 2) >= params.compressWidth
                && options.outHeight / (sample * 2) >= params.compressHeight) {
            sample *= 2;
        }
        // Fresh options, so the second decode returns pixels rather than bounds only.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(params.context, source, options);
        if (bitmap == null) {
            return null;
        }
        Uri uri = CropHelper.generateUri();
        try (OutputStream out = new FileOutputStream(uri.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, params.compressQuality, out);
            return uri;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
