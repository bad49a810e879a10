/*
 * Lets the user pick local images, or a single video, from a pull-to-refresh grid, depending on
 * the postTypeIsImg extra. initData sets up the top bar and starts an automatic refresh. The
 * refresh handler loads files off the UI thread and hands them to showFileList, which swaps in the
 * new list and resets the selection. Ticking a cell goes through mSelectCallBack, which keeps each
 * model's isSelected flag and selectedFileCache (keyed by grid position) in step. The confirm text
 * then sends the selected image paths to PublishPostActivity, or the one selected video path to
 * VideoCutActivity, and closes this screen.
 */
package com.quaralia.xcar.ui.post;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.quaralia.xcar.adapter.AlbumAdapter;
import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.middle.model.FileModel;
import com.quaralia.xcar.middle.utils.AppUtils;
import com.quaralia.xcar.middle.utils.FileUtils;
import com.quaralia.xcar.ui.play.VideoPlayActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.Constant;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.AppTopBar;
import com.quaralia.xcar.widget.ptr.PtrClassicFrameLayout;
import com.quaralia.xcar.widget.ptr.PtrDefaultHandler;
import com.quaralia.xcar.widget.ptr.PtrFrameLayout;
import com.nordarex.witscam.hsgcam.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 媒体选择页面
 * 
 */
@EActivity(R.layout.activity_select_media)
public class SelectMediaActivity extends BaseActivity {

	/** 参数 发帖是否是图片类型，true代表是选择图片；false代表是选择视频 */
	public static final String PARAM_POST_TYPE_IS_IMG = "POST_TYPE";
	/**
	 * Key for the list of selected file paths sent to PublishPostActivity; VideoCutActivity sends
	 * its result under the same key.
	 */
	public static final String PARAM_POST_FILES = "PARAM_POST_FILES";

	/**
	 * Filled from the launching intent; when the extra is absent the field keeps false, which
	 * selects video mode.
	 */
	@Extra(PARAM_POST_TYPE_IS_IMG)
	boolean postTypeIsImg;

	/**
	 * Null until the first load reaches showFileList; the grid gets its adapter only after that,
	 * so clicks and select callbacks find it set.
	 */
	private List<FileModel> fileList;
	/** 选中的文件缓存 */
	private SparseArray<FileModel> selectedFileCache;

	/**
	 * Created on the first non-empty load and reused by every later refresh.
	 */
	private AlbumAdapter mAlbumAdapter;

	@ViewById
	AppTopBar mAppTopBar;
	@ViewById
	GridView mGridView;
	@ViewById
	PtrClassicFrameLayout mPtrClassicFrameLayout;

	@AfterViews
	public void initData() {
		mAppTopBar.setMode(AppTopBar.Mode.LEFTIMAGE_TITLE_RIGHTTEXT);
		mAppTopBar.rightText.setText(R.string.ok);
		mAppTopBar.rightText.setOnClickListener(rightTextClickListener);
		if (postTypeIsImg) {
			mAppTopBar.titleText.setText(R.string.post_select_img);

		} else {
			mAppTopBar.titleText.setText(R.string.post_select_video);
		}

		mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
		mPtrClassicFrameLayout.setPtrHandler(mPtrDefaultHandler);
		// autoRefresh fires mPtrDefaultHandler, so the first file load starts here without the
		// user pulling.
		mPtrClassicFrameLayout.autoRefresh();

	}

