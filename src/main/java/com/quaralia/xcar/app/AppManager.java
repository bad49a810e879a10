/*
 * Keeps a process-wide stack of live activities, with the last added at the top, so code can reach
 * the current screen or finish every screen at once. The stack is static, so every caller of the
 * single instance shares it.
 */
package com.quaralia.xcar.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用Activity栈管理：BaseActivity在创建时加入、销毁时移出
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到栈顶
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 从栈中移除Activity（不结束它）
	 */
	public void removeActivity(Activity activity) {
		// Removes the first matching entry; an activity not in the stack leaves it unchanged.
		activityStack.remove(activity);
	}

	/**
	 * 当前Activity（最后加入的），栈空时为null
	 */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		// A copy, because each finished activity removes itself in onDestroy.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
