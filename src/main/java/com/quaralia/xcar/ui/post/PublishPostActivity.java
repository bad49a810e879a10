/*
 * Lets the user write and publish a post carrying either several images or one video, whose local
 * paths arrive in the pathList extra. After the views are injected, initData shows an image grid
 * or a video preview, adds category radio buttons from cached home data and starts a location
 * request whose result goes into the shared mPostModel. Tapping send uploads the files one at a
 * time through FileControl. A single upload callback reads the status field to decide whether each
 * returned URL is a thumbnail, the video or an image, and stores it in mPostModel.resobjs. Once
 * every file is uploaded, PostControl publishes the post; on success the post is shared to each
 * checked platform and the screen closes.
 */
package com.quaralia.xcar.ui.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quaralia.xcar.adapter.PublishImagesAdapter;
import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.control.FileControl;
import com.quaralia.xcar.control.PostControl;
import com.quaralia.xcar.middle.utils.FileUtils;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.model.HomeDataModel;
import com.quaralia.xcar.model.PostContentModel;
import com.quaralia.xcar.model.PostModel;
import com.quaralia.xcar.model.PostTypeModel;
import com.quaralia.xcar.net.NetListener;
import com.quaralia.xcar.ui.main.home.NewestFragment;
import com.quaralia.xcar.ui.play.VideoPlayActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.NetCacheUtils;
import com.quaralia.xcar.utils.ServerConstant;
import com.quaralia.xcar.utils.StringUtils;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.AppTopBar;
import com.quaralia.xcar.widget.TextureVideoView;
import com.nordarex.witscam.hsgcam.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_publish_post)
public class PublishPostActivity extends BaseActivity {

	// 编辑界面顶部TitleBar
	@ViewById
	AppTopBar mAppTopBar;

	// 图片GridView
	@ViewById
	GridView mGridView;

	// VideoView区域
	@ViewById
	RelativeLayout videoLayout;
	@ViewById
	TextureVideoView videoView;
	@ViewById
	ImageView videoSignPlay;
	@ViewById
	ImageView videoFullScreenImage;

	// 选择推送类型
	@ViewById
	RadioGroup typeGroup;

	// 内容
	@ViewById
	EditText contentEdit;

	// 分享区域
	@ViewById
	CheckBox shareWeixin;
	@ViewById
	CheckBox shareQzone;
	@ViewById
	CheckBox shareWeibo;
	
	// 位置
	@ViewById
	TextView addressText;

	// 是否是发的图片帖
	@Extra("POST_TYPE")
	boolean postTypeIsImg;

	/**
	 * For image posts every entry is shown and uploaded; for video posts only index 0 is used. A
	 * null or empty list closes the screen in initData.
	 */
	@Extra("PARAM_POST_FILES")
	ArrayList<String> pathList;

	// Post发送对象和控制类
	private PostModel mPostModel;
	/**
	 * Both controllers are created on the first send and reused on later sends.
	 */
	private PostControl mPostControl;
	private FileControl mFileControl;
	
	// 帖子内容
	private String postContent;

	// 发帖相关
	private PublishImagesAdapter mAdapter; // 图片要发时
	private List<String> pathTempList; // 图片要发时
	private String videoPath; // 视频要发时
	private Bitmap videoThumb; // 视频要发时
	/**
	 * Tells the shared upload callback what the returned URL belongs to: a video with a thumbnail
	 * goes 1, then 2, then publish; a video without one goes 2, then publish; images stay at 3 for
	 * each file until the list is empty.
	 */
	private final int // 上传状态
	STATUS_INVALID = 0, STATUS_UPLOAD_VIDEO_THUMB = 1,
			STATUS_UPLOAD_VIDEO = 2, STATUS_UPLOAD_IMAGES = 3;
	private int status = STATUS_INVALID;
	
