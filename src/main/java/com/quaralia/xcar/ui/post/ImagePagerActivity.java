/*
 * Shows the image URLs from the launching intent as swipeable pages, one ImageDetailFragment each,
 * with a current-of-total indicator. pagerPosition starts as the requested index and the page
 * listener keeps it equal to the selected page, so the action sheet acts on the image on screen.
 * Both sheet items fetch that image through xUtils and copy it into the app's image folder. They
 * differ only in the isDownload flag, which the download listener reads to decide whether to ask
 * the media scanner to index the copy.
 */
package com.quaralia.xcar.ui.post;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.middle.utils.AppUtils;
import com.quaralia.xcar.middle.utils.FileUtils;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.net.DownloadListener;
import com.quaralia.xcar.utils.AppConfigs;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.ActionSheetDialog;
import com.nordarex.witscam.hsgcam.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.xutils.x;

@EActivity(R.layout.activity_image_detail_pager)
public class ImagePagerActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_INDEX = "EXTRA_IMAGE_INDEX";
    public static final String EXTRA_IMAGE_IS_LOCAL = "EXTRA_IMAGE_IS_LOCAL";
    public static final String EXTRA_IMAGE_URLS = "EXTRA_IMAGE_URLS";

    /**
     * Starting page from the intent; after setup it tracks the selected page and picks which URL
     * download() fetches.
     */
    @Extra(EXTRA_IMAGE_INDEX)
    int pagerPosition;

    /**
     * When true the more button is hidden, so local images offer no save or download.
     */
    @Extra(EXTRA_IMAGE_IS_LOCAL)
    boolean isLocal;

    @ViewById
    TextView indicator;

    @ViewById
    TextView moreIndicator;

    @ViewById
    ViewPager mViewPager;

    private List<String> images;
    /**
     * Set by the chosen sheet item just before download() and read later in onSucc. False means
     * save to the photo album and true means plain download.
     */
    private boolean isDownload;

    @AfterViews
    public void initData() {
        images = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        mSystemBarTintManager.setStatusBarTintResource(R.color.black);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), images);

        mViewPager.setAdapter(adapter);
        // The indicator starts at page 1; with 5 URLs, viewpager_indicator is filled with 1 and 5.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mViewPager.getAdapter().getCount());
        indicator.setText(text);
        // The listener is attached before setCurrentItem, so moving to a nonzero requested page
        // goes through onPageSelected and corrects the indicator set just above.
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        mViewPager.setCurrentItem(pagerPosition);

        if (isLocal) {
            moreIndicator.setVisibility(View.GONE);
        }
    }

    @Click
    public void moreIndicator() {
        // Back presses and touches outside do not close the sheet.
        new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem(getString(R.string.post_image_save_to_photo_album),
                        ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        isDownload = false;
                        LogUtils.d("saveToPhotoAlbum image url is: " + images.get(pagerPosition));
                        download();
                    }
                }).addSheetItem(getString(R.string.post_image_download), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        isDownload = true;
                        LogUtils.d("download image url is: " + images.get(pagerPosition));
                        download();
                    }
                }).show();
    }

    private void download() {
        // Fetches the current page's URL with postImageOptions. The result arrives in
        // mDownloadListener, and the returned handle is kept in mCancelable.
        mCancelable = x.image().loadFile(images.get(pagerPosition), AppConfigs.postImageOptions, mDownloadListener);
    }

    private DownloadListener mDownloadListener = new DownloadListener(this) {
        @Override
        public void onSucc(File result) {
            LogUtils.i("onSuccess isDownload " + isDownload + "  ; getPath " + result.getPath());
            try {
                // Each copy is named from the current time in milliseconds plus .jpg, so saving
                // the same image twice creates two separate files.
                String path = AppUtils.getImagePath() + System.currentTimeMillis() + ".jpg";
                File file = new File(path);
                FileUtils.copyFile(result, file);

                // Only the save-to-album path broadcasts a media scan of the copied file; the
                // download path copies without it.
                if (!isDownload) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }

                ToastUtils.showShort(R.string.post_image_save_succ);

            } catch (IOException e) {
                // A failed copy shows the same toast as a failed fetch.
                ToastUtils.showShort(R.string.post_image_save_fail);
            }
        }

        @Override
        public void onFail() {
            ToastUtils.showShort(R.string.post_image_save_fail);
        }
    };

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private List<String> images;

        public ImagePagerAdapter(FragmentManager fm, List<String> images) {
            super(fm);
            this.images = images;
        }

        @Override
        public int getCount() {
            // A missing URL list gives zero pages instead of a NullPointerException.
            return images == null ? 0 : images.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The adapter calls this for each page it needs, and every call builds a new fragment
            // that holds only that page's URL.
            return ImageDetailFragment.newInstance(images.get(position));
        }

    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the save and download actions pointed at the page now shown.
            pagerPosition = position;
            // position is zero-based, so page index 2 shows as 3.
            CharSequence text = getString(R.string.viewpager_indicator, position + 1, mViewPager.getAdapter().getCount());
            indicator.setText(text);
        }
    };
}
