/*
 * Collects feedback text and a phone number, checks both locally, sends them through AppControl,
 * and closes the screen once the request reports success. Content is checked before the phone
 * number, and the first failing check shows its hint and stops the submit.
 */
package com.quaralia.xcar.ui.me;

import android.widget.EditText;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.control.AppControl;
import com.quaralia.xcar.net.NetListener;
import com.quaralia.xcar.utils.StringUtils;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.AppTopBar;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 意见反馈
 * */
@EActivity(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

    @ViewById
    AppTopBar mAppTopBar;
    @ViewById
    EditText contentEdit;
    @ViewById
    EditText phoneEdit;

    private AppControl mAppControl;

    @AfterViews
    public void initData() {
        mAppTopBar.setMode(AppTopBar.Mode.LEFTIMAGE_TITLE);
        mAppTopBar.titleText.setText(R.string.me_feedback);
    }

    @Click
    void submitButton() {
        String content = contentEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        // When both fields are invalid, only the content hint appears, because the phone check is
        // never reached.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.me_feedback_enter_content_hint);
        } else if (!StringUtils.isMobile(phone)) {
            ToastUtils.showShort(R.string.me_feedback_phone_hint);
        } else {
            // AppControl is created on the first valid submit and reused for later ones.
            if (mAppControl == null) {
                mAppControl = new AppControl();
            }
            // The handle returned by the request is stored in the inherited mCancelable.
            mCancelable = mAppControl.feedback(content, phone, mNetListener);
        }
    }

    /**
     * Only onSucc is overridden here; every other outcome is left to NetListener's own handling.
     */
    private NetListener mNetListener = new NetListener(this, mCancelable) {

        @Override
        public void onSucc(JSONObject response) {
            ToastUtils.showShort(R.string.me_feedback_has_seen);
            finish();
        }
    };
}
