/*
 * Wraps xUtils callbacks for JSON requests and turns the server's reply code into three hooks that
 * subclasses override: onSucc, onFail and onFinish. A reply whose code is 0 goes to onSucc, and an
 * expired-auth code logs the user out and opens the login screen. Any other code, or a transport
 * error, goes to onFail with an optional toast. onStarted may show a loading dialog whose
 * dismissal cancels the request through the supplied Cancelable, and onFinished closes it. The
 * isOnFinished flag keeps onFinished from repeating the onFinish call that onSuccess makes.
 */
package com.quaralia.xcar.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.quaralia.xcar.app.AppManager;
import com.quaralia.xcar.app.BaseApplication;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.ui.account.LoginActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.NetWorkUtils;
import com.quaralia.xcar.utils.StringUtils;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.utils.UserUtils;
import com.nordarex.witscam.hsgcam.R;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.ex.HttpRedirectException;

/**
 * 网络请求回调
 * 
 */
public class NetListener implements Callback.CommonCallback<JSONObject>, Callback.ProgressCallback<JSONObject> {

	private LoadingDialog mLoadingDialog;
	private Context mContext;
	private Callback.Cancelable mCancelable;
	/**
	 * Set at the start of onSuccess, before the cancel check, so onFinished skips onFinish for
	 * every request that reached onSuccess, cancelled or not.
	 */
	private boolean isOnFinished;// 本次访问，是否已在onSuccess中调用过onFinish
	private boolean isHideLoading;// 是否隐藏loading
	private boolean isHideErrorMsg;// 是否不提示错误信息

	/**
	 * Both flags default to false when the shorter constructors are used.
	 */
	public NetListener(Context mContext, Callback.Cancelable mCancelable) {
		this.mContext = mContext;
		this.mCancelable = mCancelable;
	}

	public NetListener(Context mContext, Callback.Cancelable mCancelable, boolean isHideLoading) {
		this.mContext = mContext;
		this.mCancelable = mCancelable;
		this.isHideLoading = isHideLoading;
	}

	public NetListener(Context mContext, Callback.Cancelable mCancelable, boolean isHideLoading, boolean isHideErrorMsg) {
		this.mContext = mContext;
		this.mCancelable = mCancelable;
		this.isHideLoading = isHideLoading;
		this.isHideErrorMsg = isHideErrorMsg;
	}

	/* ----------Callbacks-------------- */
	/**
	 * 接口访问完成
	 */
	public void onFinish() {

	}

	/**
	 * 接口访问成功
	 * 
	 * @param response
	 *            返回结果
	 */
	public void onSucc(JSONObject response) {

	}

	/**
	 * 接口访问失败
	 * 
	 * @param code
	 *            返回了错误码
	 * @param msg
	 *            错误提示
	 */
	public void onFail(long code, String msg) {
	}

	// ========================================================

	@Override
	public void onWaiting() {
		LogUtils.i("---------- : onWaiting ...");
	}

	@Override
	public void onStarted() {
		LogUtils.i("---------- : onStarted ...");
		boolean isConnected = BaseApplication.app.mConnect.isConnected();
		LogUtils.d("dvr isConnected: " + isConnected);
		if(isConnected){
			if(mCancelable != null && !mCancelable.isCancelled()){
				mCancelable.cancel();
			}
			onFinish();
			NetWorkUtils.showNoNetWorkDialogActivity();
		}else if (mContext != null && !isHideLoading) {
			mLoadingDialog = new LoadingDialog(mContext).builder();
			mLoadingDialog.setOnDismissListener(onDismissListener);
			mLoadingDialog.show();
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isDownloading) {
		LogUtils.d("---------- : onLoading ...   total: " + total + "  ; current: " + current + "  ; isDownloading: " + isDownloading);
	}

	@Override
	public void onSuccess(JSONObject result) {

		isOnFinished = true;

		// A cancelled request gets no onFinish, onSucc or onFail from here. onFinished will not
		// add onFinish either, because the flag is already set.
		if (mCancelable != null && mCancelable.isCancelled()) { // 请求取消
			return;
		}

		LogUtils.i("---------- : onSuccess ... onFinish ");
		onFinish();

		LogUtils.i("---------- : onSuccess ..." + result);
		int code = result.optInt("code");// Json中是否有code，没有默认为0
		// Example: {"code":40006,"msg":"x"} matches neither branch, so onFail(40006, "x") runs and
		// a toast shows "x" unless isHideErrorMsg is set; a missing msg becomes an empty string.
		if (code == ErrorCode.REQUEST_OK) { // 请求成功
			onSucc(result);
		} else if (code == ErrorCode.ACCOUNT_AUTH_EXPIRED) {
			// 用户在其他设备上登陆
			ToastUtils.showLong(R.string.user_login_on_other);
			// 注销用户信息
			UserUtils.clear();
			AppManager.getAppManager().finishAllActivity();
			// 前往登录
			Intent intent = new Intent();
			intent.setClass(BaseApplication.app, ClassUtils.getAAClass(LoginActivity.class));
			// Starting an activity from the application context rather than an activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BaseApplication.app.startActivity(intent);
		} else { // 请求失败
			onFail(code, result.optString("msg"));
			if (!isHideErrorMsg) {
				ToastUtils.showLong(result.optString("msg"));
			}
		}

	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		LogUtils.e("---------- : onError ..." + ex.toString() + "  ::::::  msg is: " + ex.getMessage());
		if (mCancelable != null && mCancelable.isCancelled()) { // 请求取消
			return;
		}

		int errorStringResId = R.string.network_unknown_error;
		// The redirect test comes first. Any other HttpException maps to the network error text,
		// and every other throwable to the unknown error text.
		if (ex instanceof HttpRedirectException) {
			// 重定向错误
			errorStringResId = R.string.network_redirect_exception;
		} else if (ex instanceof HttpException) {
			// 网络错误
			errorStringResId = R.string.network_network_error;
		}
		if (!isHideErrorMsg) {
			ToastUtils.showShort(errorStringResId);
		}

		// -1 marks a transport failure, apart from the server codes passed by onSuccess; onFail
		// runs even when the toast is hidden.
		onFail(-1, StringUtils.getStr(errorStringResId));
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
		LogUtils.i("---------- : onCancelled ..." + cex.toString());
		// Cancellation only shows a toast; it does not call onFail.
		if (!isHideErrorMsg) {
			ToastUtils.showShort(R.string.request_has_been_cancelled);
		}
	}

	@Override
	public void onFinished() {
		LogUtils.i("---------- : onFinished ...");
		LoadingDialogManager.getLDManager().dismissLoadingDialog(mLoadingDialog);
		// Error and cancellation paths never pass through onSuccess, so this is where they get
		// onFinish.
		if (!isOnFinished) {
			LogUtils.i("---------- : onFinished ... onFinish ");
			onFinish();
		}
	}

	/**
	 * 当LoadingDialog关闭时，取消访问请求
	 */
	private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			if (mCancelable != null && !mCancelable.isCancelled()) {
				mCancelable.cancel();
			}
		}
	};
}
