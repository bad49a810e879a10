/*
 * Shows the size of the device's storage and of two app caches, and clears either cache once the
 * user confirms. After the views are bound, initData starts three background reads; each formats
 * its size into a string field and then calls showSize, which writes all three fields to their
 * TextViews on the UI thread. Net-cache work shares one serial background queue and album-cache
 * work shares another, so a delete queued from a dialog finishes before the re-read queued right
 * after it. A switch shows or hides the pie view.
 */
package com.quaralia.xcar.ui.me;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.middle.utils.AppUtils;
import com.quaralia.xcar.middle.utils.FileUtils;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.utils.NetCacheUtils;
import com.quaralia.xcar.widget.AlertDialog;
import com.quaralia.xcar.widget.AppTopBar;
import com.quaralia.xcar.widget.SwitchView;
import com.nordarex.witscam.hsgcam.R;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_storage_details)
public class StorageDetailsActivity extends BaseActivity {

    @ViewById
    AppTopBar mAppTopBar;

    @ViewById
    StoragePieView mStoragePieView;

    @ViewById
    SwitchView showPieSwitch;

    @ViewById
    TextView storageText;

    @ViewById
    TextView netCacheText;

    @ViewById
    TextView albumCacheText;

    /**
     * The background readers write these strings and showSize reads them on the UI thread; each
     * one stays null until its reader has finished.
     */
    private String storageStr;
    private String netCacheStr;
    private String albumCacheStr;

    @AfterViews
    public void initData() {

        mAppTopBar.setMode(AppTopBar.Mode.LEFTIMAGE_TITLE);
        mAppTopBar.titleText.setText(R.string.settings_local_storage);

        showPieSwitch.setState(true);
        showPieSwitch.setOnStateChangedListener(mOnStateChangedListener);

        // These three calls return at once and the work runs off the UI thread; the SD read has no
        // serial id, so it can overlap the two cache reads.
        readingSDSize();    // 读取 SD卡 容量
        readingNetCacheSize();  // 读取 网络缓存 容量
        readingAlbumCacheSize();    // 读取 相册缓存 容量
    }

    @SuppressLint("NewApi")
    @Background
    void readingSDSize() {
        // Measures the primary external storage volume, not the app's own folders.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long totalBlocks;
        long availableBlocks;
        // The long getters exist only from API 18, so older devices use the int getters instead;
        // this is why NewApi is suppressed above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
            availableBlocks = stat.getAvailableBlocks();
        }

        // These values are bytes. For example, 4096-byte blocks times 1,000,000
        // blocks gives 4,096,000,000. The operands are long, so the int results of the older
        // getters cannot overflow here.
        long allBytes = blockSize * totalBlocks;
        long freeBytes = blockSize * availableBlocks;

        // The total size comes first and the free space second, with a slash between them.
        storageStr = FileUtils.getShowFileSize(allBytes) + " / " + FileUtils.getShowFileSize(freeBytes);

        // showSize rewrites all three texts each time, so a size that has not been read yet is
        // written from its current field value.
        showSize();
    }

    @Background(serial = "netCache")
    void readingNetCacheSize() {
        // Glide's photo disk cache folder is added to the app's network request cache, and the sum
        // is the figure that deleteNetCache clears.
        long glideCacheSize = FileUtils.getFileOrFilesSizeNum(Glide.getPhotoCacheDir(this).getPath());
        long netCacheSize = NetCacheUtils.getNetCacheSize();

        LogUtils.d("glideCacheSize " + glideCacheSize + "  ; netCacheSize " + netCacheSize);

        netCacheStr = FileUtils.getShowFileSize(glideCacheSize + netCacheSize);

        showSize();
    }

    @Background(serial = "albumCache")
    void readingAlbumCacheSize() {
        // The album cache counts the cache, image and video folders, which are the same three
        // folders that deleteAlbumCache removes.
        long otherCacheSize = FileUtils.getFileOrFilesSizeNum(AppUtils.getCachePath());
        long imageCacheSize = FileUtils.getFileOrFilesSizeNum(AppUtils.getImagePath());
        long videoCacheSize = FileUtils.getFileOrFilesSizeNum(AppUtils.getVideoPath());

        LogUtils.d("otherCacheSize " + otherCacheSize + "  ; imageCacheSize " + imageCacheSize + "  ; videoCacheSize " + videoCacheSize);

        albumCacheStr = FileUtils.getShowFileSize(otherCacheSize + imageCacheSize + videoCacheSize);

        showSize();
    }

    @UiThread
    void showSize() {
        // All three readers call this method, so at start it can run up to three times, and each
        // run writes every field.
        storageText.setText(storageStr);
        netCacheText.setText(netCacheStr);
        albumCacheText.setText(albumCacheStr);
    }

    /**
     * GONE, unlike INVISIBLE, also frees the space that the pie view takes up in the layout.
     */
    private SwitchView.OnStateChangedListener mOnStateChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void onStateChanged(int id, boolean isOn) {
            if (isOn) {
                mStoragePieView.setVisibility(View.VISIBLE);
            } else {
                mStoragePieView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The method name matches the row's view id, so tapping that row opens this confirmation;
     * Cancel only closes the dialog.
     */
    @Click
    public void netCacheLayout() {
        // 清除网络缓存提示 dialog
        new AlertDialog(this).builder()
                .setTitle(getString(R.string.settings_clear_net_cache_title))
                .setMsg(getString(R.string.settings_clear_net_cache_des))
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    // Glide requires clearMemory on the main thread, where this click runs. The
                    // disk part is handed to deleteNetCache on a background thread.
                    @Override
                    public void onClick(View v) {
                        // 清空内存缓存
                        Glide.get(StorageDetailsActivity.this)
                                .clearMemory();

                        deleteNetCache();
                        // Both calls only enqueue work, and because they share a queue this read
                        // sees the emptied caches.
                        readingNetCacheSize();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    // Serial with readingNetCacheSize, so the size read after a clearing is the cleared one.
    @Background(serial = "netCache")
    void deleteNetCache() {
        // 清空磁盘缓存
        Glide.get(this).clearDiskCache();

        // 清空网络请求缓存
        NetCacheUtils.clear();
    }

    /**
     * Works like netCacheLayout, but for the three album folders.
     */
    @Click
    public void albumCacheLayout() {
        // 清除相册缓存提示 dialog
        new AlertDialog(this).builder()
                .setTitle(getString(R.string.settings_clear_album_cache_title))
                .setMsg(getString(R.string.settings_clear_album_cache_des))
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete and then re-read, both on the albumCache queue, so the size shown
                        // afterwards is the one after deletion.
                        deleteAlbumCache();
                        readingAlbumCacheSize();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Removes the same three folders that readingAlbumCacheSize measures, serial with it.
     */
    @Background(serial = "albumCache")
    void deleteAlbumCache() {
        // 清空相册缓存
        FileUtils.deleteFile(new File(AppUtils.getCachePath()));
        FileUtils.deleteFile(new File(AppUtils.getImagePath()));
        FileUtils.deleteFile(new File(AppUtils.getVideoPath()));
    }
}
