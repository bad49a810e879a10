/*
 * Displays the signed-in user's avatar, nickname, signature and account phone, lets the user edit
 * them, and saves the edits to the server. Nickname and signature edits, and a successful avatar
 * upload, write into mUserModel and reveal the hidden Save text in the top bar. Save sends
 * mUserModel through AccountControl; on success the edited fields are copied into the stored login
 * result and the screen returns PARAM_IS_UPDATE to its caller. Avatar picking goes through
 * CropHelper, with this activity acting as the CropHandler that supplies mCropParams and receives
 * the cropped image for upload. Logging out is also handled here.
 */
package com.quaralia.xcar.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.obberex.util.StringUtils;
import com.bumptech.glide.Glide;
import com.quaralia.xcar.app.AppManager;
import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.app.BaseApplication;
import com.quaralia.xcar.control.AccountControl;
import com.quaralia.xcar.control.FileControl;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.model.LoginResultModel;
import com.quaralia.xcar.model.UserModel;
import com.quaralia.xcar.net.NetListener;
import com.quaralia.xcar.photocropper.BitmapUtil;
import com.quaralia.xcar.photocropper.CropHandler;
import com.quaralia.xcar.photocropper.CropHelper;
import com.quaralia.xcar.photocropper.CropParams;
import com.quaralia.xcar.ui.account.LoginActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.Constant;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.utils.UserUtils;
import com.quaralia.xcar.widget.ActionSheetDialog;
import com.quaralia.xcar.widget.AlertEditTextDialog;
import com.quaralia.xcar.widget.AppTopBar;
import com.quaralia.xcar.widget.CircleImageView;
import com.nordarex.witscam.hsgcam.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 个人资料
 * */
@EActivity(R.layout.activity_personal_data)
public class PersonalDataActivity extends BaseActivity implements CropHandler {

    /**
     * Extra key that is set to true on the returned intent after a successful save.
     */
    public static final String PARAM_IS_UPDATE = "PARAM_IS_UPDATE";

    @ViewById
    AppTopBar mAppTopBar;
    @ViewById
    CircleImageView userHeadImage;
    @ViewById
    TextView userNameText;
    @ViewById
    TextView userSignatureText;
    @ViewById
    TextView accountText;

    private AccountControl mAccountControl;
    private FileControl mFileControl;
    /**
     * Holds the pending edits. It is assigned from the login result's user in showUserInfo and
     * sent as a whole by the save listener.
     */
    private UserModel mUserModel;// 当前用户信息

    /**
     * Created in initData with this activity, shared by the album and camera choices, and handed
     * to CropHelper through getCropParams.
     */
    private CropParams mCropParams;

    @AfterViews
    public void initData() {
        mAppTopBar.setMode(AppTopBar.Mode.LEFTIMAGE_TITLE_RIGHTTEXT);
        mAppTopBar.titleText.setText(R.string.me_personal_data);
        mAppTopBar.rightText.setText(R.string.save);
        mAppTopBar.rightText.setOnClickListener(saveListener);
        // Save stays hidden until a field changes or an avatar upload succeeds, so an untouched
        // screen offers nothing to save.
        mAppTopBar.rightText.setVisibility(View.GONE);
        mCropParams = new CropParams(this);
        showUserInfo();
    }

    private void showUserInfo() {
        // With no login result or no user, the views keep their layout defaults and mUserModel
        // stays unset.
        if (UserUtils.getLoginResult() != null) {
            mUserModel = UserUtils.getLoginResult().user;
            if (mUserModel != null) {
                Glide.with(this).load(mUserModel.coverPath).centerCrop()
                        .into(userHeadImage);
                accountText.setText(UserUtils.getLastLoginUserPhone());
                userNameText.setText(UserUtils.getLoginResult().user.nick);
                // The signature text is replaced only when the stored one is non-empty, so an
                // empty signature leaves the layout's own text in place.
                if (StringUtils
                        .isNotEmpty(UserUtils.getLoginResult().user.usersign)) {
                    userSignatureText
                            .setText(UserUtils.getLoginResult().user.usersign);
                }
            }
        }
    }

    @Click
    public void logOut() {
        if (mAccountControl == null) {
            mAccountControl = new AccountControl();
        }
        // The local sign-out steps sit in onFinish rather than onSucc.
        mAccountControl.logOut(new NetListener(this, mCancelable) {
            @Override
            public void onFinish() {
                // The order matters: local user data is cleared and the analytics profile signed
                // off, then every tracked activity is finished, and the login screen is started
                // last.
                UserUtils.clear();
                MobclickAgent.onProfileSignOff();
                AppManager.getAppManager().finishAllActivity();
                Intent intent = new Intent();
                intent.setClass(BaseApplication.app,
                        ClassUtils.getAAClass(LoginActivity.class));
                // The intent is started from the application context, which has no task of its
                // own, so FLAG_ACTIVITY_NEW_TASK is required.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.app.startActivity(intent);
            }
        });
    }

