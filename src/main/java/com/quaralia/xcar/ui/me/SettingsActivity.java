/*
 * Shows the four on/off preferences stored by SettingsUtils and the chosen language, and writes
 * each change back as soon as the user makes it. One shared listener maps each switch's view id to
 * its SettingsUtils setter. Choosing a language from the action sheet stores it and updates the
 * label. It then finishes every activity tracked by AppManager and starts MainActivity again, so
 * the app is rebuilt under the new choice. Local storage details open in a separate screen.
 */
package com.quaralia.xcar.ui.me;

import android.content.Intent;
import android.widget.TextView;

import com.quaralia.xcar.app.AppManager;
import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.ui.MainActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.Constant;
import com.quaralia.xcar.utils.LanguageUtils;
import com.quaralia.xcar.utils.SettingsUtils;
import com.quaralia.xcar.widget.ActionSheetDialog;
import com.quaralia.xcar.widget.AppTopBar;
import com.quaralia.xcar.widget.SwitchView;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置
 * */
@EActivity(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity {

    @ViewById
    AppTopBar mAppTopBar;
    @ViewById
    SwitchView notifySwitch;
    @ViewById
    SwitchView autoDownPhotoSwitch;
    @ViewById
    SwitchView syncLatestVideoSwitch;
    @ViewById
    TextView syncLatestVideoText;
    @ViewById
    SwitchView savePhotoToAlbumSwitch;
    @ViewById
    TextView languageText;

    /**
     * A single listener serves all four switches. The view id decides which preference is written,
     * and an id not listed here is ignored.
     */
    private SwitchView.OnStateChangedListener mOnStateChangedListener = new SwitchView.OnStateChangedListener() {

        @Override
        public void onStateChanged(int id, boolean isOn) {
            if (R.id.notifySwitch == id) {
                SettingsUtils.setIsNotify(isOn);
            } else if (R.id.autoDownPhotoSwitch == id) {
                SettingsUtils.setIsAutoDownPhoto(isOn);
            } else if (R.id.syncLatestVideoSwitch == id) {
                SettingsUtils.setIsSyncLatestVideo(isOn);
            } else if (R.id.savePhotoToAlbumSwitch == id) {
                SettingsUtils.setIsSavePhotoToAlbum(isOn);
            }
        }
    };

    @AfterViews
    public void initData() {
        mAppTopBar.setMode(AppTopBar.Mode.LEFTIMAGE_TITLE);
        mAppTopBar.titleText.setText(R.string.me_settings);
        showSettings();
        // Listeners are attached only after showSettings has applied the stored states, so those
        // initial setState calls run with no listener registered.
        notifySwitch.setOnStateChangedListener(mOnStateChangedListener);
        autoDownPhotoSwitch.setOnStateChangedListener(mOnStateChangedListener);
        syncLatestVideoSwitch.setOnStateChangedListener(mOnStateChangedListener);
        savePhotoToAlbumSwitch.setOnStateChangedListener(mOnStateChangedListener);
    }

    private void showSettings() {
        // Each switch is set from the persisted value every time the screen is built.
        notifySwitch.setState(SettingsUtils.getIsNotify());
        autoDownPhotoSwitch.setState(SettingsUtils.getIsAutoDownPhoto());
        syncLatestVideoSwitch.setState(SettingsUtils.getIsSyncLatestVideo());
        savePhotoToAlbumSwitch.setState(SettingsUtils.getIsSavePhotoToAlbum());
        // 0: follow system, 1: Chinese, otherwise English
        if (LanguageUtils.getLanguage() == LanguageUtils.LANGUAGE_FOLLOWING_SYSTEM) {
            languageText.setText(R.string.settings_language_following_system);
        } else if (LanguageUtils.LANGUAGE_CN == LanguageUtils.getLanguage()) {
            languageText.setText(R.string.settings_language_cn);
        } else {
            languageText.setText(R.string.settings_language_en);
        }
        // The count fills the string's format argument and is fixed, not read from settings.
        syncLatestVideoText.setText(getString(R.string.settings_sync_latest_video, Constant.SYNC_LATEST_VIDEO_NUM));
    }

    @Click
    public void localStorageLayout() {
        // Uses BaseActivity's startActivity overload that takes a class.
        startActivity(StorageDetailsActivity.class);
    }

    @Click
    public void languageLayout() {
        // Each of the three items stores a LanguageUtils constant, sets the matching label and
        // calls updateLanguage. The sheet closes on an outside tap, which leaves the stored
        // language unchanged.
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.settings_language_following_system),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The choice is stored before updateLanguage runs, so the
                                // restarted screens read the new value.
                                LanguageUtils.setLanguage(LanguageUtils.LANGUAGE_FOLLOWING_SYSTEM);
                                languageText
                                        .setText(R.string.settings_language_following_system);
                                updateLanguage();
                            }
                        })
                .addSheetItem(getString(R.string.settings_language_cn),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                LanguageUtils.setLanguage(LanguageUtils.LANGUAGE_CN);
                                languageText.setText(R.string.settings_language_cn);
                                updateLanguage();
                            }
                        })
                .addSheetItem(getString(R.string.settings_language_en),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                LanguageUtils.setLanguage(LanguageUtils.LANGUAGE_EN);
                                languageText.setText(R.string.settings_language_en);
                                updateLanguage();
                            }
                        }).show();
    }

    private void updateLanguage() {
        // Every tracked activity is finished first, then MainActivity is started from this
        // activity's context.
        AppManager.getAppManager().finishAllActivity();
        startActivity(new Intent(this, ClassUtils.getAAClass(MainActivity.class)));
    }
}
