/*
 * Lists the files on a connected device in a pull-to-refresh grid, downloads a tapped file and
 * then opens it in an image or video viewer. The pull handlers hand loading to the background
 * methods getFileList and getMoreFileList. Both end in showFileList on the UI thread, which closes
 * the header or footer and creates or refreshes the adapter over the shared fileList. A tap checks
 * the local target path and starts a background download. The download callbacks then show the
 * dialog, update progress and open the file. The select-mode flag and the selection cache live in
 * the album fragment reached through MainActivity.
 */
package com.quaralia.xcar.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;

import com.quaralia.xcar.adapter.AlbumAdapter;
import com.quaralia.xcar.app.BaseFragment;
import com.quaralia.xcar.impl.Connect;
import com.quaralia.xcar.impl.FileManage;
import com.quaralia.xcar.middle.interfaces.FileDownCallBack;
import com.quaralia.xcar.middle.model.FileModel;
import com.quaralia.xcar.middle.utils.AppUtils;
import com.quaralia.xcar.middle.utils.FileUtils;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.net.LoadingDialog;
import com.quaralia.xcar.net.LoadingDialogManager;
import com.quaralia.xcar.ui.MainActivity;
import com.quaralia.xcar.ui.play.VideoPlayActivity;
import com.quaralia.xcar.ui.post.ImagePagerActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.Constant;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.ptr.PtrClassicFrameLayout;
import com.quaralia.xcar.widget.ptr.PtrDefaultHandler2;
import com.quaralia.xcar.widget.ptr.PtrFrameLayout;
import com.nordarex.witscam.hsgcam.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_album_remote_local)
public class AlbumRemoteFragment extends BaseFragment {
    @ViewById GridView mGridView;
    @ViewById PtrClassicFrameLayout mPtrClassicFrameLayout;
    @ViewById RadioButton albumAllRadio;
    @ViewById RadioButton albumMatterRadio;
    @ViewById RadioButton albumNormalRadio;

    public List<FileModel> fileList;

    private final int DEFAULT_PAGE = 0;
    /**
     * Zero-based index of the last page appended to fileList. getFileList resets it, and it
     * advances only when a later page returns files.
     */
    private int nowPage = DEFAULT_PAGE;
    public FileManage mFileManage;
    public AlbumAdapter mAlbumAdapter;
    private LoadingDialog mLoadingDialog;

    @AfterViews
    public void initData() {
        albumAllRadio.setChecked(true);
        // Must exist before the refresh starts, because both pull handlers and the file loaders
        // call into it.
        mFileManage = new FileManage(getActivity());

        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setResistanceFooter(1.0f);
        mPtrClassicFrameLayout.setDurationToCloseFooter(0);
        mPtrClassicFrameLayout.setForceBackWhenComplete(true);
        // Pull-down goes to getFileList and pull-up goes to getMoreFileList.
        mPtrClassicFrameLayout.setPtrHandler(mPtrDefaultHandler2);
        mPtrClassicFrameLayout.autoRefresh();
    }

