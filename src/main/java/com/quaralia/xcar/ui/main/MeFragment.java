/*
 * Shows the logged-in user's nickname and head image, and links to the personal data, settings and
 * about screens. The personal data screen is started for a result. When it reports an update, the
 * user info is read again from UserUtils and redrawn.
 */
package com.quaralia.xcar.ui.main;

import android.content.Intent;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralia.xcar.app.BaseFragment;
import com.quaralia.xcar.model.LoginResultModel;
import com.quaralia.xcar.ui.me.AboutUsActivity;
import com.quaralia.xcar.ui.me.PersonalDataActivity;
import com.quaralia.xcar.ui.me.SettingsActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.UserUtils;
import com.quaralia.xcar.widget.CircleImageView;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 我的：用户头像和昵称，个人资料、设置、关于我们的入口
 */
@EFragment(R.layout.fragment_me)
public class MeFragment extends BaseFragment {

    /**
     * Pairs the launch in userHeadImageLayout with the check in onActivityResult.
     */
    private static final int requestCodePersonalData = 1;

    @ViewById
    CircleImageView userHeadImage;

    @ViewById
    TextView userName;

    @AfterViews
    public void initData() {
        showUserInfo();
    }

    private void showUserInfo() {
        LoginResultModel lrm = UserUtils.getLoginResult();
        // With no login result or no user, the views keep what the layout gives them.
        if (lrm == null || lrm.user == null) {
            return;
        }
        userName.setText(lrm.user.nick);
        // The unknown-user image shows while loading and also when loading fails.
        Glide.with(this).load(lrm.user.coverPath).placeholder(R.drawable.user_img_unknown_user)
                .error(R.drawable.user_img_unknown_user).centerCrop().into(userHeadImage);
    }

    @Click
    public void userHeadImageLayout() {
        startActivityForResult(new Intent(getActivity(), ClassUtils.getAAClass(PersonalDataActivity.class)),
                requestCodePersonalData);
    }

    @Click
    public void settingsLayout() {
        startActivity(SettingsActivity.class);
    }

    @Click
    public void ahoutUsLayout() {
        startActivity(AboutUsActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or a false PARAM_IS_UPDATE leaves the shown info as it is.
        if (requestCodePersonalData == requestCode && data != null
                && data.getBooleanExtra(PersonalDataActivity.PARAM_IS_UPDATE, false)) {
            showUserInfo();
        }
    }
}
