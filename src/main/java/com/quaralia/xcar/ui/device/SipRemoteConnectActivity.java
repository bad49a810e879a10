/*
 * Shows a screen with only a top bar, set to left-image-and-title mode and titled for the
 * wide-area remote connection.
 */
package com.quaralia.xcar.ui.device;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.widget.AppTopBar;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 广域网远程连接
 */
@EActivity(R.layout.activity_sip_remote_connect)
public class SipRemoteConnectActivity extends BaseActivity {
    @ViewById
    AppTopBar mAppTopBar;

    @AfterViews
    public void initData() {
        mAppTopBar.titleText.setText(R.string.dvr_connect_sip_remote);
        mAppTopBar.setMode(AppTopBar.Mode.LEFTIMAGE_TITLE);
    }
}