    private PtrDefaultHandler2 mPtrDefaultHandler2 = new PtrDefaultHandler2() {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            getFileList();
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            // Without a loaded first page or paging support, no background load runs to reach
            // showFileList. The footer is therefore closed here directly.
            if (fileList == null || fileList.isEmpty() || !mFileManage.isSupportPaging()) {
                mPtrClassicFrameLayout.refreshComplete();
                ToastUtils.showShort(R.string.no_more_data);
            } else
                getMoreFileList(); // 加载更多

        }

    };

    public void setSelectMode(boolean isSelectMode) {
        // The adapter switches mode only when the device is connected and files are listed. Every
        // file's flag is then cleared, so entering or leaving select mode starts with nothing
        // marked.
        if (Connect.getConnect(getActivity().getApplication()).isConnected()) {
            if (fileList != null && !fileList.isEmpty() && mAlbumAdapter != null) {
                mAlbumAdapter.setSelectMode(isSelectMode);
                // 置为false
                for (int i = 0; i < fileList.size(); i++) {
                    fileList.get(i).isSelected = false;
                }
            } else ToastUtils.showShort(R.string.album_is_null);
        } else {
            ToastUtils.showShort(R.string.dvr_no_connted);
        }
    }

    @Click public void albumAllRadio() {}

    @Click public void albumMatterRadio() {}

    @Click public void albumNormalRadio() {}

    @Background
    void getFileList() {
        List<FileModel> files;
        // With paging, a refresh restarts at page 0 and fetches GET_DVR_FILE_PAGE_SIZE files.
        // Without paging, one call returns the whole list.
        if (mFileManage.isSupportPaging()) {
            nowPage = DEFAULT_PAGE;
            files = mFileManage.getFilesPaging(Constant.GET_DVR_FILE_PAGE_SIZE, nowPage);
        } else files = mFileManage.getAllFile();
        // A failed read (null) keeps the list that the grid shows; an empty one empties both.
        if (files != null) fileList = files;

        showFileList();
    }

    @Background
    void getMoreFileList() {
        // Asks for page nowPage + 1, so after pages 0 and 1 it requests page 2. nowPage moves only
        // if that page has files, so an empty or failed page is asked for again on the next pull.
        List<FileModel> files = mFileManage.getFilesPaging(Constant.GET_DVR_FILE_PAGE_SIZE, nowPage + 1);
        if (files != null && !files.isEmpty()) {
            nowPage++;
            for (int i = 0; i < files.size(); i++) {
                fileList.add(files.get(i));
            }
        }
        showFileList();
    }

    @UiThread
    void showFileList() {
        // Runs first so the header or footer closes even when the list is null or empty. An
        // empty list creates no adapter, and empties one that shows files.
        mPtrClassicFrameLayout.refreshComplete();
        // A null list changes nothing, and an empty list with no adapter changes nothing. An empty
        // list with an existing adapter refreshes it to show no files.
        if (fileList != null && (!fileList.isEmpty() || mAlbumAdapter != null)) {
            if (mAlbumAdapter == null) {
                mAlbumAdapter = new AlbumAdapter(getActivity(), fileList, mSelectCallBack);
                mGridView.setAdapter(mAlbumAdapter);
            } else mAlbumAdapter.refresh(fileList);
        }
    }

    @ItemClick
    public void mGridViewItemClicked(int position) {
        // In select mode a tap here does nothing.
        if (!isSelectMode()) {
            FileModel fm = fileList.get(position);
            String localPath;
            // The directory is chosen by type: images, videos, or the cache path for anything
            // else. The file name is appended as is.
            if (FileModel.Type.IMAGE == fm.type) localPath = AppUtils.getImagePath();
            else if (FileModel.Type.VIDEO == fm.type) localPath = AppUtils.getVideoPath();
            else localPath = AppUtils.getCachePath();
            String baseDir = localPath;
            localPath += fm.name;
            // A name containing ".." segments could resolve outside the chosen directory. Such a
            // name is rejected with the download-failure toast and nothing is downloaded.
            if (!isInsideDir(baseDir, localPath)) {
                ToastUtils.showShort(R.string.dvr_download_file_fail);
                return;
            }
            // 文件下载
            downloadFile(fm, localPath);
        }
    }

    @Background
    void downloadFile(FileModel fm, String path) {
        // Start, progress, outcome and finish come back through mFileDownCallBack.
        mFileManage.downloadFile(fm, path, mFileDownCallBack);
    }

    @UiThread
    void openFile(FileModel fm) {
        // Only images and videos launch a viewer. Other types are downloaded but nothing opens.
        // The extras mark fm.path as a local file.
        if (FileModel.Type.IMAGE == fm.type) {
            ArrayList<String> images = new ArrayList<String>();
            images.add(fm.path);
            Intent intent = new Intent(getActivity(), ClassUtils.getAAClass(ImagePagerActivity.class));
            intent.putStringArrayListExtra("EXTRA_IMAGE_URLS", images);
            intent.putExtra("EXTRA_IMAGE_IS_LOCAL", true);
            startActivity(intent);
        } else if (FileModel.Type.VIDEO == fm.type) {
            Intent intent = new Intent(getActivity(), ClassUtils.getAAClass(VideoPlayActivity.class));
            intent.putExtra("PARAM_VIDEO_URL", fm.path);
            intent.putExtra("PARAM_VIDEO_NAME", fm.name);
            intent.putExtra("EXTRA_IMAGE_IS_LOCAL", true);
            startActivity(intent);
        }
    }

    @UiThread
    void showProgress(long total, long current) {
        if (mLoadingDialog != null) {
            // Shows total before current, each formatted by getShowFileSize. Progress that arrives
            // before the dialog is first built is dropped.
            mLoadingDialog.setPrompt(FileUtils.getShowFileSize(total) + " / " + FileUtils.getShowFileSize(current));
        }
    }

    @UiThread
    void toast(String info) {
        ToastUtils.showShort(info);
    }

    @UiThread
    void showDownloadDialog() {
        // The dialog is built once and reused, and its dismiss listener is replaced on each call.
        // Dismissing it cancels all downloads in progress.
        if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(getActivity()).builder();
        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mFileManage.cancelAllDownloadFile();
            }
        });
        mLoadingDialog.setPrompt(getString(R.string.executeing));
        mLoadingDialog.show();
    }

    @UiThread
    void hideDownloadDialog() {
        LoadingDialogManager.getLDManager().dismissLoadingDialog(mLoadingDialog);
    }

    private AlbumAdapter.SelectCallBack mSelectCallBack = new AlbumAdapter.SelectCallBack() {
        @Override
        public void onSelect(CheckBox checkBox, int pos) {
            // Toggles the flag and keeps the album fragment's SparseArray in step, keyed by grid
            // position. Selecting puts the entry and deselecting removes it.
            fileList.get(pos).isSelected = !fileList.get(pos).isSelected;
            if (fileList.get(pos).isSelected) selectedFileCache().put(pos, fileList.get(pos));
            else selectedFileCache().remove(pos);
        }
    };

    private FileDownCallBack mFileDownCallBack = new FileDownCallBack() {

        @Override
        public void onSucc(FileModel fm) {
            // Each callback forwards to an @UiThread method, so the UI work runs on the main
            // thread whatever thread reports the download.
            openFile(fm);
        }

        @Override
        public void onStart() {
            showDownloadDialog();
        }

        @Override
        public void onProgress(long total, long current) {
            LogUtils.d("onProgress total: " + total + "  ; current: " + current);
            showProgress(total, current);
        }

        @Override
        public void onFinish() {
            hideDownloadDialog();
        }

        @Override
        public void onFail(String msg) {
            toast(getString(R.string.dvr_download_file_fail));
        }

        @Override
        public void onCancel() {
            toast(getString(R.string.dvr_cancel_download_file));
        }

    };

    private boolean isSelectMode() {
        // Casts the host to MainActivity. The select-mode flag is owned by its album fragment, not
        // by this one.
        return ((MainActivity) getActivity()).getAlbumFragment().isSelectMode;
    }

    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Both paths are canonical, so ".." segments are already resolved before comparing.
            // Appending the separator stops a sibling with the same prefix from passing. For
            // example, base /a/img accepts /a/img/x.jpg but rejects /a/imgs/x.jpg.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so the download is refused.
            return false;
        }
    }

    private SparseArray<FileModel> selectedFileCache() {
        // The selection lives in the album fragment, so selections made here are visible there by
        // grid position.
        return ((MainActivity) getActivity()).getAlbumFragment().selectedFileCache;
    }
}
