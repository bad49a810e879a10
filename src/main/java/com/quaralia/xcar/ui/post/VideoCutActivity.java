/*
 * Trims one local video to a chosen range of seconds and passes the result to the post publisher.
 * The path arrives as an extra. Once the player is prepared, the video's length in whole seconds
 * sets the RangeBar tick count, and moving the thumbs stores leftIndex and rightIndex and seeks
 * the preview. The cut button checks the inclusive length against MIN_DURATION and MAX_DURATION.
 * cutConvertVideo then runs on a background thread: it cuts into a cache file, transcodes that
 * into a second cache file, and opens PublishPostActivity with the transcoded path. Dialog, toast
 * and navigation calls from that thread go through the @UiThread helpers.
 */
package com.quaralia.xcar.ui.post;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.middle.utils.AppUtils;
import com.quaralia.xcar.middle.utils.FileUtils;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.net.LoadingDialog;
import com.quaralia.xcar.net.LoadingDialogManager;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.StringUtils;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.AppTopBar;
import com.quaralia.xcar.widget.rangebar.RangeBar;
import com.nordarex.witscam.hsgcam.R;
import com.dalretra.Transcoder;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 话题视频剪切和编辑
 * 
 */
@EActivity(R.layout.activity_video_cut)
public class VideoCutActivity extends BaseActivity {

	/** 视频剪切最小秒数 */
	public static final int MIN_DURATION = 5;
	/** 视频剪切最大秒数 */
	public static final int MAX_DURATION = 20;
	/**
	 * Key under which the video path to trim is sent here, as SelectMediaActivity does.
	 */
	public static final String PARAM_VIDEO_PATH = "PARAM_VIDEO_PATH";

	@Extra(PARAM_VIDEO_PATH)
	String videoPath;
	/**
	 * Built on the first showLoadingDialog call and reused afterwards.
	 */
	private LoadingDialog mLoadingDialog;

	/**
	 * Created on the first cut and reused for both the cut and the transcode of every later run.
	 */
	private Transcoder mTranscoder;

	@ViewById
	AppTopBar mAppTopBar;
	@ViewById
	VideoView mVideoView;
	@ViewById
	TextView leftText, rightText;
	@ViewById
	TextView cutOutVideoText;
	@ViewById
	TextView deleteVideoText;

	@ViewById
	ImageView playImage;
	@ViewById
	RangeBar mRangeBar;

	/** 0到leftIndex为第一段 */
	private int leftIndex;
	/** rightIndex到totalIndex为第二段 */
	private int rightIndex;

	/**
	 * Video length in whole seconds, set in onPrepared; 0 until the player is prepared.
	 */
	private long totalIndex;

	/** 从0~leftIndex的视频缓存文件的位置 */
	private String firstHalfPartVideoTempPath = AppUtils.getCachePath() + "/firstHalfPartVideoTemp.mp4";

	/** rightIndex~totalIndex的视频缓存文件的位置 */
	private String lowerHalfPartVideoTempPath = AppUtils.getCachePath() + "/lowerHalfPartVideoTemp.mp4";

	/** 剪切后视频在磁盘上路径 */
	private String cutVideoTempPath;

	/** 压缩等处理后视频在磁盘上路径 */
	private String convertVideoTempPath;

	@AfterViews
	public void initData() {
		mAppTopBar.setMode(AppTopBar.Mode.LEFTIMAGE_TITLE);
		mAppTopBar.titleText.setText(R.string.video_cut_video);

		// Returning here skips player and range bar setup when no path was passed.
		if (StringUtils.isEmpty(videoPath)) {
			ToastUtils.showShort(getString(R.string.no_essential_data));
			finish();
			return;
		}
		LogUtils.d("Cut Video Path is: " + videoPath);

		mVideoView.setVideoPath(videoPath);
		mVideoView.setOnPreparedListener(mOnPreparedListener);
		mVideoView.setOnErrorListener(mOnErrorListener);

		mRangeBar.setOnRangeBarChangeListener(mRangeBarChangeListener);

	}

