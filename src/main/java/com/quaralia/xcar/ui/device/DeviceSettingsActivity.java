/*
 * Shows the device's settings and lets the user change them. A background fetch through
 * DeviceSettings fills the shared model, and showDeviceSettings redraws every row from that model
 * on the UI thread. Tapping a row opens either a text dialog (name, password) or a choice sheet
 * (image quality, collision detection, white balance), and the entered or picked value is sent to
 * the device on a background thread. The choice setters patch the model on success and redraw.
 * Syncing time sends the phone's clock and then fetches everything again, and each device call
 * sits between showLoadingDialog and hideLoadingDialog, both posted to the UI thread.
 */
package com.quaralia.xcar.ui.device;

import android.text.InputType;
import android.widget.TextView;

import com.quaralia.xcar.app.BaseActivity;
import com.quaralia.xcar.impl.DeviceSettings;
import com.quaralia.xcar.middle.model.DeviceSettingsModel;
import com.quaralia.xcar.net.LoadingDialog;
import com.quaralia.xcar.net.LoadingDialogManager;
import com.quaralia.xcar.utils.StringUtils;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.ActionSheetDialog;
import com.quaralia.xcar.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.quaralia.xcar.widget.ActionSheetDialog.SheetItemColor;
import com.quaralia.xcar.widget.AlertEditTextDialog;
import com.quaralia.xcar.widget.AlertEditTextDialog.OnTextListener;
import com.quaralia.xcar.widget.AppTopBar;
import com.nordarex.witscam.hsgcam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 设置
 */
@EActivity(R.layout.activity_device_settings)
public class DeviceSettingsActivity extends BaseActivity {
    @ViewById
    AppTopBar mAppTopBar;
    @ViewById
    TextView dvrNameText;
    @ViewById
    TextView dvrPassText;
    @ViewById
    TextView videoQualityText;
    @ViewById
    TextView imageQualityText;
    @ViewById
    TextView collisionDetectionText;
    @ViewById
    TextView whiteBalanceText;
    @ViewById
    TextView syncDvrTimeText;
    /**
     * mDeviceSettings makes the device calls. mDeviceSettingsModel holds the last fetched values.
     * It stays null until a fetch succeeds, and each successful set patches it locally. Until
     * then, the rows that choose a value say that the settings were not read.
     */
    private DeviceSettings mDeviceSettings;
    private DeviceSettingsModel mDeviceSettingsModel;
    /**
     * One dialog instance, created on first show and reused by every later show and dismiss, so
     * overlapping calls all act on the same dialog.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Runs once the views are injected; mDeviceSettings must be built before getDeviceSettings,
     * which uses it, and the first fetch starts straight away.
     */
    @AfterViews
    public void initData() {
        mAppTopBar.titleText.setText(R.string.dvr_settings);
        mAppTopBar.setMode(AppTopBar.Mode.LEFTIMAGE_TITLE);
        mDeviceSettings = new DeviceSettings();
        getDeviceSettings();
    }

    /**
     * Runs on a background thread so the device call does not block the UI. The result replaces
     * the model even when it is null, dropping older values; the show, hide and redraw calls are
     * each posted to the UI thread in that order.
     */
    @Background
    void getDeviceSettings() {
        showLoadingDialog();
        mDeviceSettingsModel = mDeviceSettings.getDeviceSettings();
        hideLoadingDialog();
        showDeviceSettings();
    }

