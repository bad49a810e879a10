/*
 * Shows the images and videos saved on the phone in a grid with pull-to-refresh, and lets the user
 * open one or pick several. A refresh reloads both folders on a background thread and hands the
 * list to the adapter on the UI thread. Select mode and the set of picks are not stored here: they
 * are read from the parent AlbumFragment through MainActivity, and each pick is written into that
 * shared cache, keyed by grid position.
 */
package com.quaralia.xcar.ui.main;

import android.content.Intent;
import android.util.SparseArray;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;

import com.quaralia.xcar.adapter.AlbumAdapter;
import com.quaralia.xcar.app.BaseFragment;
import com.quaralia.xcar.middle.model.FileModel;
import com.quaralia.xcar.middle.utils.AppUtils;
import com.quaralia.xcar.middle.utils.FileUtils;
import com.quaralia.xcar.ui.MainActivity;
import com.quaralia.xcar.ui.play.VideoPlayActivity;
import com.quaralia.xcar.ui.post.ImagePagerActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.ptr.PtrClassicFrameLayout;
import com.quaralia.xcar.widget.ptr.PtrDefaultHandler;
import com.quaralia.xcar.widget.ptr.PtrFrameLayout;
import com.nordarex.witscam.hsgcam.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 本地相册文件列表
 */
@EFragment(R.layout.fragment_album_remote_local)
public class AlbumLocalFragment extends BaseFragment {

    @ViewById
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @ViewById
    GridView mGridView;

    @ViewById
    RadioButton albumAllRadio, albumNormalRadio, albumMatterRadio;
    private AlbumAdapter mAlbumAdapter;

    /**
     * Rebuilt on each refresh; its indexes are the grid positions used as selection keys.
     */
    private List<FileModel> fileList;

    /**
     * 初使化界面后，参数的赋值
     */
    @AfterViews
    public void initData() {
        // autoRefresh starts the pull-to-refresh, whose handler loads the list, so the grid fills
        // without the user pulling.
        albumAllRadio.setChecked(true);
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setPtrHandler(mPtrDefaultHandler);
        mPtrClassicFrameLayout.autoRefresh();
    }

    /**
     * Clears every item's pick flag each time the mode changes; with nothing loaded it only shows
     * the empty-album toast and leaves the adapter as it is.
     */
    public void setSelectMode(boolean isSelectMode) {
        if (fileList != null && !fileList.isEmpty() && mAlbumAdapter != null) {
            mAlbumAdapter.setSelectMode(isSelectMode);
            for (int i = 0; i < fileList.size(); i++) {
                fileList.get(i).isSelected = false;
            }
        } else {
            ToastUtils.showShort(R.string.album_is_null);
        }
    }

    private PtrDefaultHandler mPtrDefaultHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            addFileToList();
        }
    };

    @Background
    void addFileToList() {
        // A null or empty list is replaced with a new one before clearing, and then the image
        // folder and the video folder are loaded into it, in that order.
        if (fileList == null || fileList.isEmpty()) {
            fileList = new ArrayList<>();
        }
        fileList.clear();

        FileUtils.setLocalFileList(fileList, AppUtils.getImagePath(), FileModel.Type.IMAGE);
        FileUtils.setLocalFileList(fileList, AppUtils.getVideoPath(), FileModel.Type.VIDEO);
        showFileList();
    }

    @UiThread
    void showFileList() {
        // Ends the refresh animation even when nothing was found; an empty list leaves the adapter
        // unchanged.
        mPtrClassicFrameLayout.refreshComplete();
        if (fileList != null && !fileList.isEmpty()) {
            if (mAlbumAdapter == null) {
                mAlbumAdapter = new AlbumAdapter(getActivity(), fileList, mSelectCallBack);
                mGridView.setAdapter(mAlbumAdapter);
            } else {
                mAlbumAdapter.refresh(fileList);
            }
        }
    }

    /**
     * 非选择模式下打开图片或播放视频
     */
    @ItemClick
    public void mGridViewItemClicked(int position) {
        // Taps open nothing while select mode is on.
        if (!isSelectMode()) {
            if (FileModel.Type.IMAGE == fileList.get(position).type) {
                ArrayList<String> images = new ArrayList<>();
                int imagePos = 0;
                // Collects every image path for the pager and records where the tapped file sits
                // in fileList. Example: for [image a, image b, video c], tapping b gives images
                // [a, b] and imagePos 1.
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(position).path.equals(fileList.get(i).path)) {
                        imagePos = i;
                    }
                    if (FileModel.Type.IMAGE == fileList.get(i).type) {
                        images.add(fileList.get(i).path);
                    }
                }
                Intent intent = new Intent(getActivity(), ClassUtils.getAAClass(ImagePagerActivity.class));
                intent.putStringArrayListExtra("EXTRA_IMAGE_URLS", images);
                intent.putExtra("EXTRA_IMAGE_INDEX", imagePos);
                intent.putExtra("EXTRA_IMAGE_IS_LOCAL", true);
                startActivity(intent);
            } else {
                // Anything that is not an image goes to the video player along with its path and
                // name.
                Intent intent = new Intent(getActivity(), ClassUtils.getAAClass(VideoPlayActivity.class));
                intent.putExtra("PARAM_VIDEO_URL", fileList.get(position).path);
                intent.putExtra("PARAM_VIDEO_NAME", fileList.get(position).name);
                intent.putExtra("EXTRA_IMAGE_IS_LOCAL", true);
                startActivity(intent);
            }
        }
    }

    /**
     * Reads the parent's flag through MainActivity, so this fragment must be attached to a
     * MainActivity.
     */
    private boolean isSelectMode() {
        return ((MainActivity) getActivity()).getAlbumFragment().isSelectMode;
    }

    private SparseArray<FileModel> selectedFileCache() {
        return ((MainActivity) getActivity()).getAlbumFragment().selectedFileCache;
    }

    private AlbumAdapter.SelectCallBack mSelectCallBack = new AlbumAdapter.SelectCallBack() {
        @Override
        public void onSelect(CheckBox checkBox, int pos) {
            // Toggles the item's flag and mirrors it in the parent's cache under its position:
            // picking item 2 puts key 2, and picking it again removes that key.
            fileList.get(pos).isSelected = !fileList.get(pos).isSelected;
            if (fileList.get(pos).isSelected) {
                selectedFileCache().put(pos, fileList.get(pos));
            } else {
                selectedFileCache().remove(pos);
            }
        }
    };

    /**
     * all album message
     */
    @Click
    public void albumAllRadio() {
    }

    /**
     * normal album message
     */
    @Click
    public void albumNormalRadio() {
    }

    /**
     * matter album message
     */
    @Click
    public void albumMatterRadio() {
    }

}
