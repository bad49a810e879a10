/*
 * Shows a text message as a toast, reusing one shared Toast for every call. Each call resets that
 * toast's text and duration and shows it again; an empty message shows nothing.
 */
package com.obberex.util;

import android.widget.Toast;

import com.quaralia.xcar.impl.Initialization;

/**
 * 消息提示提示框
 */
public class ToastUtils {

	/**
	 * Created on the first call with the application context, then shared by both methods for the
	 * rest of the process.
	 */
	private static Toast mToast = null;


	/**
	 * 显示Toast提示(short)
	 * @param info 文字提示信息
	 */
	public static void showShort(String info) {
		
		if (StringUtils.isNotEmpty(info)) {
			if (mToast == null) {
				mToast = Toast.makeText(Initialization.getAppContext(), info, Toast.LENGTH_SHORT);
			}
			// The duration is set on each call because the shared toast may have been created by
			// the other method with the other length.
			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.setText(info);
			mToast.show();
		}
	}
	
	/**
	 * 显示Toast提示(long)
	 * @param info 文字提示信息
	 */
	public static void showLong(String info) {
		
		if (StringUtils.isNotEmpty(info)) {
			if (mToast == null) {
				mToast = Toast.makeText(Initialization.getAppContext(), info, Toast.LENGTH_LONG);
			}
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.setText(info);
			mToast.show();
		}
	}

}
