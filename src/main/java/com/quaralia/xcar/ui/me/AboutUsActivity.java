/*
 * Shows the app version and the contact details held in the stored login result's app_config. Each
 * row then becomes an action: dialing the phone number, opening a chat by scheme, browsing the
 * website, opening feedback, checking for updates, or showing the agreement page. initData runs
 * once the views are bound. It closes the screen when app_config is absent, so every click handler
 * that reads app_config relies on that check having passed.
 */
package com.quaralia.xcar.ui.me;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.middle.utils.AppUtils;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.ui.other.WebViewActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.ServerConstant;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.utils.UpdateUtils;
import com.quaralia.xcar.utils.UserUtils;
import com.quaralia.xcar.widget.AppTopBar;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 关于我们
 * */
@EActivity(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    @ViewById
    AppTopBar mAppTopBar;
    @ViewById
    TextView versionName;
    @ViewById
    TextView telText;
    @ViewById
    TextView qqText;
    @ViewById
    TextView websiteText;
    @ViewById
    TextView updateText;

    @AfterViews
    public void initData() {
        mAppTopBar.setMode(AppTopBar.Mode.LEFTIMAGE_TITLE);
        mAppTopBar.titleText.setText(R.string.me_about_us);
        // The label is the installed version name with a lowercase v in front.
        versionName.setText("v" + AppUtils.getVersionName());
        // Every row below needs both the login result and its app_config. If either is missing, a
        // toast is shown and the screen finishes before any contact text is set.
        if (UserUtils.getLoginResult() == null || UserUtils.getLoginResult().app_config == null) {
            ToastUtils.showShort(R.string.no_essential_data);
            finish();
            return;
        }
        telText.setText(UserUtils.getLoginResult().app_config.tele);
        qqText.setText(UserUtils.getLoginResult().app_config.qq);
        websiteText.setText(UserUtils.getLoginResult().app_config.webside);
    }

    @Click
    public void telLayout() {
        Uri uri = Uri.parse("tel:" + UserUtils.getLoginResult().app_config.tele);
        // ACTION_DIAL only fills the dialer with the number and leaves placing the call to the
        // user, so this screen needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    @Click
    public void qqLayout() {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin="
                + UserUtils.getLoginResult().app_config.qq;
        // Without the chat app nothing handles the scheme, and the tap does nothing.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtils.e(e);
        }
    }

    @Click
    public void websiteLayout() {
        String website = UserUtils.getLoginResult().app_config.webside;
        if (!website.startsWith("http://") && !website.startsWith("https://")) {
            website = "http://" + website;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(website));
        startActivity(intent);
    }

    @Click
    public void feedbackLayout() {
        startActivity(FeedbackActivity.class);
    }

    @Click
    public void updateLayout() {
        // mCancelable is inherited from BaseActivity and is handed to the update check together
        // with this activity.
        UpdateUtils.checkVersions(this, mCancelable);
    }

    @Click
    public void AgreementText() {
        // Opens the shared web view screen, passing the agreement URL and a localized title as
        // extras.
        startActivity(new Intent(this,
                ClassUtils.getAAClass(WebViewActivity.class))
                .putExtra(WebViewActivity.PARAM_URL,
                        ServerConstant.AGREEMENT_URL)
                .putExtra(WebViewActivity.PARAM_TITLE,
                        getString(R.string.me_terms_of_use_and_privacy_policy)));
    }
}
