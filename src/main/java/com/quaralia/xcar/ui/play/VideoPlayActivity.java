/*
 * Plays a video from the url extra in a Vitamio VideoView and can save the same file to the app's
 * video folder. initData keeps the screen on, finishes when the url is empty, hides the more
 * button for local files, and then picks downVideo or playVideo from isToDown. Playback starts
 * when the player reports prepared, an error shows a toast, and completion closes the activity.
 * Both items of the more sheet fetch the file through xUtils; isDownload records which one was
 * chosen, and only the album choice asks the media scanner to index the copy. Lifecycle callbacks
 * pause, resume and stop the VideoView.
 */
package com.quaralia.xcar.ui.play;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.middle.utils.AppUtils;
import com.quaralia.xcar.middle.utils.FileUtils;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.net.DownloadListener;
import com.quaralia.xcar.utils.AppConfigs;
import com.quaralia.xcar.utils.StringUtils;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.ActionSheetDialog;
import com.nordarex.witscam.hsgcam.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.xutils.x;

/**
 * Vitamio 视频播放.
 */
@EActivity(R.layout.activity_video_play)
public class VideoPlayActivity extends BaseActivity {

    public static final String PARAM_VIDEO_URL = "PARAM_VIDEO_URL";
    public static final String PARAM_VIDEO_NAME = "PARAM_VIDEO_NAME";
    public static final String PARAM_IS_TO_DOWN = "PARAM_IS_TO_DOWN";
    public static final String PARAM_IS_MUST_LANDSCAPE = "PARAM_IS_MUST_LANDSCAPE";

    public static final String EXTRA_IMAGE_IS_LOCAL = "EXTRA_IMAGE_IS_LOCAL";

    @Extra(PARAM_VIDEO_URL)
    String videoUrl;
    @Extra(PARAM_VIDEO_NAME)
    String videoName;
    @Extra(PARAM_IS_TO_DOWN)
    boolean isToDown;
    @Extra(PARAM_IS_MUST_LANDSCAPE)
    boolean isMustLandscape;

    @Extra(EXTRA_IMAGE_IS_LOCAL)
    boolean isLocal;

    @ViewById
    ProgressBar videoProgressBar;
    @ViewById
    VideoView mVideoView;
    @ViewById
    TextView moreIndicator;

    private MediaController mMediaController;

    /**
     * Set by the sheet item just before download(): true for a plain download, false for saving to
     * the album, which also triggers the media scan.
     */
    private boolean isDownload;

    @AfterViews
    public void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (StringUtils.isEmpty(videoUrl)) {
            ToastUtils.showShort(R.string.video_can_not_find_file);
            finish();
            return;
        }

        LogUtils.i("play video isLocal is: " + isLocal + "  ; url is: " + videoUrl);

        if (isLocal) {
            moreIndicator.setVisibility(View.GONE);
        }

        mSystemBarTintManager.setStatusBarTintResource(android.R.color.transparent);

        if (isToDown) {
            downVideo(videoUrl);
        } else {
            playVideo(videoUrl);
        }
    }

    @Click
    public void backImage() {
        // Calls the superclass because onBackPressed below routes to this method; calling the
        // override here would recurse without end.
        super.onBackPressed();
    }

    @Click
    public void shrinkImage() {
        backImage();
    }

    @Click
    public void moreIndicator() {

        new ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(getString(R.string.post_video_save_to_photo_album), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                isDownload = false;
                                download();
                            }
                        })
                .addSheetItem(getString(R.string.post_video_download), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                isDownload = true;
                                download();
                            }
                        })
                .show();
    }

    /**
     * Keeps the request handle in the inherited mCancelable; the fetched file arrives in
     * mDownloadListener.
     */
    private void download() {
        mCancelable = x.image()
                .loadFile(videoUrl,
                        AppConfigs.postImageOptions,
                        mDownloadListener);
    }

    private void playVideo(String path) {

        // Full screen and the landscape lock are applied only when the video is played.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (isMustLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        mMediaController = new MediaController(mVideoView.getContext());
        // The prepared listener set below hides the spinner and starts playback once the player is
        // ready.
        mVideoView.setVideoPath(path);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
    }

    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            videoProgressBar.setVisibility(View.GONE);
            mVideoView.start();
        }
    };

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            ToastUtils.showShort(R.string.video_can_not_play);
            videoProgressBar.setVisibility(View.GONE);

            LogUtils.w("video can not play !!! what is: " + what + " ; extra is: " + extra);
            // Returning false reports the error as not handled by this listener.
            return false;
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            finish();
        }
    };

    private void downVideo(String url) {
    }

    private DownloadListener mDownloadListener = new DownloadListener(this) {
        @Override
        public void onSucc(File result) {
            LogUtils.i("onSuccess isDownload " + isDownload + "  ; getPath " + result.getPath());

            try {
                // The destination is the app's video folder joined directly to the file name from
                // the url; a url ending in clip.mp4 gives the video path followed by clip.mp4,
                // with no separator added.
                String path = AppUtils.getVideoPath()
                        + FileUtils.getFileNameByPath(videoUrl);

                File file = new File(path);
                // A failed copy throws IOException, and the catch shows the failure toast in place
                // of the success one.
                FileUtils.copyFile(result, file);

                if (!isDownload) {

                    /*
                     * 通知相册数据有更新
                     */
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(file)));
                }

                ToastUtils.showShort(R.string.post_video_save_succ);
            } catch (IOException e) {
                ToastUtils.showShort(R.string.post_video_save_fail);
            }
        }

        @Override
        public void onFail() {
            ToastUtils.showShort(R.string.post_video_save_fail);
        }
    };

    @Override
    public void onBackPressed() {
        backImage();
    }

    @Override
    protected void onPause() {
        // Pause and resume mirror the activity's own pause and resume so that playback stops while
        // the activity is in the background.
        mVideoView.pause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        mVideoView.resume();

        super.onResume();
    }

    @Override
    protected void onStop() {
        // Playback is stopped both here and in onDestroy, so it is stopped whichever of the two
        // callbacks runs.
        mVideoView.stopPlayback();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mVideoView.stopPlayback();

        super.onDestroy();
    }
}
