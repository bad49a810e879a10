package com.quaralia.xcar.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quaralia.xcar.AppHarness;
import com.quaralia.xcar.PostSteps;
import com.quaralia.xcar.app.BaseApplication;
import com.quaralia.xcar.host.Phone;
import com.quaralia.xcar.impl.PreviewView;
import com.quaralia.xcar.middle.utils.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import tw.com.pelnovan.IPCamViewer.CameraCommand;

/** The DVR tab, capture, device settings, the DVR album and the local album. */
public class DvrTest extends AppHarness {

    private static int users;
    /** The album's toast once a delete of one file is done: the last that its background work shows. */
    private static final String DELETED_ONE = " succeeded 1 file(s)\n failed 0 file(s)";
    private static final String SAVED_TWO = " succeeded 2 file(s)\n failed 0 file(s)";

    /** Registers a new user through the screens (the SMS code from the backend's output) and lands on the main tabs. */
    public static void logIn(Phone phone) {
        // the app's statics outlive a test: the shared connection starts off, a login is kept
        BaseApplication.app.mConnect.setConnected(false);
        phone.launch();
        phone.tap("skip");
        if ("MainActivity_".equals(top(phone))) {
            return;
        }
        PostSteps.register(phone, "1390000" + String.format("%04d", ++users), "secret1");
    }

    /** Logged in, the phone on the camera's Wi-Fi, the app's own connection check done, on the DVR tab. */
    public static void onDvrTab(Phone phone) {
        logIn(phone);
        phone.wifi(true);
        assertTrue(BaseApplication.app.mConnect.checkConnectionStatus());
        phone.tap("DVR");
    }

