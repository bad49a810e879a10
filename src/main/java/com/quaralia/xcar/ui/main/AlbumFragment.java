/*
 * Hosts a two-tab album screen (DVR files and local files) and drives selecting, saving and
 * deleting for whichever tab is current. The radio clicks switch tabs and reset selection, and the
 * select button toggles a mode that is pushed to the current child fragment, while the children
 * record picks in the shared selectedFileCache. Save and delete both ask for confirmation and then
 * run on a background thread. Deleting counts its results directly, while saving hands each file
 * to the remote fragment's file manager and counts outcomes through mFileDownCallBack and
 * downloadEnded. Both end in hintResult, which closes the loading dialog and toasts the success
 * and failure counts.
 */
package com.quaralia.xcar.ui.main;

import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import com.quaralia.xcar.app.BaseFragment;
import com.quaralia.xcar.middle.interfaces.FileDownCallBack;
import com.quaralia.xcar.middle.model.FileModel;
import com.quaralia.xcar.middle.utils.AppUtils;
import com.quaralia.xcar.middle.utils.FileUtils;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.net.LoadingDialog;
import com.quaralia.xcar.net.LoadingDialogManager;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.AlertDialog;
import com.quaralia.xcar.widget.FragmentTabHost;
import com.nordarex.witscam.hsgcam.R;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 录像相册
 */
@EFragment(R.layout.fragment_album)
public class AlbumFragment extends BaseFragment {
    /**
     * Tab container whose content is swapped between the two child album fragments; tab 0 is the
     * DVR album and tab 1 the local album, in the order initData adds them.
     */
    @ViewById(android.R.id.tabhost)
    FragmentTabHost mFragmentTabHost;
    //TabHost 标签
    private String dvrTag, localTag;

    /**
     * save button  View
     */
    @ViewById
    TextView saveText;
    /**
     * select button  View
     */
    @ViewById
    TextView selectText;

    /**
     * is select mode
     */
    public boolean isSelectMode;

    /**
     * Picks shared with the child fragments, which fill it (the local fragment keys it by grid
     * position); it is created on the first entry into select mode, so it stays null until then.
     */
    public SparseArray<FileModel> selectedFileCache;
    /**
     * Child fragments cached on first lookup by tab tag; each stays null until the tab host has
     * that fragment.
     */
    private AlbumRemoteFragment mAlbumRemoteFragment;
    private AlbumLocalFragment mAlbumLocalFragment;

    //是否选择的是DVR相册
    public boolean isRemoteMode;

