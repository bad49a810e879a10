/*
 * Checks for a newer app version. Each public entry point asks AppControl for version info through
 * a NetListener. On success, doCheckVersionsSucc parses the JSON with Gson into an UpdateModel and
 * compares server_version with the installed version code. A newer version opens a dialog: OK
 * opens the returned url in a viewer, and Cancel calls the application's onTerminate when
 * must_install is 1. The activity and fragment entry points also toast when the app is current;
 * the no-loading variant stays silent.
 */
package com.quaralia.xcar.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.app.BaseApplication;
import com.quaralia.xcar.app.BaseFragment;
import com.quaralia.xcar.control.AppControl;
import com.quaralia.xcar.middle.utils.AppUtils;
import com.quaralia.xcar.model.UpdateModel;
import com.quaralia.xcar.net.NetListener;
import com.quaralia.xcar.widget.AlertDialog;
import com.google.gson.Gson;
import com.nordarex.witscam.hsgcam.R;

import org.json.JSONObject;
import org.xutils.common.Callback;

public class UpdateUtils {

    /**
     * 检查更新没有框
     */
    public static void checkVersionsNoLoading(final Activity mActivity, Callback.Cancelable mCancelable) {
        AppControl control = new AppControl();
        // NetListener interprets the two extra true flags. Passing false to doCheckVersionsSucc
        // means no toast when the app is already current.
        control.checkVersions(new NetListener(mActivity, mCancelable, true, true) {
            @Override
            public void onSucc(JSONObject response) {
                doCheckVersionsSucc(mActivity, response, false);
            }
        });
    }

    /**
     * 检查更新
     */
    public static void checkVersions(final BaseActivity baseActivity, Callback.Cancelable mCancelable) {
        AppControl control = new AppControl();
        control.checkVersions(new NetListener(baseActivity, mCancelable) {
            @Override
            public void onSucc(JSONObject response) {
                doCheckVersionsSucc(baseActivity, response, true);
            }
        });
    }


    /**
     * 检查更新
     */
    public static void checkVersions(final BaseFragment baseFragment, Callback.Cancelable mCancelable) {
        AppControl control = new AppControl();
        // getActivity() is evaluated again inside onSucc, after the request completes, so the
        // fragment must still be attached then.
        control.checkVersions(new NetListener(baseFragment.getActivity(), mCancelable) {
            @Override
            public void onSucc(JSONObject response) {
                doCheckVersionsSucc(baseFragment.getActivity(), response, true);
            }
        });
    }


    /**
     * 获取新版本
     */
    private static void getNewVersions(Activity mActivity, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The url comes straight from the server response. Uri.parse does not validate it, and
        // startActivity throws ActivityNotFoundException if no app can view it.
        intent.setData(Uri.parse(url));
        mActivity.startActivity(intent);
    }

    /**
     * 接收 检查更新
     */
    private static void doCheckVersionsSucc(final Activity mActivity, JSONObject response, boolean isToast) {
        final UpdateModel um = new Gson().fromJson(response.toString(), UpdateModel.class);
        // For example, with installed code 5, server_version 5 toasts only when isToast is true,
        // and server_version 6 shows the dialog. Any server_version of 5 or less with isToast
        // false does nothing.
        if (AppUtils.getVersionCode() >= um.server_version && isToast) {
            ToastUtils.showShort(R.string.me_update_value);
        } else if (AppUtils.getVersionCode() < um.server_version) {
            new AlertDialog(mActivity).builder()
                    .setTitle(mActivity.getString(R.string.me_update_new_version))
                    .setMsg(um.updateMsg)
                    .setPositiveButton(mActivity.getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getNewVersions(mActivity, um.url);
                        }
                    }).setNegativeButton(mActivity.getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //强制更新,不更新关闭APP
                    if (1 == um.must_install) {
                        BaseApplication.app.onTerminate();
                    }
                }
            }).show();
        }
    }
}