    static void until(Phone phone, String what, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            phone.waitSeconds(0.1);
        }
        assertTrue(what, done.getAsBoolean());
    }

    static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    static int items(Phone phone, String id) {
        View view = phone.find(id);
        return view instanceof AdapterView ? ((AdapterView<?>) view).getAdapter().getCount()
                : ((android.support.v7.widget.RecyclerView) view).getAdapter().getItemCount();
    }

    static String top(Phone phone) {
        return phone.top().getClass().getSimpleName();
    }

    /** Disconnected, the direct and remote connect; connected, the preview plays, stops, switches lens, goes full screen. */
    @Test
    public void dvrTab() {
        logIn(phone);
        phone.tap("DVR");
        phone.tap("directConnect");
        assertEquals("android.settings.WIFI_SETTINGS", phone.outside.peek().request.intent.getAction());
        phone.wifi(true);
        phone.outside.poll();
        phone.tap("sipRemoteConnect");
        assertEquals("SipRemoteConnectActivity_", top(phone));
        phone.tap("leftImage");
        BaseApplication.app.mConnect.checkConnectionStatus();
        phone.settle();
        assertEquals(View.VISIBLE, phone.find("connectedLayout").getVisibility());
        PreviewView preview = (PreviewView) phone.find("mPreviewView");
        until(phone, "preview ready", preview::isInited);
        phone.tap("playPause");
        until(phone, "playing", preview::isPlaying);
        phone.tap("playPause");
        assertFalse(preview.isPlaying());
        phone.tap("switchCamera");
        until(phone, "switched", () -> "Command succeeded".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(CameraCommand.sendRequest(CameraCommand.commandFindCameraUrl()).contains("Camid=rear"));
        phone.tap("fullScreen");
        assertEquals("FullScreenPreviewActivity_", top(phone));
        PreviewView full = (PreviewView) phone.find("mPreviewView");
        until(phone, "full screen ready", full::isInited);
        phone.tap("playPause");
        until(phone, "full screen playing", full::isPlaying);
        phone.tap("shrink");
        assertEquals("MainActivity_", top(phone));
        assertFalse(full.isPlaying());
    }

    /** A photo and a 6-second clip land in the captured files row, and one opens. */
    @Test
    public void capture() {
        onDvrTab(phone);
        PreviewView preview = (PreviewView) phone.find("mPreviewView");
        until(phone, "preview ready", preview::isInited);
        phone.tap("playPause");
        phone.tap("takeFileImage");
        until(phone, "photo", () -> "Take photo succeeded ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, new File(AppUtils.getImagePath()).list().length);
        phone.tap("takeVideoRadio");
        phone.tap("takeFileImage");
        until(phone, "clip", () -> "Recording finished".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, items(phone, "mRecyclerView"));
        String[] clips = new File(AppUtils.getVideoPath()).list();
        assertTrue(clips.length == 1 && clips[0].endsWith(".avi"));
        phone.tapItem("mRecyclerView", 1);
        assertEquals("ImagePagerActivity_", top(phone));
    }

    /** The camera's settings are read, set and the time synced; video quality is unsupported. */
    @Test
    public void deviceSettings() {
        onDvrTab(phone);
        phone.tap("rightImage");
        assertEquals("DeviceSettingsActivity_", top(phone));
        until(phone, "settings read", () -> "CARDV_STANDIN".equals(text(phone, "dvrNameText")));
        assertEquals("12345678", text(phone, "dvrPassText"));
        phone.tap("videoQualityLayout");
        assertEquals("Not supported by this DVR", ShadowToast.getTextOfLatestToast());
        phone.tap("imageQualityLayout");
        phone.tap("Best");
        until(phone, "image quality", () -> "Best".equals(text(phone, "imageQualityText")));
        phone.tap("collisionDetectionLayout");
        phone.tap("High");
        until(phone, "collision", () -> "High".equals(text(phone, "collisionDetectionText")));
        phone.tap("whiteBalanceLayout");
        phone.tap("Cloudy");
        until(phone, "white balance", () -> "Cloudy".equals(text(phone, "whiteBalanceText")));
        String camera = CameraCommand.sendRequest(CameraCommand.commandWifiInfoUrl());
        phone.tap("dvrNameLayout");
        phone.type("mEditText", "MY_CAM");
        phone.tap("OK");
        until(phone, "name", () -> CameraCommand.sendRequest(CameraCommand.commandWifiInfoUrl()).contains("SSID=MY_CAM"));
        phone.tap("syncDvrTimeLayout");
        // a sync that succeeds reads the settings again: the new name shows once that re-read is done
        until(phone, "time synced, settings read again", () -> "MY_CAM".equals(text(phone, "dvrNameText")) && phone.dialog() == null);
        assertEquals(" succeeded ", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.contains("CryptoKey=12345678"));
    }

    /** The camera's files page by page, one opened (downloaded), two selected and saved, one deleted on the camera. */
    @Test
    public void dvrAlbum() {
        onDvrTab(phone);
        phone.tap("Album");
        phone.tap("dvrAlbumRadio");
        until(phone, "camera files", () -> ((AdapterView<?>) phone.find("mGridView")).getAdapter() != null);
        assertEquals(20, items(phone, "mGridView"));
        // up to the end of the page, then on for the next one
        for (int i = 0; i < 5 && items(phone, "mGridView") == 20; i++) {
            phone.pull("mPtrClassicFrameLayout", false);
            phone.waitSeconds(0.5);
        }
        assertTrue(items(phone, "mGridView") > 20);
        int files = items(phone, "mGridView");
        phone.tapItem("mGridView", 1);
        until(phone, "opened", () -> "ImagePagerActivity_".equals(top(phone)));
        phone.back();
        phone.tap("selectText");
        phone.tapItem("mGridView", 2, "selectLabel");
        phone.tapItem("mGridView", 3, "selectLabel");
        phone.tap("saveText");
        phone.tap("OK");
        // the last file to end closes the dialog and reports the counts
        until(phone, "saved", () -> SAVED_TWO.equals(ShadowToast.getTextOfLatestToast()) && phone.dialog() == null);
        assertEquals(2, new File(AppUtils.getImagePath()).list().length);
        assertEquals(1, new File(AppUtils.getVideoPath()).list().length);
        phone.tap("selectText");
        phone.tap("selectText");
        phone.tapItem("mGridView", 0, "selectLabel");
        phone.tap("deleteText");
        phone.tap("OK");
        until(phone, "deleted", () -> DELETED_ONE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(files - 1, items(phone, "mGridView"));
    }

    /** The captured files in the local album, one opened, one selected and deleted. */
    @Test
    public void localAlbum() {
        onDvrTab(phone);
        PreviewView preview = (PreviewView) phone.find("mPreviewView");
        until(phone, "preview ready", preview::isInited);
        phone.tap("playPause");
        phone.tap("takeFileImage");
        until(phone, "photo", () -> new File(AppUtils.getImagePath()).list().length == 1);
        phone.tap("takeFileImage");
        until(phone, "photo", () -> new File(AppUtils.getImagePath()).list().length == 2);
        phone.tap("Album");
        until(phone, "local files", () -> ((AdapterView<?>) phone.find("mGridView")).getAdapter() != null);
        assertEquals(2, items(phone, "mGridView"));
        phone.tapItem("mGridView", 1);
        assertEquals("ImagePagerActivity_", top(phone));
        phone.back();
        phone.tap("selectText");
        phone.tapItem("mGridView", 0, "selectLabel");
        phone.tap("deleteText");
        phone.tap("OK");
        until(phone, "deleted", () -> items(phone, "mGridView") == 1 && DELETED_ONE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, new File(AppUtils.getImagePath()).list().length);
    }
}
