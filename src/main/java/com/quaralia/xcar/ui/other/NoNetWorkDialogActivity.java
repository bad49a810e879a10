/*
 * Activity showing a card that tells the user there is no network. initData makes the status bar
 * transparent and sets the card's width from the screen width. The negative button only closes the
 * activity, and the positive one closes it and opens the system Wi-Fi settings.
 */
package com.quaralia.xcar.ui.other;

import android.content.Intent;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.utils.AppConfigs;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_no_network_dialog)
public class NoNetWorkDialogActivity extends BaseActivity {

    @ViewById
    LinearLayout lLayout_bg;

    @AfterViews
    public void initData() {
        mSystemBarTintManager.setStatusBarTintResource(android.R.color.transparent);

        lLayout_bg = (LinearLayout) findViewById(R.id.lLayout_bg);

        // For a phoneWidth of 1080 the card is (int)(1080 * 0.85) = 918 pixels wide and its height
        // wraps the content; FrameLayout params suit only a FrameLayout parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (AppConfigs.phoneWidth * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lLayout_bg.setLayoutParams(params);
    }

    @Click
    public void btn_neg() {
        finish();
    }

    @Click
    public void btn_pos() {
        // finish only requests the close, so startActivity can still run from this activity right
        // after it.
        finish();
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

}
