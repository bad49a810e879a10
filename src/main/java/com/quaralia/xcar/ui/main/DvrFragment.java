/*
 * Shows a live camera preview and capture controls when the app's connection reports connected,
 * and otherwise a panel with two ways to connect. Photo and timed-video captures go through
 * PreviewView on an AndroidAnnotations background thread, and their results are posted back to the
 * UI thread. On success a new entry is put at the front of the shared fileList and the horizontal
 * file strip is refreshed. A video moves through start, the countdown loop, stop and the stop
 * result, and startTakeVideoTempFullPath carries the file path from start to stop. A Baidu
 * LocationClient fills in the street address once and is then stopped.
 */
package com.quaralia.xcar.ui.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quaralia.xcar.adapter.DvrFileAdapter;
import com.quaralia.xcar.app.BaseApplication;
import com.quaralia.xcar.app.BaseFragment;
import com.quaralia.xcar.impl.PreviewView;
import com.quaralia.xcar.middle.interfaces.PreviewViewCallBack;
import com.quaralia.xcar.middle.model.FileModel;
import com.quaralia.xcar.middle.utils.AppUtils;
import com.quaralia.xcar.middle.utils.FileUtils;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.ui.MainActivity;
import com.quaralia.xcar.ui.device.DeviceSettingsActivity;
import com.quaralia.xcar.ui.device.FullScreenPreviewActivity;
import com.quaralia.xcar.ui.device.SipRemoteConnectActivity;
import com.quaralia.xcar.ui.play.VideoPlayActivity;
import com.quaralia.xcar.ui.post.ImagePagerActivity;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.Constant;
import com.quaralia.xcar.utils.StringUtils;
import com.quaralia.xcar.utils.ToastUtils;
import com.quaralia.xcar.widget.AppTopBar;
import com.nordarex.witscam.hsgcam.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_dvr)
public class DvrFragment extends BaseFragment {

    @ViewById
    AppTopBar mAppTopBar;

    @ViewById
    LinearLayout disconnectLayout, connectedLayout;

    @ViewById
    TextView dvrName, addressText, takeFileDes, takeFileText;

    @ViewById
    RecyclerView mRecyclerView;

    @ViewById
    RadioButton takeVideoRadio, takePhotoRadio, liveRadio;

    @ViewById
    PreviewView mPreviewView;

    @ViewById
    ImageView takeFileImage, fullScreen;

    private LinearLayoutManager mLinearLayoutManager;
    private DvrFileAdapter mDvrFileAdapter;

    /**
     * Created in initLocation. It is stopped after the first non-null fix, or in onDestroy if no
     * fix arrived.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    @AfterViews
    public void initData() {
        // The right image opens device settings. It is shown or hidden later by onConnected and
        // onDisconnect.
        mAppTopBar.setMode(AppTopBar.Mode.TITLE_RIGHTIMAGE);
        mAppTopBar.titleText.setText(R.string.main_tab_dvr);
        mAppTopBar.rightImage.setImageResource(R.drawable.dvr_top_settings_str);
        mAppTopBar.rightImage.setOnClickListener(rightImageListener);
        connectedLayout.setVisibility(View.GONE);
        LogUtils.i("----- DvrFragment -----");
        mPreviewView.setPreviewViewCallBack(mPreviewViewCallBack);
        // This call is posted to the UI thread, so it runs after initData returns. It then
        // replaces the GONE state set just above with the real connection state.
        judgeIsConnectedSetViewVisibility();
        initLocation();
        addFileToList();
        // setChecked does not fire the radio's click handler, so photo becomes the default capture
        // mode but takeFileDes keeps its current text.
        takePhotoRadio.setChecked(true);
        takeFileText.setVisibility(View.GONE);
    }

    @Click
    void takeVideoRadio(View v) {
        // The format argument is the same duration that the countDown loop runs for, in one-second
        // steps.
        takeFileDes.setText(getString(R.string.dvr_take_video_des, Constant.DVR_TAKE_VIDEO_DURATION));
    }

    @Click
    void takePhotoRadio(View v) {
        takeFileDes.setText(R.string.dvr_take_photo_des);
    }

    @Click
    void liveRadio(View v) {
        takeFileDes.setText(R.string.dvr_live_des);
    }

    /**
     * 全屏观看
     */
    @Click
    void fullScreen(View v) {
        // The embedded preview is stopped before the full-screen activity opens its own.
        mPreviewView.stop();
        startActivity(new Intent(getActivity(), ClassUtils.getAAClass(FullScreenPreviewActivity.class)));
    }

