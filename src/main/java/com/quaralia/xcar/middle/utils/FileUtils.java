/*
 * Static file helpers: time-based names for new files, and listing a folder into FileModel entries
 * with the newest first. They also give readable sizes, do recursive size and delete, copy files,
 * and save or read images. createFileNameByTime also names the crash logs and the JPEGs written by
 * bitmapToFile.
 */
package com.quaralia.xcar.middle.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.quaralia.xcar.middle.model.FileModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 以当前时间命名文件，如 20161217130245123.jpg
     *
     * @param suffix 后缀（含"."），可为""
     */
    public static String createFileNameByTime(String suffix) {
        // Millisecond precision keeps names apart, but two calls in the same millisecond with the
        // same suffix yield the same name.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + suffix;
    }

    /**
     * 路径中最后一个"/"之后的文件名
     */
    public static String getFileNameByPath(String path) {
        if (path == null) {
            return "";
        }
        // With no '/', lastIndexOf gives -1 and the whole path is returned; a trailing '/' gives
        // an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 把目录下的文件（新的在前）加入列表
     *
     * @param fileList 加入的列表
     * @param dirPath  目录，为null时不加
     * @param type     这些文件的类型
     */
    public static void setLocalFileList(List<FileModel> fileList, String dirPath, FileModel.Type type) {
        if (dirPath == null) {
            return;
        }
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        // f2 is compared against f1, so larger lastModified values, the newest files, sort first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        for (File file : files) {
            // Subfolders are skipped, and entries are appended to whatever fileList already holds.
            if (file.isFile()) {
                FileModel fm = new FileModel();
                fm.name = file.getName();
                fm.path = file.getPath();
                fm.type = type;
                fileList.add(fm);
            }
        }
    }

    /**
     * 显示用的文件大小，如 512B、1.50KB、2.00MB、1.20GB
     */
    public static String getShowFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Below 1024 the raw count is shown, e.g. 512B; negative sizes also land here.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // E.g. 1536 gives 1536 / 1024.0 = 1.5, shown as 1.50KB; the 0.00 pattern always gives
            // two decimals.
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 文件或文件夹（含子文件夹）的字节数，路径为null或不存在时为0
     */
    public static long getFileOrFilesSizeNum(String path) {
        return path == null ? 0 : getSize(new File(path));
    }

    private static long getSize(File file) {
        // A path that doesn't exist is neither a file nor a listable folder, so it adds 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }

    /**
     * 删除文件，或删除文件夹及其中所有文件
     */
    public static void deleteFile(File file) {
        // Children are deleted first because File.delete fails on a non-empty folder; a plain file
        // lists as null and skips the loop.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
        file.delete();
    }

    /**
     * 复制文件，目标已存在时覆盖
     */
    public static void copyFile(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        // The nested try blocks close the input even when opening the target throws.
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * 视频的缩略图，取不到时为null
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        // MINI_KIND asks for the small thumbnail size.
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * 把图片存为缓存目录下的jpg文件
     */
    public static File bitmapToFile(Bitmap bitmap) throws IOException {
        // The file goes to the cache folder with a time-based name and JPEG quality 90; the caller
        // owns the returned file.
        File file = new File(AppUtils.getCachePath(), createFileNameByTime(".jpg"));
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }
}