	@AfterViews
	public void initData() {
		mAppTopBar.setMode(AppTopBar.Mode.LEFTIMAGE_TITLE_RIGHTTEXT);
		if (postTypeIsImg)
			mAppTopBar.titleText.setText(R.string.post_publish_img);
		else
			mAppTopBar.titleText.setText(R.string.post_publish_video);
		mAppTopBar.rightText.setText(R.string.send);
		mAppTopBar.rightText.setOnClickListener(rightTextClickListener);

		// Created before the empty-list check so the model exists even on that early exit; in that
		// case no location request starts.
		mPostModel = new PostModel();

		if (null == pathList || pathList.isEmpty()) {
			finish();
			return;
		}
		if (postTypeIsImg) {
			mGridView.setVisibility(View.VISIBLE);
			videoLayout.setVisibility(View.GONE);
			mPostModel.type = "image";
			mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			mAdapter = new PublishImagesAdapter(this, pathList);
			mGridView.setAdapter(mAdapter);
		} else {
			mGridView.setVisibility(View.GONE);
			videoLayout.setVisibility(View.VISIBLE);
			mPostModel.type = "video";
			videoPath = pathList.get(0);
			// When this is null, publishVideo skips the thumbnail step and uploads the video
			// directly.
			videoThumb = FileUtils.getVideoThumbnail(videoPath);
			// Only sets the path and listeners; playback begins once onPrepared fires.
			videoSignPlay();
		}
		showTypeGroup();
		// The first location request, made without a tap; later taps on the address text repeat
		// it.
		addressText();
	}