    /**
     * 拍照或拍视频
     */
    @Click
    void takeFileImage(View v) {
        // The first checked mode decides the action. Live mode only shows an unsupported-feature
        // toast.
        if (takeVideoRadio.isChecked()) {
            doStartTakeVideo();
        } else if (takePhotoRadio.isChecked()) {
            doTakePhoto();
        } else if (liveRadio.isChecked()) {
            ToastUtils.showShort(R.string.do_not_support_fun);
        }
    }

    /**
     * 直连摄像头
     */
    @Click
    void directConnect(View v) {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * 远程连接
     */
    @Click
    void sipRemoteConnect(View v) {
        startActivity(SipRemoteConnectActivity.class);
    }

    /**
     * Seconds left in the current recording. It is reset to the full duration after each loop, so
     * the next recording starts from the top.
     */
    private int countDown = Constant.DVR_TAKE_VIDEO_DURATION;

    @Background
    void countDown() {
        // With a duration of 10, the loop shows 10, 9 … 1, one per second, and exits at 0 without
        // showing it. Recording therefore lasts about 10 seconds before the stop is requested.
        while (countDown != 0) {
            showCountDown(countDown);
            countDown--;
            SystemClock.sleep(1000);
        }
        countDown = Constant.DVR_TAKE_VIDEO_DURATION;
        doStopTakeVideo();
    }

    /** Shows the value the loop passed, which it decrements before this runs. */
    @UiThread
    void showCountDown(int countDown) {
        takeFileText.setText(String.valueOf(countDown));
    }

    /**
     * 开始录影
     */
    @Background
    void doStartTakeVideo() {
        // The name has no extension here. startTakeVideo returns the full path of the file it
        // writes, and an empty result means recording did not start.
        String name = FileUtils.createFileNameByTime("");
        String path = AppUtils.getVideoPath();
        doStartTakeVideoResult(mPreviewView.startTakeVideo(path, name), name);
    }

    private String startTakeVideoTempFullPath;

    @UiThread
    void doStartTakeVideoResult(String fileFullPath, String name) {
        LogUtils.d("Start!!!TakeVideo fileFullPath: " + fileFullPath);
        if (StringUtils.isNotEmpty(fileFullPath)) {
            startTakeVideoTempFullPath = fileFullPath;
            takeFileImage.setVisibility(View.GONE);
            takeFileText.setVisibility(View.VISIBLE);
            takeFileDes.setText(R.string.dvr_take_videoing);
            // countDown is a @Background method, so this returns at once. The timer thread later
            // calls doStopTakeVideo itself.
            countDown();
        } else {
            ToastUtils.showShort(getString(R.string.dvr_take_video) + getString(R.string.fail));
        }
    }

    /**
     * 停止录影
     */
    @Background
    void doStopTakeVideo() {
        // The stop is always requested by countDown when the timer ends, never by a user action in
        // this fragment.
        doStopTakeVideoResult(mPreviewView.stopTakeVideo());
    }

    @UiThread
    void doStopTakeVideoResult(boolean isSucc) {
        LogUtils.d("Stop!!!TakeVideo isSucc: " + isSucc + "  ; startTakeVideoTempFullPath: " + startTakeVideoTempFullPath);
        // The capture button comes back and the description returns to the video text, whether or
        // not stopping succeeded.
        takeFileImage.setVisibility(View.VISIBLE);
        takeFileText.setVisibility(View.GONE);
        takeFileDes.setText(getString(R.string.dvr_take_video_des, Constant.DVR_TAKE_VIDEO_DURATION));
        if (isSucc) {
            ToastUtils.showShort(R.string.dvr_take_video_end);
            FileModel fm = new FileModel();
            fm.type = FileModel.Type.VIDEO;
            // The name is taken from the full path saved at start, because the stop call returns
            // only a flag.
            fm.name = FileUtils.getFileNameByPath(startTakeVideoTempFullPath);
            fm.path = startTakeVideoTempFullPath;
            if (fileList == null) {
                fileList = new ArrayList<>();
            }
            // Inserting at index 0 puts the newest capture first in the strip.
            fileList.add(0, fm);
            showFileList();
        } else {
            ToastUtils.showShort(getString(R.string.dvr_take_video) + getString(R.string.fail));
        }
    }

    @Background
    void doTakePhoto() {
        String path = AppUtils.getImagePath();
        String name = FileUtils.createFileNameByTime(".jpg");
        // The directory and file name are passed separately. The result joins them as path + name
        // with no separator added, so the directory string has to end with its own separator.
        doTakePhotoResult(path, name, mPreviewView.takePhoto(path, name));
    }

    @UiThread
    void doTakePhotoResult(String path, String name, boolean isSucc) {
        if (isSucc) {
            ToastUtils.showShort(getString(R.string.dvr_take_photo) + getString(R.string.succ));
            FileModel fm = new FileModel();
            fm.type = FileModel.Type.IMAGE;
            fm.name = name;
            // The shown name and the stored path are built from the same name the capture used.
            fm.path = path + name;
            if (fileList == null) {
                fileList = new ArrayList<>();
            }
            fileList.add(0, fm);
            showFileList();
        } else {
            ToastUtils.showShort(getString(R.string.dvr_take_photo) + getString(R.string.fail));
        }
    }

    /**
     * 文件集合
     */
    @Click
    void goToAlbum(View v) {
        ((MainActivity) getActivity()).mFragmentTabHost.setCurrentTab(2);
    }

    /**
     * Shared by the loaders, the capture results and the item click listener. The adapter receives
     * this same list when it is first created.
     */
    private List<FileModel> fileList;

    @Background
    void addFileToList() {
        // An existing non-empty list is kept and cleared rather than replaced, so an adapter
        // already holding that reference sees the refilled contents.
        if (fileList == null || fileList.isEmpty()) {
            fileList = new ArrayList<>();
        }
        fileList.clear();
        // Images are loaded before videos, so the strip lists every image ahead of every video
        // until a new capture is prepended.
        FileUtils.setLocalFileList(fileList, AppUtils.getImagePath(), FileModel.Type.IMAGE);
        FileUtils.setLocalFileList(fileList, AppUtils.getVideoPath(), FileModel.Type.VIDEO);
        showFileList();
    }

    @UiThread
    void showFileList() {
        // An empty or null list leaves the RecyclerView untouched. The adapter, layout manager and
        // decoration are set up only the first time there is something to show.
        if (fileList != null && !fileList.isEmpty()) {
            if (mDvrFileAdapter == null) {
                mDvrFileAdapter = new DvrFileAdapter(getActivity(), fileList);
                mDvrFileAdapter.setOnItemClickListener(dvrFileItemClickListener);
                mLinearLayoutManager = new LinearLayoutManager(getActivity());
                mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(mLinearLayoutManager);
                // The decoration is added only here, on first setup, so refreshes never stack
                // extra spacing.
                mRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.dvr_file_list_space)));
                mRecyclerView.setAdapter(mDvrFileAdapter);
            } else {
                mDvrFileAdapter.refresh(fileList);
            }
        }
    }

    public void onConnected() {
        mAppTopBar.rightImage.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.VISIBLE);
        disconnectLayout.setVisibility(View.GONE);
        // The preview is initialised once and not re-initialised on later connects.
        if (!mPreviewView.isInited())
            mPreviewView.init();
    }

    public void onDisconnect() {
        // INVISIBLE hides the settings icon but keeps its space in the top bar, unlike GONE.
        mAppTopBar.rightImage.setVisibility(View.INVISIBLE);
        disconnectLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.GONE);
    }

    @UiThread
    void judgeIsConnectedSetViewVisibility() {
        // The visibility switch runs on the UI thread, so syncCheckIsConnected can call it from
        // its background thread.
        boolean isConnected = BaseApplication.app.mConnect.isConnected();
        if (isConnected) {
            onConnected();
        } else {
            onDisconnect();
        }
    }

    @Override
    public void onDestroy() {
        // The preview is released before the fragment itself, and a location still pending is
        // no longer asked for.
        mPreviewView.destroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // This value is only logged; the view state comes from the fresh check inside
        // judgeIsConnectedSetViewVisibility.
        boolean isConnected = BaseApplication.app.mConnect.isConnected();
        LogUtils.d("hidden: " + hidden + " ;isConnected " + isConnected);
        judgeIsConnectedSetViewVisibility();
        if (hidden) {
            // Hiding the fragment stops the preview. Showing it again while disconnected starts a
            // fresh connection check off the UI thread.
            mPreviewView.stop();
        } else {
            if (!BaseApplication.app.mConnect.isConnected()) {
                syncCheckIsConnected();
            }
        }
    }

    @Background
    void syncCheckIsConnected() {
        // The status check runs on the background thread. The layouts are then updated from its
        // outcome through the UI-thread post.
        BaseApplication.app.mConnect.checkConnectionStatus();
        judgeIsConnectedSetViewVisibility();
    }

    private void initLocation() {
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // The address and location-description options are requested because the listener shows
        // getAddrStr. Coordinates are asked for in bd09ll.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private View.OnClickListener rightImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), ClassUtils.getAAClass(DeviceSettingsActivity.class)));
        }
    };

    private DvrFileAdapter.OnItemClickListener dvrFileItemClickListener = new DvrFileAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (FileModel.Type.IMAGE == fileList.get(position).type) {
                int imagePos = 0;
                ArrayList<String> images = new ArrayList<>();
                // Example: with the list [video, image A, video, image B], clicking position 3
                // finds the match when images holds only A, giving index 1. B is then appended, so
                // the viewer gets [A, B] at 1. If two entries share a path, the last match sets
                // the index.
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(position).path.equals(fileList.get(i).path)) {
                        // index within the image list, not the mixed file list
                        imagePos = images.size();
                    }
                    if (FileModel.Type.IMAGE == fileList.get(i).type) {
                        images.add(fileList.get(i).path);
                    }
                }
                Intent intent = new Intent(getActivity(), ClassUtils.getAAClass(ImagePagerActivity.class));
                // The viewer receives only image paths, in the same order as the strip, and is
                // flagged as showing local files.
                intent.putStringArrayListExtra("EXTRA_IMAGE_URLS", images);
                intent.putExtra("EXTRA_IMAGE_INDEX", imagePos);
                intent.putExtra("EXTRA_IMAGE_IS_LOCAL", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ClassUtils.getAAClass(VideoPlayActivity.class));
                // A video opens the player with its local path and display name. The same
                // local-file flag is sent as for images.
                intent.putExtra("PARAM_VIDEO_URL", fileList.get(position).path);
                intent.putExtra("PARAM_VIDEO_NAME", fileList.get(position).name);
                intent.putExtra("EXTRA_IMAGE_IS_LOCAL", true);
                startActivity(intent);
            }
        }
    };

    private PreviewViewCallBack mPreviewViewCallBack = new PreviewViewCallBack() {
        @Override
        public void previewFail(FailCause failCause) {
            // Only these three causes show a toast; any other cause is ignored.
            if (FailCause.CAUSE_INIT_LIB_FAIL == failCause) {
                ToastUtils.showShort(R.string.dvr_cause_init_lib_fail);
            } else if (FailCause.CAUSE_NO_NET == failCause) {
                ToastUtils.showShort(R.string.dvr_cause_no_net);
            } else if (FailCause.CAUSE_CONNECT_FAIL == failCause) {
                ToastUtils.showShort(R.string.dvr_cause_connect_fail);
            }
        }
    };

    /**
     * Adds a gap to the left of every item except the first, so items are spaced apart without a
     * leading margin.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Layout position 0 is the first item, so it gets no left offset.
            if (parent.getChildLayoutPosition(view) != 0) {
                outRect.left = space;
            }
        }
    }

    /**
     * A null result is ignored and the client keeps running. The first non-null result, with or
     * without an address, stops it, so the address is set at most once per fragment.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // An empty address string shows the location-failure text instead.
                if (StringUtils.isNotEmpty(location.getAddrStr())) {
                    addressText.setText(location.getAddrStr());
                } else {
                    addressText.setText(R.string.location_fail);
                }
                mLocationClient.stop();
            }
        }
    }

}