    @Click
    public void userHeadImageLayout() {
        // The params are refreshed each time the sheet opens, so both the album and the camera
        // choice start from the renewed params.
        mCropParams.refreshUri();
        new ActionSheetDialog(this).builder().setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.me_choose_from_the_album),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mCropParams.enable = true;
                                // compress is false for both sources, so onPhotoCropped shows the
                                // cropped image itself instead of leaving the preview to
                                // onCompressed.
                                mCropParams.compress = false;
                                Intent intent = CropHelper
                                        .buildGalleryIntent(mCropParams);
                                startActivityForResult(intent, CropHelper.REQUEST_GALLERY);
                            }
                        })
                .addSheetItem(getString(R.string.me_new_photos),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mCropParams.enable = true;
                                mCropParams.compress = false;
                                Intent intent = CropHelper
                                        .buildCameraIntent(mCropParams);
                                startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
                            }
                        }).show();
    }

    @Click
    public void userNameLayout() {
        // The nickname is capped at Constant.NICK_NAME_MAX_NUMBER characters; the signature dialog
        // below sets no such cap.
        new AlertEditTextDialog(this).builder()
                .setTitle(getString(R.string.me_edit_nick_name))
                .setText(userNameText.getText().toString()).setMaxNumber(Constant.NICK_NAME_MAX_NUMBER)
                .setPositiveButton(getString(R.string.ok),
                        new AlertEditTextDialog.OnTextListener() {
                            @Override
                            public void onText(String text) {
                                // The new name goes only into mUserModel, and nothing reaches the
                                // server until Save is tapped.
                                mUserModel.nick = text;
                                userNameText.setText(mUserModel.nick);
                                mAppTopBar.rightText.setVisibility(View.VISIBLE);
                            }
                        })
                .setNegativeButton(getString(R.string.cancel)).show();
    }

    @Click
    public void userSignatureLayout() {
        new AlertEditTextDialog(this).builder()
                .setTitle(getString(R.string.me_edit_signature))
                .setText(userSignatureText.getText().toString())
                .setPositiveButton(getString(R.string.ok),
                        new AlertEditTextDialog.OnTextListener() {
                            @Override
                            public void onText(String text) {
                                // Like the nickname, the signature is held locally until Save is
                                // tapped.
                                mUserModel.usersign = text;
                                userSignatureText.setText(mUserModel.usersign);
                                mAppTopBar.rightText.setVisibility(View.VISIBLE);
                            }
                        })
                .setNegativeButton(getString(R.string.cancel)).show();
    }

    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mAccountControl == null) {
                mAccountControl = new AccountControl();
            }
            // The whole mUserModel is sent, so nickname, signature and cover path travel together
            // in one update.
            mAccountControl.updateUserInfo(mUserModel, updateUserInfoListener);
        }
    };

    private NetListener updateUserInfoListener = new NetListener(this,
            mCancelable) {
        @Override
        public void onSucc(JSONObject response) {
            // Only nick, coverPath and usersign are copied into the login result, which is then
            // written back with setLoginResult. Later readers of UserUtils therefore see the saved
            // values.
            LoginResultModel lrm = UserUtils.getLoginResult();
            lrm.user.nick = mUserModel.nick;
            lrm.user.coverPath = mUserModel.coverPath;
            lrm.user.usersign = mUserModel.usersign;
            UserUtils.setLoginResult(lrm);
            Intent intent = getIntent();
            intent.putExtra(PARAM_IS_UPDATE, true);
            // Result code 2, plus the PARAM_IS_UPDATE extra on this activity's own launch intent,
            // tells the caller that the profile changed.
            setResult(2, intent);
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Every activity result is passed to CropHelper, with this activity as its CropHandler.
        CropHelper.handleResult(this, requestCode, resultCode, data);

        if (requestCode == 1) {
            LogUtils.e("ERROR !!!");
        }
    }

    // 实现 CropHandler 接口的方法
    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    /**
     * success
     */
    @Override
    public void onPhotoCropped(Uri uri) {
        // The image is read from the URI's path as a local file for the upload below.
        LogUtils.d("Crop Uri in path: " + uri.getPath());
        if (mFileControl == null) {
            mFileControl = new FileControl();
        }
        // The cropped file is uploaded right away. The server's url field becomes the new
        // coverPath, while an empty url shows a failure toast and leaves the model unchanged.
        mFileControl.uploadFile(new File(uri.getPath()), new NetListener(this,
                mCancelable) {
            @Override
            public void onSucc(JSONObject response) {
                String url = response.optString("url");
                if (StringUtils.isEmpty(url)) {
                    ToastUtils.showShort(R.string.me_upload_pic_fail);
                } else {
                    mUserModel.coverPath = url;
                    mAppTopBar.rightText.setVisibility(View.VISIBLE);
                }
            }
        });
        // The preview is decoded from the local crop at once, without waiting for the upload, so
        // it shows even if the upload later fails.
        if (!mCropParams.compress) {
            userHeadImage.setImageBitmap(BitmapUtil.decodeUriAsBitmap(this, uri));
        }
    }

    /**
     * success
     */
    @Override
    public void onCompressed(Uri uri) {
        LogUtils.d("Crop Uri is: " + uri);
        // This callback only updates the preview; it starts no upload.
        userHeadImage.setImageBitmap(BitmapUtil.decodeUriAsBitmap(this, uri));
    }

    @Override
    public void onCancel() {
        ToastUtils.showShort(R.string.me_choose_pic_cancel);
    }

    /**
     * fail
     */
    @Override
    public void onFailed(String message) {
        ToastUtils.showShort("2131034568 : " + message);
    }

    /**
     * handle your own process
     */
    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // CropHelper hands its picker and crop intents here to be started with the given request
        // code, so their results come back through onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // clear cache
        CropHelper.clearCacheDir();
        // The crop cache is cleared before the superclass teardown runs.
        super.onDestroy();
    }
}