	/** 点击右上角TitleBar的文字 */
	private View.OnClickListener rightTextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			postContent = contentEdit.getText().toString();
			// An empty text blocks the send, so nothing is uploaded.
			if (StringUtils.isEmpty(postContent)) {
				ToastUtils.showShort(R.string.post_publish_content_can_not_null);
			} else {
				mPostModel.des = postContent;
				if (null == mPostControl)
					mPostControl = new PostControl();
				if (null == mFileControl) {
					mFileControl = new FileControl();
				}
				if (postTypeIsImg)
					publishImages(); // 图片要发时
				else
					publishVideo(); // 视频要发时
			}
		}
	};

	/**
	 * Adds one radio button per cached category. category_id changes only when a button is tapped,
	 * so a post sent without a choice keeps PostModel's default.
	 */
	private void showTypeGroup() {
		HomeDataModel hdm = NetCacheUtils.getHomeData();
		if (null != hdm && null != hdm.dynamic_category
				&& null != hdm.dynamic_category.items
				&& !hdm.dynamic_category.items.isEmpty()) {
			List<PostTypeModel.PostTypeImplModel> ptimList = hdm.dynamic_category.items;
			for (int i = 0; i < ptimList.size(); i++) {
				// Copied into a final local so each button's listener keeps its own id rather than
				// the loop's last value.
				final long id = ptimList.get(i).id;
				RadioButton rb = new RadioButton(this);
				rb.setText(ptimList.get(i).name);
				rb.setTextColor(getResources().getColorStateList(
						R.color.dvr_take_videos_photos_text));
				rb.setButtonDrawable(android.R.color.transparent);
				rb.setBackgroundResource(R.drawable.publish_post_top_type_radio);
				rb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPostModel.category_id = id;
					}
				});
				typeGroup.addView(rb);
			}
		}
	}

	/** img ******************************/
	/** 发送图片 -> 循环上传图片 */
	private void publishImages() {
		// a copy: the loop empties it, and the grid shows pathList; a new send uploads all again
		pathTempList = new ArrayList<String>(pathList);
		// Drops URLs from an earlier send so a repeated send does not list the same images twice;
		// the upload callback creates the list again on the first image.
		if (null != mPostModel.resobjs)
			mPostModel.resobjs.remotePath = null;
		status = STATUS_UPLOAD_IMAGES;
		uploadPicturesLoop();
	}

	/** 发送图片 -> 循环上传图片 */
	private void uploadPicturesLoop() {
		// Each call uploads the last remaining path, and the callback removes that path and calls
		// back here. For [a, b, c] the order is c, b, a, and remotePath ends as [a, b, c]. Once
		// the list is empty the post is published.
		if (null == pathTempList || pathTempList.size() <= 0) {
			// 全部图片上传成功后发帖
			try {
				// A throw here is caught and shown as a data error, and the screen stays open so
				// the user can send again.
				mPostControl.publishPost(mPostModel, publishPostListener);
			} catch (Exception e) {
				LogUtils.e(e);
				ToastUtils.showShort(R.string.post_publish_data_error);
			}
			return;
		}
		uploadFile(new File(pathTempList.get(pathTempList.size() - 1)));
	}

	/**
	 * Runs after the post is created; the response's dynamic_id completes the share link.
	 */
	private NetListener publishPostListener = new NetListener(this, mCancelable) {
		@Override
		public void onSucc(JSONObject response) {
			NewestFragment.isNeedRefresh = true;
			String shareUrl = ServerConstant.BASE_URL
					+ "cheluyun/client/dist/share/?ag=183&id="
					+ response.optLong("dynamic_id");
			UMImage shareImage;
			String picUrl;
			// Image posts share their first uploaded image and video posts share their thumbnail
			// URL. With no picture URL, the app's launcher icon bitmap is used instead.
			if (postTypeIsImg)
				picUrl = mPostModel.resobjs.remotePath.get(0);
			else if (null != mPostModel.resobjs.thumbPath
					&& !mPostModel.resobjs.thumbPath.isEmpty())
				picUrl = mPostModel.resobjs.thumbPath.get(0);
			else
				picUrl = null;
			if (StringUtils.isEmpty(picUrl))
				shareImage = new UMImage(
						PublishPostActivity.this,
						BitmapFactory.decodeResource(getResources(),
								io.vov.vitamio.R.drawable.ic_launcher));
			else
				shareImage = new UMImage(PublishPostActivity.this, picUrl);
			// Each checked box starts its own share, and the three are independent. finish() below
			// runs as soon as these calls return, without waiting for the share callbacks.
			if (shareWeixin.isChecked())
				new ShareAction(PublishPostActivity.this)
						.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(mUMShareListener)
						.withTitle(getString(R.string.app_name))
						.withText(mPostModel.des).withTargetUrl(shareUrl)
						.withMedia(shareImage).share();
			if (shareQzone.isChecked())
				new ShareAction(PublishPostActivity.this)
						.setPlatform(SHARE_MEDIA.QZONE)
						.setCallback(mUMShareListener)
						.withTitle(getString(R.string.app_name))
						.withText(mPostModel.des).withTargetUrl(shareUrl)
						.withMedia(shareImage).share();
			if (shareWeibo.isChecked())
				new ShareAction(PublishPostActivity.this)
						.setPlatform(SHARE_MEDIA.SINA)
						.setCallback(mUMShareListener)
						.withTitle(getString(R.string.app_name))
						.withText(mPostModel.des).withTargetUrl(shareUrl)
						.withMedia(shareImage).share();
			finish();
		}
	};

	/**
	 * Every toast begins with the platform's enum name, followed by the share word and the outcome
	 * text.
	 */
	private UMShareListener mUMShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			ToastUtils.showShort(platform + getString(R.string.share)
					+ getString(R.string.post_share_success));
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtils.showShort(platform + getString(R.string.share)
					+ getString(R.string.post_share_fail));
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtils.showShort(platform + getString(R.string.share)
					+ getString(R.string.post_share_cancel));
		}
	};

	/**
	 * Opens the image pager at the tapped position, over all the local picked paths.
	 */
	@ItemClick
	public void mGridViewItemClicked(int position) {
		Intent intent = new Intent(this,
				ClassUtils.getAAClass(ImagePagerActivity.class));
		intent.putStringArrayListExtra("EXTRA_IMAGE_URLS", pathList);
		intent.putExtra("EXTRA_IMAGE_INDEX", position);
		startActivity(intent);
	}

	/** img ******************************/

	/** video ******************************/

	@Click
	public void videoFullScreenImage() {
		// Plays the local file in full screen, with landscape orientation requested.
		Intent intent = new Intent(this,
				ClassUtils.getAAClass(VideoPlayActivity.class));
		intent.putExtra("PARAM_VIDEO_URL", videoPath);
		intent.putExtra("EXTRA_IMAGE_IS_LOCAL", true);
		intent.putExtra("PARAM_IS_MUST_LANDSCAPE", true);
		startActivity(intent);
	}

	/**
	 * Tapping the preview toggles between play and pause; the play sign is visible only while
	 * paused.
	 */
	@Click
	public void videoView() {
		if (videoView.isPlaying()) {
			videoSignPlay.setVisibility(View.VISIBLE);
			videoView.pause();
		} else {
			videoSignPlay.setVisibility(View.GONE);
			videoView.start();
		}
	}

	/**
	 * Also called from initData. The play sign is hidden now, and mOnPreparedListener starts
	 * playback once the file is ready.
	 */
	@Click
	public void videoSignPlay() {
		LogUtils.d("Play video: " + videoPath);
		videoSignPlay.setVisibility(View.GONE);
		videoView.setVideoPath(videoPath);
		videoView.setOnPreparedListener(mOnPreparedListener);
		videoView.setOnCompletionListener(mOnCompletionListener);
		videoView.setOnErrorListener(mOnErrorListener);
		videoView.setOnCancelListener(mOnCancelListener);
	}

	/**
	 * The player is released when the screen is left; playing again goes through videoSignPlay,
	 * which sets the path anew.
	 */
	@Override
	protected void onPause() {
		if (null != videoView) {
			videoView.cancel();
			videoView.pause();
			videoView.release();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// a location that has not come yet is no longer asked for
		if (mLocationClient != null)
			mLocationClient.stop();
		super.onDestroy();
	}

	/**
	 * Writes the coordinates and address into mPostModel so they are sent with the post, then
	 * stops the client. Each request therefore yields at most one non-null fix.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location
			if (location != null) {
				mPostModel.latitude = location.getLatitude();
				mPostModel.longitude = location.getLongitude();
				mPostModel.locale = location.getAddrStr();
				// With no address string the failure text is shown, yet the coordinates above are
				// still kept in the model.
				if(StringUtils.isNotEmpty(mPostModel.locale))
					addressText.setText(mPostModel.locale);
				else
					addressText.setText(R.string.location_fail);
				mLocationClient.stop();
			}
		}
	}
	
	/**
	 * Playback starts automatically once the file is ready, so a single tap on the play sign is
	 * enough.
	 */
	private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			videoSignPlay.setVisibility(View.GONE);
			videoView.start();
		}
	};

	private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			videoSignPlay.setVisibility(View.VISIBLE);
		}
	};
	/**
	 * Shows the play sign again so the user can retry playback after the toast.
	 */
	private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mp, int what, int extra) {
			ToastUtils.showShort(R.string.video_can_not_play);
			videoSignPlay.setVisibility(View.VISIBLE);
			LogUtils.w("video can not play !!! what is: " + what
					+ " ; extra is: " + extra);
			return false;
		}
	};
	private TextureVideoView.OnCancelListener mOnCancelListener = new TextureVideoView.OnCancelListener() {
		@Override
		public void onCancel() {
			videoSignPlay.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * The thumbnail is uploaded first when one exists. If writing it to a file throws, the send
	 * stops after a toast and the video is not uploaded.
	 */
	private void publishVideo() { // 视频要发时
		if (null != videoThumb) {
			try {
				File file = FileUtils.bitmapToFile(videoThumb);
				status = STATUS_UPLOAD_VIDEO_THUMB;
				uploadFile(file);
			} catch (Exception e) {
				LogUtils.e(e);
				ToastUtils.showShort(R.string.post_publish_video_thumb_error);
			}
		} else {
			// With no thumbnail, status begins at the video step, so the post carries no
			// thumbPath.
			status = STATUS_UPLOAD_VIDEO;
			uploadFile(new File(videoPath));
		}
	}

	/**
	 * Every upload shares this callback, and its meaning depends on status at the time the
	 * response arrives. An empty URL ends the chain with a toast and no retry; a new send starts
	 * again from publishImages or publishVideo.
	 */
	private void uploadFile(File file) {
		mFileControl.uploadFile(file, new NetListener(this, mCancelable) {
			@Override
			public void onSucc(JSONObject response) {
				String url = response.optString("url");
				if (StringUtils.isEmpty(url))
					ToastUtils.showShort(R.string.post_publish_upload_file_fial);
				else {
					if (null == mPostModel.resobjs)
						mPostModel.resobjs = new PostContentModel();
					// status is still the value set just before this upload, since a new upload
					// begins only from inside this callback.
					switch (status) {
					// Stores the thumbnail URL, moves to the video step and chains the video
					// upload from the same callback.
					case STATUS_UPLOAD_VIDEO_THUMB:
						// 视频要发时：先上传缩略图，再上传视频
						mPostModel.resobjs.thumbPath = new ArrayList<String>();
						mPostModel.resobjs.thumbPath.add(url);
						status = STATUS_UPLOAD_VIDEO;
						uploadFile(new File(videoPath));
						break;
					// The video URL is the last piece needed, so the post is published right away.
					case STATUS_UPLOAD_VIDEO:
						// 视频要发时
						mPostModel.resobjs.remotePath = new ArrayList<String>();
						mPostModel.resobjs.remotePath.add(url);
						try {
							mPostControl.publishPost(mPostModel,
									publishPostListener);
						} catch (Exception e) {
							LogUtils.e(e);
							ToastUtils
									.showShort(R.string.post_publish_data_error);
						}
						break;
					case STATUS_UPLOAD_IMAGES:
						// 图片要发时
						if (null == mPostModel.resobjs.remotePath)
							mPostModel.resobjs.remotePath = new ArrayList<String>();
						// the last path is sent first: each goes in front, so the post keeps the picked order
						mPostModel.resobjs.remotePath.add(0, url);
						// Removes the path just uploaded, which is always the last one; the next
						// loop call then sends the one before it.
						pathTempList.remove(pathTempList.size() - 1);
						uploadPicturesLoop();
						break;
					}
				}
			};
		});
	}

	/** video ******************************/
	
	/** Address ******************************/
	public LocationClient mLocationClient = null;
	/**
	 * One listener instance, registered on every client that addressText creates.
	 */
	public BDLocationListener myListener = new MyLocationListener();

	/**
	 * Runs once from initData and again on each tap. Every call creates and starts a new
	 * LocationClient; onDestroy stops the last one.
	 */
	@Click
	public void addressText() {		
		// the client of an earlier tap stops, so one runs at a time
		if (mLocationClient != null)
			mLocationClient.stop();
		// Uses the application context, so the client is not tied to this activity's context.
		mLocationClient = new LocationClient(getApplicationContext());
		// register locationListener
		mLocationClient.registerLocationListener(myListener);
				// Asks for high-accuracy positioning with GPS allowed, coordinates in bd09ll, and
				// the address text that MyLocationListener reads through getAddrStr.
				LocationClientOption option = new LocationClientOption();
				option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
				option.setCoorType("bd09ll");
				option.setIsNeedAddress(true);
				option.setOpenGps(true);
				option.setLocationNotify(true);
				option.setIsNeedLocationDescribe(true);
				option.setIsNeedLocationPoiList(true);
				option.setIgnoreKillProcess(false);
				option.SetIgnoreCacheException(false);
				// The options must be set before start() for this request to use them.
				mLocationClient.setLocOption(option);
				// start
				mLocationClient.start();
	}
	/** Address ******************************/
}
