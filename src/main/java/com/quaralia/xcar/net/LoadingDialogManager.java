/*
 * A single shared instance whose one job is to dismiss a LoadingDialog if it is showing,
 * tolerating null and a window that is already gone.
 */
package com.quaralia.xcar.net;

/**
 * 关闭LoadingDialog的统一入口
 */
public class LoadingDialogManager {

	private static LoadingDialogManager instance;

	private LoadingDialogManager() {
	}

	public static synchronized LoadingDialogManager getLDManager() {
		if (instance == null) {
			instance = new LoadingDialogManager();
		}
		return instance;
	}

	/**
	 * 关闭显示中的对话框；dialog可为null（未创建时）
	 */
	public void dismissLoadingDialog(LoadingDialog dialog) {
		// isShowing is checked first, so a hidden dialog is left alone.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// Its window is already gone with the activity.
			}
		}
	}
}