	private View.OnClickListener rightTextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The cache stays null until the first load finishes, so a tap before then shows the
			// prompt toast instead of starting anything.
			if (selectedFileCache != null && selectedFileCache.size() > 0) {

				Intent intent = null;
				if (postTypeIsImg) {
					ArrayList<String> data = new ArrayList<String>();
					for (int i = 0; i < selectedFileCache.size(); i++) {
						// SparseArray.valueAt walks keys in ascending order, so paths go out in
						// grid order, not in the order they were ticked.
						data.add(selectedFileCache.valueAt(i).path);
					}
					intent = new Intent(SelectMediaActivity.this,
							ClassUtils.getAAClass(PublishPostActivity.class));
					intent.putExtra(PARAM_POST_TYPE_IS_IMG, postTypeIsImg);
					intent.putStringArrayListExtra(PARAM_POST_FILES, data);
				} else {
					intent = new Intent(SelectMediaActivity.this,
							ClassUtils.getAAClass(VideoCutActivity.class));
					// The select callback keeps at most one entry in video mode, so valueAt(0) is
					// the chosen video.
					intent.putExtra(VideoCutActivity.PARAM_VIDEO_PATH,
							selectedFileCache.valueAt(0).path);

				}
				startActivity(intent);
				// Finishing removes this picker from the back stack, so going back from the next
				// screen does not return here.
				SelectMediaActivity.this.finish();
			} else {
				if (postTypeIsImg) {
					ToastUtils.showShort(R.string.post_select_img);
				} else {
					ToastUtils.showShort(R.string.post_select_video);
				}

			}
		}
	};

	private PtrDefaultHandler mPtrDefaultHandler = new PtrDefaultHandler() {
		@Override
		public void onRefreshBegin(final PtrFrameLayout frame) {
			// Every refresh, automatic or pulled, reloads the whole list from disk.
			addFileToList();
		}
	};

	/**
	 * Runs off the UI thread, into a new list: the grid reads fileList on the UI thread, where
	 * showFileList puts the new one in its place.
	 */
	@Background
	void addFileToList() {
		List<FileModel> files = new ArrayList<FileModel>();
		if (postTypeIsImg) {
			FileUtils.setLocalFileList(files, AppUtils.getImagePath(), FileModel.Type.IMAGE);
		} else {
			FileUtils.setLocalFileList(files, AppUtils.getVideoPath(), FileModel.Type.VIDEO);
		}
		showFileList(files);
	}

	/**
	 * The selection is cleared along with the list because its keys are grid positions that a
	 * reload can reassign.
	 */
	@UiThread
	void showFileList(List<FileModel> files) {
		if (selectedFileCache == null) {
			selectedFileCache = new SparseArray<FileModel>();
		}
		selectedFileCache.clear();
		fileList = files;
		// Called even when no files were found, so the refresh header always stops; an empty
		// result creates no grid adapter, and empties one that shows files.
		mPtrClassicFrameLayout.refreshComplete();
		if (!fileList.isEmpty() || mAlbumAdapter != null) {
			if (mAlbumAdapter == null) {
				mAlbumAdapter = new AlbumAdapter(SelectMediaActivity.this, fileList, mSelectCallBack);
				mAlbumAdapter.setSelectMode(true);
				mGridView.setAdapter(mAlbumAdapter);
			} else {
				mAlbumAdapter.refresh(fileList);
			}
		}
	}

	@ItemClick
	public void mGridViewItemClicked(int position) {

		if (postTypeIsImg) {

			// Collects every image path for the pager and records the index at which the tapped
			// file's path matches, as the pager's start index; if paths repeat, the last match
			// wins.
			ArrayList<String> images = new ArrayList<String>();
			int imagePos = 0;
			for (int i = 0; i < fileList.size(); i++) {
				if (fileList.get(position).path.equals(fileList.get(i).path)) {
					imagePos = i;
				}
				if (FileModel.Type.IMAGE == fileList.get(i).type) {
					images.add(fileList.get(i).path);
				}
			}
			Intent intent = new Intent(SelectMediaActivity.this, ClassUtils.getAAClass(ImagePagerActivity.class));
			intent.putStringArrayListExtra("EXTRA_IMAGE_URLS", images);
			intent.putExtra("EXTRA_IMAGE_INDEX", imagePos);
			intent.putExtra("EXTRA_IMAGE_IS_LOCAL", true);
			startActivity(intent);
		} else {
			Intent intent = new Intent(SelectMediaActivity.this, ClassUtils.getAAClass(VideoPlayActivity.class));
			intent.putExtra("PARAM_VIDEO_URL", fileList.get(position).path);
			intent.putExtra("PARAM_VIDEO_NAME", fileList.get(position).name);
			intent.putExtra("EXTRA_IMAGE_IS_LOCAL", true);
			startActivity(intent);
		}

	}

	/**
	 * Runs when a cell's checkbox is toggled; the model's isSelected tells whether this is a tick
	 * or an untick.
	 */
	private AlbumAdapter.SelectCallBack mSelectCallBack = new AlbumAdapter.SelectCallBack() {
		@Override
		public void onSelect(CheckBox checkBox, int pos) {
			if (postTypeIsImg) {
				if (!fileList.get(pos).isSelected) {
					// At the cap the tick is refused: the box is unchecked again and neither the
					// model nor the cache changes, so with the cap reached the next tick only
					// shows the limit toast.
					if (Constant.POST_PUBLISH_MAX_IMAGE_NUM <= selectedFileCache.size()) {
						ToastUtils.showShort(getString(R.string.post_select_img_max, Constant.POST_PUBLISH_MAX_IMAGE_NUM));
						checkBox.setChecked(false);
					} else {
						fileList.get(pos).isSelected = true;
						selectedFileCache.put(pos, fileList.get(pos));
					}
				} else {
					fileList.get(pos).isSelected = false;
					selectedFileCache.remove(pos);
				}
			} else {
				if (!fileList.get(pos).isSelected) {
					// Ticking a new video first clears every earlier selection and refreshes the
					// adapter so old ticks disappear, keeping at most one video selected.
					if (1 <= selectedFileCache.size()) {
						selectedFileCache.clear();
						for (int i = 0; i < fileList.size(); i++) {
							fileList.get(i).isSelected = false;
							mAlbumAdapter.refresh(fileList);
						}
					}
					fileList.get(pos).isSelected = true;
					selectedFileCache.put(pos, fileList.get(pos));
				} else {
					fileList.get(pos).isSelected = false;
					selectedFileCache.remove(pos);
				}
			}
		}

	};

}