    @UiThread
    void showDeviceSettings() {
        // Null means the fetch failed; only the toast appears and every row keeps whatever it
        // displayed before.
        if (mDeviceSettingsModel == null) {
            ToastUtils.showShort(R.string.failed_to_get_dvr_settings);
        } else {
            // 名称
            if (isSupport(mDeviceSettingsModel.deviceName)) {
                dvrNameText.setText(mDeviceSettingsModel.deviceName);
            } else {
                // A field that fails isSupport, whether empty or marked by the device as not
                // supported, shows the failed-to-get label; each field is checked on its own, so
                // some rows can show values while others show the label.
                dvrNameText.setText(R.string.failed_to_get);
            }
            // 密码
            if (isSupport(mDeviceSettingsModel.devicePass)) {
                dvrPassText.setText(mDeviceSettingsModel.devicePass);
            } else {
                dvrPassText.setText(R.string.failed_to_get);
            }
            // 视频质量
            if (isSupport(mDeviceSettingsModel.videoQuality)) {
                // Only these nine exact strings are shown, each as itself; any other value, say
                // "360P", matches no branch and leaves the row's previous text in place.
                if ("240P".equals(mDeviceSettingsModel.videoQuality)) {
                    videoQualityText.setText("240P");
                } else if ("320P".equals(mDeviceSettingsModel.videoQuality)) {
                    videoQualityText.setText("320P");
                } else if ("480P".equals(mDeviceSettingsModel.videoQuality)) {
                    videoQualityText.setText("480P");
                } else if ("640P".equals(mDeviceSettingsModel.videoQuality)) {
                    videoQualityText.setText("640P");
                } else if ("720P".equals(mDeviceSettingsModel.videoQuality)) {
                    videoQualityText.setText("720P");
                } else if ("1280P".equals(mDeviceSettingsModel.videoQuality)) {
                    videoQualityText.setText("1280P");
                } else if ("1080P".equals(mDeviceSettingsModel.videoQuality)) {
                    videoQualityText.setText("1080P");
                } else if ("2K".equals(mDeviceSettingsModel.videoQuality)) {
                    videoQualityText.setText("2K");
                } else if ("4K".equals(mDeviceSettingsModel.videoQuality)) {
                    videoQualityText.setText("4K");
                }
            } else {
                videoQualityText.setText(R.string.failed_to_get);
            }
            // 图像质量
            if (isSupport(mDeviceSettingsModel.imageQuality)) {
                // Device constants are mapped to localised labels here and in the next two blocks;
                // an unknown constant, as with video quality, leaves the row unchanged.
                if ("BEST".equals(mDeviceSettingsModel.imageQuality)) {
                    imageQualityText.setText(R.string.dvr_settings_image_quality_best);
                } else if ("GOOD".equals(mDeviceSettingsModel.imageQuality)) {
                    imageQualityText.setText(R.string.dvr_settings_image_quality_good);
                } else if ("GENERAL".equals(mDeviceSettingsModel.imageQuality)) {
                    imageQualityText.setText(R.string.dvr_settings_image_quality_general);
                }
            } else {
                imageQualityText.setText(R.string.failed_to_get);
            }
            // 碰撞检测灵敏度
            String collision = mDeviceSettingsModel.collisionDetection;
            if (isSupport(collision)) {
                if ("CLOSE".equals(collision)) {
                    collisionDetectionText.setText(R.string.dvr_settings_cdq_close);
                } else if ("LOW".equals(collision)) {
                    collisionDetectionText.setText(R.string.dvr_settings_cdq_low);
                } else if ("MIDDLE".equals(collision)) {
                    collisionDetectionText.setText(R.string.dvr_settings_cdq_middle);
                } else if ("HIGH".equals(collision)) {
                    collisionDetectionText.setText(R.string.dvr_settings_cdq_high);
                }
            } else {
                collisionDetectionText.setText(R.string.failed_to_get);
            }
            // 白平衡
            String whiteBalance = mDeviceSettingsModel.whiteBalance;
            if (isSupport(whiteBalance)) {
                if ("AUTO".equals(whiteBalance)) {
                    whiteBalanceText.setText(R.string.dvr_settings_dvr_wb_mode_auto);
                } else if ("DAYLIGHT".equals(whiteBalance)) {
                    whiteBalanceText.setText(R.string.dvr_settings_dvr_wb_mode_daylight);
                } else if ("CLOUDY".equals(whiteBalance)) {
                    whiteBalanceText.setText(R.string.dvr_settings_dvr_wb_mode_cloudy);
                }
            } else {
                whiteBalanceText.setText(R.string.failed_to_get);
            }
            // 同步时间
            if (isSupport(mDeviceSettingsModel.syncTime)) {
                // The sync time is shown exactly as the device returned it, with no formatting.
                syncDvrTimeText.setText(mDeviceSettingsModel.syncTime);
            } else {
                syncDvrTimeText.setText(R.string.failed_to_get);
            }
        }
    }

    @Click
    public void dvrNameLayout() {
        new AlertEditTextDialog(this)
                .builder()
                .setTitle(getString(R.string.dvr_settings_dvr_name))
                .setHint(getString(R.string.dvr_settings_enter_dvr_name))
                .setText(dvrNameText.getText().toString())
                .setPositiveButton(getString(R.string.ok),
                        new OnTextListener() {

                            @Override
                            public void onText(String text) {
                                // The entered text goes straight to the background setter with no
                                // checks here, so an empty string is sent as is.
                                setDeviceName(text);
                            }
                        }).setNegativeButton(getString(R.string.cancel))
                .show();
    }

