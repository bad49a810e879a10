/*
 * Plays a live preview full screen in landscape and closes it from the shrink button or Back. The
 * failure callback is attached to the PreviewView before init, and init runs only when the view
 * reports it is not yet initialised.
 */
package com.quaralia.xcar.ui.device;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.impl.PreviewView;
import com.quaralia.xcar.middle.interfaces.PreviewViewCallBack;
import com.quaralia.xcar.utils.ToastUtils;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_full_screen_preview)
public class FullScreenPreviewActivity extends BaseActivity {
    @ViewById
    PreviewView mPreviewView;
    /**
     * Turns three failure causes into toasts; any other cause is ignored.
     */
    private PreviewViewCallBack mPreviewViewCallBack = new PreviewViewCallBack() {

        @Override
        public void previewFail(FailCause failCause) {
            if (FailCause.CAUSE_INIT_LIB_FAIL == failCause) {
                ToastUtils.showShort(R.string.dvr_cause_init_lib_fail);
            } else if (FailCause.CAUSE_NO_NET == failCause) {
                ToastUtils.showShort(R.string.dvr_cause_no_net);
            } else if (FailCause.CAUSE_CONNECT_FAIL == failCause) {
                ToastUtils.showShort(R.string.dvr_cause_connect_fail);
            }
        }
    };

    @AfterViews
    public void initData() {
        mSystemBarTintManager.setStatusBarTintResource(android.R.color.transparent);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 水平方向显示
        mPreviewView.setPreviewViewCallBack(mPreviewViewCallBack);
        if (!mPreviewView.isInited()) {
            mPreviewView.init();
        }
    }

    @Click
    void shrink(View view) {
        stop();
    }

    /**
     * Back skips super and goes through stop(), so the preview is stopped the same way as with the
     * shrink button.
     */
    @Override
    public void onBackPressed() {
        stop();
    }

    /**
     * The preview is stopped first, then the activity finishes.
     */
    private void stop() {
        mPreviewView.stop();
        finish();
    }
}
