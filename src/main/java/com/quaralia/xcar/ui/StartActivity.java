/*
 * Splash screen that records the screen width, height and density into AppConfigs. After two
 * seconds, or at once when skip is clicked, it opens the main screen for a logged-in user or the
 * login screen otherwise, then finishes. All navigation goes through one handler message, so the
 * timer, skip and onDestroy interact only by adding and removing that message.
 */
package com.quaralia.xcar.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.ui.account.LoginActivity;
import com.quaralia.xcar.utils.AppConfigs;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.UserUtils;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * 第一个Activity-启动页
 * 
 */
@EActivity(R.layout.activity_start)
public class StartActivity extends BaseActivity {

	private final int MSG_WHAT_GO_TO_APP = 1;

	@AfterViews
	public void initData() {
		// 状态栏设置为透明
		mSystemBarTintManager.setStatusBarTintResource(android.R.color.transparent);
		// 获得屏幕相关参数
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		AppConfigs.phoneDensity = outMetrics.density;
		AppConfigs.phoneWidth = outMetrics.widthPixels;
		AppConfigs.phoneHeight = outMetrics.heightPixels;
		LogUtils.d("phoneWidth is: " + AppConfigs.phoneWidth);
		LogUtils.d("phoneHeight is: " + AppConfigs.phoneHeight);
		LogUtils.d("phoneDensity is: " + AppConfigs.phoneDensity);
		// 执行切换页面
		mHandler.sendEmptyMessageDelayed(MSG_WHAT_GO_TO_APP, 2000);
	}

	@Click
	public void skip() {
		// Drops the pending delayed message before sending an immediate one, so navigation runs
		// once and not a second time when the two seconds pass.
		mHandler.removeMessages(MSG_WHAT_GO_TO_APP);
		mHandler.sendEmptyMessage(MSG_WHAT_GO_TO_APP);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (MSG_WHAT_GO_TO_APP == msg.what) {
				if (UserUtils.isLogined()) {// 已登录
					// 进入主页面
					startActivity(new Intent(StartActivity.this, ClassUtils.getAAClass(MainActivity.class)));
				} else {// 未登录
					// 进入登录页面
					startActivity(new Intent(StartActivity.this, ClassUtils.getAAClass(LoginActivity.class)));
				}
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Removes a still-pending message so a destroyed splash screen does not start another
		// activity later.
		mHandler.removeMessages(MSG_WHAT_GO_TO_APP);
		super.onDestroy();
	}

}