    /**
     * Only reports success or failure; neither the model nor the name row is updated here, so the
     * row shows the new name only after a later fetch, such as the one a time sync starts.
     */
    @Background
    void setDeviceName(String deviceName) {
        showLoadingDialog();
        toast(mDeviceSettings.setDeviceName(deviceName) ? R.string.succ
                : R.string.fail);
        hideLoadingDialog();
    }

    @Click
    public void dvrPassLayout() {
        // Same flow as the name dialog; the password input type masks what is typed in the edit
        // field.
        new AlertEditTextDialog(this)
                .builder()
                .setTitle(getString(R.string.dvr_settings_dvr_password))
                .setHint(getString(R.string.dvr_settings_enter_dvr_password))
                .setText(dvrPassText.getText().toString())
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setPositiveButton(getString(R.string.ok),
                        new OnTextListener() {

                            @Override
                            public void onText(String text) {
                                setDevicePass(text);
                            }
                        }).setNegativeButton(getString(R.string.cancel))
                .show();
    }

    /**
     * Like setDeviceName, it leaves the row and the model as they were.
     */
    @Background
    void setDevicePass(String devicePass) {
        showLoadingDialog();
        toast(mDeviceSettings.setDevicePass(devicePass) ? R.string.succ
                : R.string.fail);
        hideLoadingDialog();
    }

    /**
     * Reports why the row can't be changed: a null model means no fetch has succeeded, and a value
     * failing isSupport means the device does not offer the setting. The other picker rows use the
     * same two guards.
     */
    @Click
    public void videoQualityLayout() {
        if (null == mDeviceSettingsModel) {
            ToastUtils.showShort(R.string.failed_to_get_dvr_settings);
        } else if (!isSupport(mDeviceSettingsModel.videoQuality)) {
            ToastUtils.showShort(R.string.dvr_settings_not_support);
        }
    }