	private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			// Pausing right after prepare keeps the preview still until playImage is tapped.
			mVideoView.pause();
			LogUtils.i("duration is: " + mp.getDuration());
			// Integer division truncates, so a 12,800 ms video gives 12 ticks and shows "12s".
			totalIndex = mp.getDuration() / 1000L;
			mRangeBar.setTickCount((int) totalIndex);
			rightText.setText(totalIndex + "s");

		}
	};
	private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			ToastUtils.showShort(getString(R.string.video_can_not_play));
			VideoCutActivity.this.finish();
			return false;
		}
	};
	private RangeBar.OnRangeBarChangeListener mRangeBarChangeListener = new RangeBar.OnRangeBarChangeListener() {

		@Override
		public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {

			leftIndex = leftThumbIndex;
			rightIndex = rightThumbIndex;
			leftText.setText(leftIndex + "s");
			rightText.setText(rightIndex + "s");
			// Thumb indexes are seconds; seekTo takes milliseconds, so index 4 seeks to 4000.
			mVideoView.seekTo(leftIndex * 1000);
		}
	};

	@Click
	public void cutOutVideoText(View v) {
		LogUtils.d("cutOut begin : " + leftIndex + "s-" + rightIndex + "s");
		// Both thumbs count toward the length: thumbs at 3 and 7 give 5 s and pass MIN_DURATION,
		// while 3 and 6 give 4 s and are refused. Likewise 0 and 19 give 20 s and pass, while 0
		// and 20 give 21 s and exceed MAX_DURATION.
		if (MIN_DURATION > rightIndex - leftIndex + 1) {
			ToastUtils.showShort(getString(R.string.video_duration_min_time, MIN_DURATION));
		} else if (MAX_DURATION < rightIndex - leftIndex + 1) {
			ToastUtils.showShort(getString(R.string.video_duration_max_time, MAX_DURATION));
		} else {
			cutConvertVideo();
		}

	}

	@Click
	public void deleteVideoText(View v) {
		LogUtils.d("Merge :  0s-" + leftIndex + "s and " + rightIndex + "s-" + totalIndex + "s");
		ToastUtils.showShort(R.string.do_not_support_fun);
	}

	@Click
	public void playImage(View v) {
		// The icon shows the action the next tap will take: play while paused, pause while
		// playing.
		if (mVideoView.isPlaying()) {
			playImage.setImageResource(android.R.drawable.ic_media_play);
			mVideoView.pause();
		} else {
			playImage.setImageResource(android.R.drawable.ic_media_pause);
			mVideoView.start();
		}
	}

	@UiThread
	void showLoadingDialog() {
		// showLoadingDialog is called from the background thread; @UiThread runs it on the main
		// thread, where the dialog is built and shown.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this).builder();
		}
		mLoadingDialog.setPrompt(getString(R.string.video_processing));
		mLoadingDialog.show();
	}

	@UiThread
	void hideLoadingDialog() {
		LoadingDialogManager.getLDManager().dismissLoadingDialog(mLoadingDialog);
	}

	@UiThread
	void toast(String msg) {
		ToastUtils.showShort(msg);
	}

	@UiThread
	void toPublishPostActivity() {
		Intent intent = new Intent(VideoCutActivity.this, ClassUtils.getAAClass(PublishPostActivity.class));
		ArrayList<String> data = new ArrayList<String>();
		// Passes the transcoded file, not the intermediate cut file.
		data.add(convertVideoTempPath);
		// Uses SelectMediaActivity's keys with the type flag false, so PublishPostActivity
		// receives a video post in the same shape as images chosen there.
		intent.putExtra(SelectMediaActivity.PARAM_POST_TYPE_IS_IMG, false);
		intent.putStringArrayListExtra(SelectMediaActivity.PARAM_POST_FILES, data);
		startActivity(intent);
		finish();

	}

	@Background
	void cutConvertVideo() {
		try {
			showLoadingDialog();
			if (mTranscoder == null) {
				mTranscoder = new Transcoder();
			}
			// 剪切
			cutVideoTempPath = AppUtils.getCachePath() + FileUtils.getFileNameByPath(videoPath);
			// The cut output reuses the source's file name under the cache path; any file left
			// there is deleted first.
			File cutVideoTempFile = new File(cutVideoTempPath);
			if (cutVideoTempFile.exists()) {
				cutVideoTempFile.delete();
			}
			LogUtils.i("Start cut Video: " + videoPath);

			// Passes leftIndex as the start and the length counted as cutOutVideoText checks it,
			// both thumbs included, in RangeBar seconds. For example, thumbs at 3 and 10 request
			// 8 s starting at 3 s.
			boolean isCutSucc = mTranscoder.cutVideo(videoPath, cutVideoTempPath, leftIndex, rightIndex - leftIndex + 1);
			LogUtils.i("End cut Video: " + videoPath + "  ; isCutSucc " + isCutSucc);

			// On failure the dialog is hidden and a fail toast shown; no later step runs and
			// nothing is started.
			if (!isCutSucc) {
				hideLoadingDialog();
				toast(getString(R.string.fail));
				return;
			}

			// 编码
			convertVideoTempPath = AppUtils.getCachePath() + "convertVideoTemp.mp4";
			// The transcode output has a fixed name, so each run replaces the previous result.
			File convertVideoTempFile = new File(convertVideoTempPath);
			if (convertVideoTempFile.exists()) {
				convertVideoTempFile.delete();
			}

			LogUtils.i("Start convert Video: " + cutVideoTempPath);
			boolean isConvertSucc = mTranscoder.transformVideo(cutVideoTempPath, convertVideoTempPath);
			LogUtils.i("End convert Video: " + cutVideoTempPath + "  ; isConvertSucc " + isConvertSucc);
			if (!isConvertSucc) {
				hideLoadingDialog();
				toast(getString(R.string.fail));
				return;
			}

			toPublishPostActivity();
		} catch (Exception e) {
			LogUtils.e(e);
			hideLoadingDialog();
			toast(getString(R.string.fail));
		}
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped before the activity's own teardown runs.
		mVideoView.stopPlayback();
		super.onDestroy();
	}

}