    /**
     * The tags come from string resources and double as lookup keys in setSelectMode and the save
     * and delete code. The Space indicators give the tab host no visible tab widgets, so tab
     * changes come only from the radio clicks. The screen starts on the local tab, so the save
     * button starts hidden.
     */
    @AfterViews
    public void initData() {
        mFragmentTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        dvrTag = getString(R.string.album_dvr_album);
        localTag = getString(R.string.album_local_album);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(dvrTag).setIndicator(new Space(getActivity())), ClassUtils.getAAClass(AlbumRemoteFragment.class),
                null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(localTag).setIndicator(new Space(getActivity())), ClassUtils.getAAClass(AlbumLocalFragment.class),
                null);
        localAlbumRadio();
    }

    /**
     * dvr album radio message
     */
    @Click
    public void dvrAlbumRadio() {
        // Switching to the DVR tab shows save, because saving copies DVR files to the phone;
        // earlier picks are dropped and select mode is turned off in the newly current child.
        isRemoteMode = true;
        mFragmentTabHost.setCurrentTab(0);
        saveText.setVisibility(View.VISIBLE);
        selectText.setText(R.string.select);
        if (selectedFileCache != null) {
            selectedFileCache.clear();
        }
        isSelectMode = false;
        setSelectMode(isSelectMode);
    }

    /**
     * local album radio message
     */
    @Click
    public void localAlbumRadio() {
        // The local tab hides save, since its files already sit on the phone.
        isRemoteMode = false;
        mFragmentTabHost.setCurrentTab(1);
        saveText.setVisibility(View.GONE);
        selectText.setText(R.string.select);
        if (selectedFileCache != null) {
            selectedFileCache.clear();
        }
        isSelectMode = false;
        setSelectMode(isSelectMode);
    }

    /**
     * select button message
     */
    @Click
    public void selectText() {
        // Each press flips the mode, and entering it creates the cache on first use. The cache is
        // emptied either way, so a new selection starts blank and cancelling discards the picks.
        isSelectMode = !isSelectMode;
        if (isSelectMode) {
            selectText.setText(R.string.cancel);
            if (selectedFileCache == null) {
                selectedFileCache = new SparseArray<FileModel>();
            }
        } else {
            selectText.setText(R.string.select);
        }
        selectedFileCache.clear();
        setSelectMode(isSelectMode);
    }

    /**
     * Only the current tab's child is told, chosen by isRemoteMode. The lookup by tag can return
     * null before the tab host has created that child; nothing is sent then, and the lookup is
     * tried again on the next call.
     */
    private void setSelectMode(boolean isSelect) {
        if (isRemoteMode) {
            if (mAlbumRemoteFragment == null) {
                mAlbumRemoteFragment = (AlbumRemoteFragment) mFragmentTabHost.findFragmentByTag(dvrTag);
            }
            if (mAlbumRemoteFragment != null) {
                mAlbumRemoteFragment.setSelectMode(isSelect);
            }
        } else {
            if (mAlbumLocalFragment == null) {
                mAlbumLocalFragment = (AlbumLocalFragment) mFragmentTabHost.findFragmentByTag(localTag);
            }
            if (mAlbumLocalFragment != null) {
                mAlbumLocalFragment.setSelectMode(isSelect);
            }
        }
    }

    /**
     * save button message
     */
    @Click
    public void saveText() {
        // The count is formatted into the prompt, so 3 picks give a message built with 3; with no
        // picks only a toast is shown.
        if (selectedFileCache != null && selectedFileCache.size() > 0) {
            String hint = getString(R.string.album_save_affirm_hint, selectedFileCache.size());
            new AlertDialog(getActivity()).builder().setTitle(getString(R.string.album_save_affirm_hint_title)).setMsg(hint)
                    .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadFile();
                        }
                    }).setNegativeButton(getString(R.string.cancel), null).show();
        } else {
            ToastUtils.showShort(R.string.album_not_select_any_file);
        }
    }

    /**
     * Runs off the UI thread; each downloadFile call reports back through mFileDownCallBack, whose
     * outcomes feed downloadEnded.
     */
    @Background
    void downloadFile() {
        // This is posted to the UI thread, so the dialog may appear after the loop has already
        // begun. Set before it, the flag gives the dialog its cancelling dismiss listener.
        isDownloadingFile = true;
        showLoadingDialog();
        if (mAlbumRemoteFragment == null) {
            mAlbumRemoteFragment = (AlbumRemoteFragment) mFragmentTabHost.findFragmentByTag(dvrTag);
        }
        // The files still to end: the last to end reports the counts and closes the dialog.
        downSuccNum = 0;
        downFailNum = 0;
        downLeftNum = selectedFileCache.size();
        // Cancellation is checked before each file after the first (before it, the last load is
        // none or an earlier one, whose closed dialog cancelled it), so dismissing the dialog stops
        // files not yet started. An exception on one file is logged and the loop moves on to the next.
        for (int i = 0; i < selectedFileCache.size(); i++) {
            try {
                if (i > 0 && mAlbumRemoteFragment.mFileManage.isCancelAllDownloadFile()) {
                    break;
                }
                // The target folder follows the file type: images and videos each go to their own
                // folder and anything else to the cache folder. The file name is appended straight
                // onto that folder path.
                FileModel fm = selectedFileCache.valueAt(i);
                String downFilePath;
                if (FileModel.Type.IMAGE == fm.type) {
                    downFilePath = AppUtils.getImagePath();
                } else if (FileModel.Type.VIDEO == fm.type) {
                    downFilePath = AppUtils.getVideoPath();
                } else {
                    downFilePath = AppUtils.getCachePath();
                }

                mAlbumRemoteFragment.mFileManage.downloadFile(fm, downFilePath + fm.name, mFileDownCallBack);
            } catch (Exception e) {
                LogUtils.e(e);
                downloadEnded(false);
            }
        }
    }

    /**
     * Save counters, reset at the start of each save and changed only in downloadEnded, which runs
     * on the UI thread, so updates from different callbacks never interleave.
     */
    private int downSuccNum, downFailNum, downLeftNum;

    /** Counts a saved or failed file; when it is the last, reports the counts. */
    @UiThread
    void downloadEnded(boolean succ) {
        if (succ) {
            downSuccNum++;
        } else {
            downFailNum++;
        }
        // Example: 3 picks ending succ, fail, succ take downLeftNum from 3 to 2, 1 and 0, and then
        // hintResult(2, 1) runs.
        if (--downLeftNum == 0) {
            hintResult(downSuccNum, downFailNum);
        }
    }

    @UiThread
    void toast(String info) {
        ToastUtils.showShort(info);
    }

    /**
     * Set when a save begins and cleared only by the loading dialog's dismiss listener; it decides
     * whether showLoadingDialog attaches that listener.
     */
    private boolean isDownloadingFile;
    private LoadingDialog mLoadingDialog;

    @UiThread
    void showProgress(long total, long current) {
        if (mLoadingDialog != null) {
            // The prompt shows the total size first and then the amount done, each formatted by
            // FileUtils; progress is ignored until the dialog exists.
            mLoadingDialog.setPrompt(FileUtils.getShowFileSize(total) + " / " + FileUtils.getShowFileSize(current));
        }
    }

    /**
     * Receives download events for each file. Success and failure each count once toward the
     * countdown, while start, finish and cancel only log, set the flag or toast.
     */
    private FileDownCallBack mFileDownCallBack = new FileDownCallBack() {
        @Override
        public void onStart() {
            isDownloadingFile = true;
            LogUtils.d("FileDown onStart");
        }

        @Override
        public void onSucc(FileModel fm) {
            LogUtils.i("File Down Succ : " + fm.path);
            // Reloads the local album so the saved file appears there, but only if that tab's
            // fragment has already been looked up.
            if (mAlbumLocalFragment != null) {
                mAlbumLocalFragment.addFileToList();
            }
            toast(getString(R.string.dvr_download_file_succ) + fm.name);
            downloadEnded(true);
        }

        @Override
        public void onProgress(long total, long current) {
            LogUtils.d("onProgress total: " + total + "  ; current: " + current);
            showProgress(total, current);
        }

        @Override
        public void onFail(String msg) {
            LogUtils.d("FileDown onFail: " + msg);
            downloadEnded(false);
        }

        @Override
        public void onFinish() {
            LogUtils.d("FileDown onFinish");
        }

        @Override
        public void onCancel() {
            LogUtils.d("FileDown onCancel");
            toast(getString(R.string.dvr_cancel_download_file));
        }
    };

    /**
     * delete button message
     */
    @Click
    public void deleteText() {
        // Same confirm flow as saveText, but it works on either tab.
        if (selectedFileCache != null && selectedFileCache.size() > 0) {
            String hint = getString(R.string.album_delete_affirm_hint, selectedFileCache.size());
            new AlertDialog(getActivity()).builder().setTitle(getString(R.string.album_delete_affirm_hint_title)).setMsg(hint)
                    .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteFile();
                        }
                    }).setNegativeButton(getString(R.string.cancel), null).show();
        } else {
            ToastUtils.showShort(R.string.album_not_select_any_file);
        }
    }

    @UiThread
    void showLoadingDialog() {
        // The dialog is built once and reused by every save and delete.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity()).builder();
        }
        // The cancel-on-dismiss listener is attached once a save has begun. Dismissing then clears
        // the flag and cancels every pending download.
        if (isDownloadingFile) {
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isDownloadingFile = false;
                    mAlbumRemoteFragment.mFileManage.cancelAllDownloadFile();
                }
            });
        }
        mLoadingDialog.setPrompt(getString(R.string.executeing));
        mLoadingDialog.show();
    }

    @Background
    void deleteFile() {
        // Deletes one file after another on this background thread and counts the results itself,
        // then reports once through hintResult. A file whose delete throws is logged and counted
        // as neither success nor failure.
        showLoadingDialog();
        int succNum = 0, failNum = 0;
        if (isRemoteMode) {
            if (mAlbumRemoteFragment == null) {
                mAlbumRemoteFragment = (AlbumRemoteFragment) mFragmentTabHost.findFragmentByTag(dvrTag);
            }
            for (int i = 0; i < selectedFileCache.size(); i++) {
                try {
                    // On the DVR each deleted entry is also removed from the remote list, so
                    // showFileList redraws without it.
                    if (mAlbumRemoteFragment.mFileManage.deleteFile(selectedFileCache.valueAt(i))) {
                        succNum++;
                        mAlbumRemoteFragment.fileList.remove(selectedFileCache.valueAt(i));
                    } else {
                        failNum++;
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
            mAlbumRemoteFragment.showFileList();
            selectedFileCache.clear();

        } else {
            for (int i = 0; i < selectedFileCache.size(); i++) {
                try {
                    File file = new File(selectedFileCache.valueAt(i).path);
                    // A path that is missing or is not a regular file is skipped and counted in
                    // neither total.
                    if (file.isFile() && file.exists()) {
                        if (file.delete()) {
                            succNum++;
                        } else {
                            failNum++;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
            // Picks are cleared before the list is rebuilt, since the stored position keys would
            // no longer match the rebuilt list.
            selectedFileCache.clear();
            if (mAlbumLocalFragment == null) {
                mAlbumLocalFragment = (AlbumLocalFragment) mFragmentTabHost.findFragmentByTag(localTag);
            }
            mAlbumLocalFragment.addFileToList();
        }
        hintResult(succNum, failNum);
    }

    @UiThread
    void hintResult(int succNum, int failNum) {
        // Closes the loading dialog through the manager and toasts both counts on two lines, each
        // count followed by the file unit text.
        LoadingDialogManager.getLDManager().dismissLoadingDialog(mLoadingDialog);
        ToastUtils.showShort(getString(R.string.succ) + succNum + getString(R.string.file_unit) + "\n" + getString(R.string.fail) + failNum
                + getString(R.string.file_unit));

    }
}