    @Click
    public void imageQualityLayout() {
        if (null == mDeviceSettingsModel) {
            ToastUtils.showShort(R.string.failed_to_get_dvr_settings);
        } else if (!isSupport(mDeviceSettingsModel.imageQuality)) {
            ToastUtils.showShort(R.string.dvr_settings_not_support);
        } else {
            // The constants sent by the sheet are the same strings showDeviceSettings recognises,
            // so after a successful set the redraw always finds a matching label.
            new ActionSheetDialog(this)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem(getString(R.string.dvr_settings_image_quality_best),
                            SheetItemColor.Blue,
                            new OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    setImageQuality("BEST");
                                }
                            })
                    .addSheetItem(getString(R.string.dvr_settings_image_quality_good),
                            SheetItemColor.Blue,
                            new OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    setImageQuality("GOOD");
                                }
                            })
                    .addSheetItem(getString(R.string.dvr_settings_image_quality_general),
                            SheetItemColor.Blue,
                            new OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    setImageQuality("GENERAL");
                                }
                            })
                    .show();
        }
    }

    /**
     * On success the chosen value is written into the model, so the redraw shows it without
     * another fetch; on failure the redraw repeats the old values.
     */
    @Background
    void setImageQuality(String imageQuality) {
        showLoadingDialog();
        if (mDeviceSettings.setImageQuality(imageQuality)) {
            toast(R.string.succ);
            mDeviceSettingsModel.imageQuality = imageQuality;
        } else {
            toast(R.string.fail);
        }
        // Posted to the UI thread before the hide call, so the rows are redrawn before the dialog
        // is dismissed.
        showDeviceSettings();
        hideLoadingDialog();
    }

    @Click
    public void collisionDetectionLayout() {
        if (null == mDeviceSettingsModel) {
            ToastUtils.showShort(R.string.failed_to_get_dvr_settings);
        } else if (!isSupport(mDeviceSettingsModel.collisionDetection)) {
            ToastUtils.showShort(R.string.dvr_settings_not_support);
        } else {
            new ActionSheetDialog(this)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem(getString(R.string.dvr_settings_cdq_close),
                            SheetItemColor.Blue,
                            new OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    setCollisionDetection("CLOSE");
                                }
                            })
                    .addSheetItem(getString(R.string.dvr_settings_cdq_low),
                            SheetItemColor.Blue,
                            new OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    setCollisionDetection("LOW");
                                }
                            })
                    .addSheetItem(getString(R.string.dvr_settings_cdq_middle),
                            SheetItemColor.Blue,
                            new OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    setCollisionDetection("MIDDLE");
                                }
                            })
                    .addSheetItem(getString(R.string.dvr_settings_cdq_high),
                            SheetItemColor.Blue,
                            new OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    setCollisionDetection("HIGH");
                                }
                            })
                    .show();
        }
    }

    /**
     * Same pattern as setImageQuality, writing the collisionDetection field instead.
     */
    @Background
    void setCollisionDetection(String collision) {
        showLoadingDialog();
        if (mDeviceSettings.setCollisionDetection(collision)) {
            toast(R.string.succ);
            mDeviceSettingsModel.collisionDetection = collision;
        } else {
            toast(R.string.fail);
        }
        showDeviceSettings();
        hideLoadingDialog();
    }

    @Click
    public void whiteBalanceLayout() {
        if (null == mDeviceSettingsModel) {
            ToastUtils.showShort(R.string.failed_to_get_dvr_settings);
        } else if (!isSupport(mDeviceSettingsModel.whiteBalance)) {
            ToastUtils.showShort(R.string.dvr_settings_not_support);
        } else {
            new ActionSheetDialog(this)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem(getString(R.string.dvr_settings_dvr_wb_mode_auto),
                            SheetItemColor.Blue,
                            new OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    setWhiteBalance("AUTO");
                                }
                            })
                    .addSheetItem(getString(R.string.dvr_settings_dvr_wb_mode_daylight),
                            SheetItemColor.Blue,
                            new OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    setWhiteBalance("DAYLIGHT");
                                }
                            })
                    .addSheetItem(getString(R.string.dvr_settings_dvr_wb_mode_cloudy),
                            SheetItemColor.Blue,
                            new OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    setWhiteBalance("CLOUDY");
                                }
                            })
                    .show();
        }
    }

    /**
     * Same pattern again, writing the whiteBalance field.
     */
    @Background
    void setWhiteBalance(String whiteBalance) {
        showLoadingDialog();
        if (mDeviceSettings.setWhiteBalance(whiteBalance)) {
            toast(R.string.succ);
            mDeviceSettingsModel.whiteBalance = whiteBalance;
        } else {
            toast(R.string.fail);
        }
        showDeviceSettings();
        hideLoadingDialog();
    }

    @Click
    public void syncDvrTimeLayout() {
        // Unlike the other rows, this needs no fetched model, so it still works after a failed
        // fetch.
        syncTime();
    }

    @Background
    void syncTime() {
        showLoadingDialog();
        // Sends the phone's current time as milliseconds since the Unix epoch.
        if (mDeviceSettings.syncTime(System.currentTimeMillis())) {
            // getDeviceSettings runs as its own background task and redraws every row, so the
            // sync-time row shows what the device now reports.
            toast(R.string.succ);
            // 重新获取设置，其中会关闭加载框
            getDeviceSettings();
        } else {
            // Nothing is fetched again on failure, so this branch has to close the dialog itself.
            toast(R.string.fail);
            hideLoadingDialog();
        }
    }

    /**
     * True for a value like "720P"; false when StringUtils.isNotEmpty rejects it, or when the
     * value starts with the marker, so "DEVICE_SETTINGS_NOT_SUPPORTED_X" is rejected just like the
     * bare marker.
     */
    private boolean isSupport(String text) {
        return StringUtils.isNotEmpty(text)
                && !text.startsWith("DEVICE_SETTINGS_NOT_SUPPORTED");
    }

    /**
     * Creates the dialog lazily on the UI thread and shows it; repeated calls reuse one instance
     * rather than stacking dialogs.
     */
    @UiThread
    void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this).builder();
        }
        mLoadingDialog.show();
    }

    /**
     * Dismissal goes through the LoadingDialogManager singleton, passing the shared instance.
     */
    @UiThread
    void hideLoadingDialog() {
        LoadingDialogManager.getLDManager().dismissLoadingDialog(
                mLoadingDialog);
    }

    /**
     * Lets background methods show a toast by posting it to the UI thread.
     */
    @UiThread
    void toast(int resId) {
        ToastUtils.showShort(resId);
    }
}
