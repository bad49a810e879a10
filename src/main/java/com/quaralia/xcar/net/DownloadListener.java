/*
 * Adapts xUtils download callbacks for a File result into two hooks, onSucc and onFail, that
 * subclasses override. When built with an activity, it shows a loading dialog on start, updates it
 * with sizes while loading and dismisses it on finish. Dismissing the dialog cancels the
 * activity's pending request. A file served from cache counts as success and stops a later error
 * from reporting failure.
 */
package com.quaralia.xcar.net;

import android.content.DialogInterface;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.middle.utils.FileUtils;
import com.quaralia.xcar.middle.utils.LogUtils;

import java.io.File;

import org.xutils.common.Callback;

/**
 * 文件下载回调
 * 
 */
public class DownloadListener implements Callback.CacheCallback<File>, Callback.ProgressCallback<File> {

	private LoadingDialog mLoadingDialog;
	private BaseActivity mBaseActivity;
	/**
	 * Set only by onCache and never reset within an instance.
	 */
	private boolean isGotFromCache;// 是否是从缓存中获取的数据

	public DownloadListener() {

	}

	public DownloadListener(BaseActivity baseActivity) {
		mBaseActivity = baseActivity;
	}

	/* ----------Callbacks-------------- */

	public void onSucc(File result) {

	}

	public void onFail() {

	}

	@Override
	public void onSuccess(File result) {
		onSucc(result);
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		// Once a cached file has been delivered to onSucc, a network error is not reported as a
		// failure.
		if (!isGotFromCache) {
			onFail();
		}
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
		onFail();
	}

	@Override
	public void onFinished() {
		LogUtils.i("---------- : onFinished ...");
		LoadingDialogManager.getLDManager().dismissLoadingDialog(mLoadingDialog);
	}

	@Override
	public void onWaiting() {
	}

	@Override
	public void onStarted() {
		LogUtils.i("---------- : onStarted ...");
		if (mBaseActivity != null) {
			mLoadingDialog = new LoadingDialog(mBaseActivity).builder();
			mLoadingDialog.setOnDismissListener(onDismissListener);
			mLoadingDialog.show();
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isDownloading) {
		LogUtils.i("---------- : onLoading ... total : " + total + "   ; current : " + current + "  ; isDownloading " + isDownloading);
		// 无Activity时没有创建LoadingDialog
		if (mLoadingDialog != null) {
			// The prompt shows the total size first, then the amount received so far.
			mLoadingDialog.setPrompt(FileUtils.getShowFileSize(total) + " / " + FileUtils.getShowFileSize(current));
		}
	}

	@Override
	public boolean onCache(File result) {
		isGotFromCache = true;
		onSucc(result);
		return true;
	}

	/**
	 * 当LoadingDialog关闭时，取消访问请求
	 */
	private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			// Uses the activity's shared mCancelable rather than a handle of its own, so it
			// cancels whatever request that field holds at the time.
			if (mBaseActivity != null && mBaseActivity.mCancelable != null && !mBaseActivity.mCancelable.isCancelled()) {
				mBaseActivity.mCancelable.cancel();
			}
		}
	};

}
