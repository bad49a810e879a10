/*
 * Starts the no-network dialog activity from the application context unless it is already the
 * current activity, which keeps repeated calls from stacking copies.
 */
package com.quaralia.xcar.utils;

import android.content.Intent;

import com.quaralia.xcar.app.AppManager;
import com.quaralia.xcar.app.BaseApplication;
import com.quaralia.xcar.ui.other.NoNetWorkDialogActivity;

public class NetWorkUtils {

    /**
     * 展示NetDialog
     */
    public static void showNoNetWorkDialogActivity() {
        // Compares against the underscore-suffixed class from ClassUtils, because that is the
        // class launched below.
        if (!AppManager.getAppManager().currentActivity().getClass().getName().equals(ClassUtils.getAAClass(NoNetWorkDialogActivity.class).getName())) {
            Intent intent = new Intent();
            intent.setClass(BaseApplication.app, ClassUtils.getAAClass(NoNetWorkDialogActivity.class));
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.app.startActivity(intent);
        }
    }
}
