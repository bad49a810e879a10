/*
 * Builds the gallery, camera and crop intents and routes their results. The caller starts the
 * gallery or camera with REQUEST_GALLERY or REQUEST_CAMERA and passes every onActivityResult to
 * handleResult, which sends the picked or taken image to crop. crop either starts the crop intent
 * through the handler under REQUEST_CROP, whose result comes back to handleResult, or goes
 * straight to done. done reports the image and, if asked, a compressed copy.
 */
package com.quaralia.xcar.photocropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 说明：相册选图、拍照和剪切。选图/拍照的结果交给 handleResult，
 * 剪切的 intent 经 CropHandler.handleIntent 发出，结果回调到 CropHandler。
 */
public class CropHelper {

    //相册、拍照、剪切的请求标示
    public static final int REQUEST_GALLERY = 127;
    public static final int REQUEST_CAMERA = 128;
    /**
     * The three codes are consecutive, so handleResult filters them with one range check.
     */
    public static final int REQUEST_CROP = 129;

    //缓存目录名
    private static final String CROP_CACHE_FOLDER = "PhotoCropper";

    /**
     * 缓存目录里一个新的图片文件
     */
    public static Uri generateUri() {
        File cacheFolder = getCacheDir();
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        // Named by the current millisecond, so two calls in one millisecond give the same file.
        return Uri.fromFile(new File(cacheFolder, "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    private static File getCacheDir() {
        return new File(Environment.getExternalStorageDirectory(), CROP_CACHE_FOLDER);
    }

    /**
     * 删除缓存目录里的图片
     */
    public static void clearCacheDir() {
        // Deletes each entry of the folder; the folder itself stays.
        File[] files = getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static Intent buildGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(params.type);
        return intent;
    }

    /**
     * 照片写到 params.uri
     */
    public static Intent buildCameraIntent(CropParams params) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to this URI, which is why handleResult crops from params.uri
        // for REQUEST_CAMERA.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    /**
     * 剪切 source，结果写到 params.uri
     */
    public static Intent buildCropIntent(CropParams params, Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, params.type);
        // Lets the cropping app read a content URI it did not create.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", params.crop);
        intent.putExtra("scale", params.scale);
        intent.putExtra("aspectX", params.aspectX);
        intent.putExtra("aspectY", params.aspectY);
        intent.putExtra("outputX", params.outputX);
        intent.putExtra("outputY", params.outputY);
        intent.putExtra("return-data", params.returnData);
        intent.putExtra("outputFormat", params.outputFormat);
        intent.putExtra("noFaceDetection", params.noFaceDetection);
        intent.putExtra("scaleUpIfNeeded", params.scaleUpIfNeeded);
        // The crop output goes to params.uri, which handleResult checks for REQUEST_CROP.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    /**
     * 在 onActivityResult 里调用；不是这里的请求标示时什么也不做
     */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        // Codes outside 127 to 129 belong to other requests and are ignored.
        if (handler == null || requestCode < REQUEST_GALLERY || requestCode > REQUEST_CROP) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        CropParams params = handler.getCropParams();
        // Any code other than OK, or no params to work with, is reported as a failure that carries
        // the code, e.g. "Result code 5".
        if (resultCode != Activity.RESULT_OK || params == null) {
            handler.onFailed("Result code " + resultCode);
            return;
        }
        switch (requestCode) {
            case REQUEST_GALLERY:
                if (data == null || data.getData() == null) {
                    handler.onFailed("No image was picked");
                } else {
                    crop(handler, params, data.getData());
                }
                break;
            case REQUEST_CAMERA:
                crop(handler, params, params.uri);
                break;
            default:
                File out = new File(params.uri.getPath());
                // A zero length, which is also what a missing file gives, means the crop app wrote
                // nothing.
                if (out.length() > 0) {
                    done(handler, params, params.uri);
                } else {
                    handler.onFailed("The cropped image is missing");
                }
                break;
        }
    }

    private static void crop(CropHandler handler, CropParams params, Uri source) {
        if (params.enable) {
            handler.handleIntent(buildCropIntent(params, source), REQUEST_CROP);
        } else {
            done(handler, params, source);
        }
    }

    private static void done(CropHandler handler, CropParams params, Uri uri) {
        // onPhotoCropped always comes first, so the handler receives the uncompressed image even
        // when compression then fails.
        handler.onPhotoCropped(uri);
        if (params.compress) {
            Uri compressed = BitmapUtil.compress(params, uri);
            if (compressed != null) {
                handler.onCompressed(compressed);
            } else {
                handler.onFailed("Compress failed");
            }
        }
    }
}
