/*
 * Tests the camera-side classes against a local HttpServer stub, or against the file listing
 * reached with the CAMERA gateway. fakeCamera starts the stub once per JVM, guarded by a system
 * property. The stub answers every path with the static reply string, or 404 when reply is null,
 * and records each query string. join gives the phone's WifiManager and the one Connect was built
 * with the same gateway and SSID. Tests then set reply, call Connect, DeviceSettings or
 * FileManage, and check the results and the queries sent; the last test drives the album screen
 * and its delete counts.
 */
package com.quaralia.xcar.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quaralia.xcar.AppHarness;
import com.quaralia.xcar.app.BaseApplication;
import com.quaralia.xcar.impl.Connect;
import com.quaralia.xcar.impl.DeviceSettings;
import com.quaralia.xcar.impl.DeviceSettingsShared;
import com.quaralia.xcar.impl.FileManage;
import com.quaralia.xcar.jobs.DvrTest;
import com.quaralia.xcar.middle.model.DeviceSettingsModel;
import com.quaralia.xcar.middle.model.FileModel;
import com.quaralia.xcar.middle.utils.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Rules of the DVR part: Connect's reply reading, the device settings, the camera's files, the album's counts. */
public class DvrRulesTest extends AppHarness {

    /** A camera at 127.0.0.3 that gives the set reply to every command and keeps the queries. */
    private static volatile String reply;
    /**
     * Filled by the server's handler thread while the test thread reads it, hence a copy-on-write
     * list.
     */
    private static final List<String> queries = new CopyOnWriteArrayList<>();
    /**
     * Gateway values for join: FAKE when the stub's reply should answer, CAMERA for the listing
     * and deletes checked in the file test.
     */
    private static final int FAKE = 0x0300007f, CAMERA = 0x0200007f;

    /**
     * The server is never stopped, and the system property stops a later test in the same JVM from
     * binding port 80 a second time, which would throw.
     */
    @Before
    public void fakeCamera() throws IOException {
        if (System.getProperty("dvr.fakeCamera") == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.3", 80), 0);
            server.createContext("/", ex -> {
                queries.add(ex.getRequestURI().getQuery());
                // A null reply becomes the text null but is marked by the 404 status. An empty
                // reply is sent with length -1, which HttpServer treats as no body.
                byte[] body = String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            System.setProperty("dvr.fakeCamera", "on");
        }
        // queries is cleared for each test, but reply carries over until a test sets it.
        queries.clear();
    }

    /** Joins the phone (and the app the shared Connect was made with) to a Wi-Fi network. */
    private void join(int gateway, String ssid) throws ReflectiveOperationException {
        // Connect keeps its own Application in the private field app, which may differ from
        // phone.app, so both get the same Wi-Fi state.
        java.lang.reflect.Field field = Connect.class.getDeclaredField("app");
        field.setAccessible(true);
        for (Application app : new Application[]{phone.app, (Application) field.get(BaseApplication.app.mConnect)}) {
            WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.gateway = gateway;
            shadowOf(wifi).setDhcpInfo(dhcp);
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(ssid);
            shadowOf(wifi).setConnectionInfo(info);
        }
    }

    @Test
    public void connectReadsTheCameraReply() throws Exception {
        Connect connect = BaseApplication.app.mConnect;
        join(FAKE, "DVR-CAM");
        // A reply counts as connected only when its first line is 0 and its second is OK: 709, or
        // OK alone, is refused, while extra lines after OK are allowed.
        reply = "709\n?";
        assertFalse(connect.checkConnectionStatus());
        reply = "0\nOK";
        assertTrue(connect.checkConnectionStatus());
        reply = "OK";
        assertFalse(connect.checkConnectionStatus());
        reply = "0\nOK\nCamera.Preview.Source.1.Camid=front\n";
        assertTrue(connect.checkConnectionStatus());
        // an empty reply or none on the network of the last connect keeps the state
        reply = "";
        assertTrue(connect.checkConnectionStatus());
        reply = null;
        assertTrue(connect.checkConnectionStatus());
        // A different SSID from the last connect's network turns the check false and also clears
        // isConnected.
        join(FAKE, "OTHER-WIFI");
        assertFalse(connect.checkConnectionStatus());
        assertFalse(connect.isConnected());
    }

    @Test
    public void deviceSettingsReadAndMapValues() throws Exception {
        join(FAKE, "DVR-CAM");
        DeviceSettings settings = new DeviceSettings();
        String stamp = "Camera.Preview.MJPEG.TimeStamp.";
        // Keys in mixed case are still read. The six timestamp parts build syncTime as yyyy-MM-dd
        // HH:mm:ss with zero padding, so month 1 becomes 01.
        reply = "0\nOK\nnet.wifi_ap.ssid=My Cam\nNet.WIFI_AP.CryptoKey=pass word\n" + stamp + "year=2026\n" + stamp + "month=1\n"
                + stamp + "day=2\n" + stamp + "hour=3\n" + stamp + "minute=4\n" + stamp + "second=5\n";
        DeviceSettingsModel model = settings.getDeviceSettings();
        assertEquals("My Cam", model.deviceName);
        assertEquals("pass word", model.devicePass);
        assertEquals("2026-01-02 03:04:05", model.syncTime);
        // videoQuality, absent from the reply, gets this marker rather than null.
        assertEquals("DEVICE_SETTINGS_NOT_SUPPORTED", model.videoQuality);
        // A year that is not a number leaves syncTime null, and with no ssid line deviceName is
        // null too.
        reply = "0\nOK\n" + stamp + "year=x\n";
        model = settings.getDeviceSettings();
        assertNull(model.deviceName);
        assertNull(model.syncTime);
        // A refused reply still gives a model, with null fields, not a null model.
        reply = "709\n?";
        assertNull(settings.getDeviceSettings().devicePass);
        // the name or the key on the reply's last line, with no line end after it
        reply = "0\nOK\nNet.WIFI_AP.CryptoKey=last key\nnet.wifi_ap.ssid=Last Cam";
        assertEquals("Last Cam", settings.getDeviceSettings().deviceName);
        reply = "0\nOK\nnet.wifi_ap.ssid=My Cam\nNet.WIFI_AP.CryptoKey=last key";
        assertEquals("last key", settings.getDeviceSettings().devicePass);

        reply = "0\nOK\n";
        // Image quality names map to values: BEST to 0, GENERAL to 7 and any other name to 3. Each
        // value is checked on the tail of the last query, and the name itself is stored in
        // DeviceSettingsShared.
        String[][] sent = {{"BEST", "0"}, {"GENERAL", "7"}, {"other", "3"}};
        for (String[] value : sent) {
            assertTrue(settings.setImageQuality(value[0]));
            assertTrue(queries.get(queries.size() - 1).endsWith("property=Imageres&value=" + value[1]));
        }
        assertEquals("other", DeviceSettingsShared.getImageQuality());
        // Collision HIGH sends 3 and null sends 0; white balance DAYLIGHT sends 1.
        assertTrue(settings.setCollisionDetection("HIGH"));
        assertTrue(queries.get(queries.size() - 1).endsWith("property=MTD&value=3"));
        assertTrue(settings.setCollisionDetection(null));
        assertTrue(queries.get(queries.size() - 1).endsWith("property=MTD&value=0"));
        assertTrue(settings.setWhiteBalance("DAYLIGHT"));
        assertTrue(queries.get(queries.size() - 1).endsWith("property=AWB&value=1"));
        // setVideoQuality returns false even though the reply is OK.
        assertFalse(settings.setVideoQuality("1080P"));
        queries.clear();
        assertTrue(settings.setDeviceName("NEW"));
        // Renaming sends two commands: the name, then a Net reset.
        assertEquals(2, queries.size());
        assertTrue(queries.get(1).endsWith("property=Net&value=reset"));

        // a refused value is neither kept nor followed by the Wi-Fi restart
        reply = "709\n?";
        assertFalse(settings.setWhiteBalance("CLOUDY"));
        assertEquals("DAYLIGHT", DeviceSettingsShared.getWhiteBalance());
        queries.clear();
        assertFalse(settings.setDevicePass("12345678"));
        // The refused key sends only its own command.
        assertEquals(1, queries.size());
    }

    @Test
    public void fileManagePagesTypesAndDeletes() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FileManage files = new FileManage(activity);
        join(CAMERA, "DVR-CAM");
        // Here the listing does not come from the stub, and one page of 100 is taken as the whole
        // list.
        List<FileModel> all = files.getFilesPaging(100, 0);
        int n = all.size();
        // Index of the last page of size 5: with n = 12, last = 11 / 5 = 2, and that page holds 12
        // - 10 = 2 files; the page after it gives null, not an empty list.
        int last = (n - 1) / 5;
        assertTrue(n > 5);
        // Page 1 of size 5 starts at overall index 5, so pages are zero-based slices of one fixed
        // order.
        assertEquals(all.get(5).path, files.getFilesPaging(5, 1).get(0).path);
        assertEquals(n - 5 * last, files.getFilesPaging(5, last).size());
        assertNull(files.getFilesPaging(5, last + 1));
        for (FileModel file : all) {
            assertEquals(file.path.endsWith(".JPG") ? FileModel.Type.IMAGE : FileModel.Type.VIDEO, file.type);
            assertEquals("http://127.0.0.2" + file.path, file.url);
            assertEquals(file.path.substring(file.path.lastIndexOf('/') + 1), file.name);
        }
        FileModel oldest = all.get(n - 1);
        // Deleting the last listed file succeeds once, and the listing shrinks by one; deleting it
        // again is refused.
        assertTrue(files.deleteFile(oldest));
        assertEquals(n - 1, files.getFilesPaging(100, 0).size());
        assertFalse(files.deleteFile(oldest));

        join(FAKE, "DVR-CAM");
        reply = "0\nOK\n/DCIM/NOTE.TXT\n";
        // An extension the code does not know gives type UNKNOWN.
        assertEquals(FileModel.Type.UNKNOWN, files.getFilesPaging(20, 0).get(0).type);
        // With gateway 0 and an empty SSID, listing returns null and deletes fail.
        join(0, "");
        assertNull(files.getFilesPaging(20, 0));
        assertFalse(files.deleteFile(oldest));
    }

    @Test
    public void albumSelectionAndDeleteCounts() throws Exception {
        DvrTest.onDvrTab(phone);
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            try (OutputStream out = new FileOutputStream(AppUtils.getImagePath() + name)) {
                out.write(new byte[]{1});
            }
        }
        phone.tap("Album");
        AdapterView<?> grid = (AdapterView<?>) phone.find("mGridView");
        // Waits up to 50 × 0.1 s for the grid to get an adapter before tapping.
        for (int i = 0; i < 50 && grid.getAdapter() == null; i++) {
            phone.waitSeconds(0.1);
        }
        phone.tap("deleteText");
        assertEquals("No file selected", ShadowToast.getTextOfLatestToast());
        phone.tap("selectText");
        phone.tapItem("mGridView", 0, "selectLabel");
        phone.tapItem("mGridView", 1, "selectLabel");
        // Item 1 is tapped twice, which unselects it and leaves items 0 and 2 selected.
        phone.tapItem("mGridView", 1, "selectLabel");
        phone.tapItem("mGridView", 2, "selectLabel");
        // Item 2's file is removed before the delete, so the dialog still asks about 2 files while
        // the result counts only item 0.
        new File(((FileModel) grid.getAdapter().getItem(2)).path).delete();
        phone.tap("deleteText");
        assertEquals("Delete the 2 selected file(s)?", ((TextView) phone.find("txt_msg")).getText().toString());
        phone.tap("OK");
        phone.waitSeconds(1);
        // a file gone meanwhile counts neither way
        assertEquals(" succeeded 1 file(s)\n failed 0 file(s)", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(AppUtils.getImagePath()).list().length);

        // leaving the page drops the selection
        phone.tapItem("mGridView", 0, "selectLabel");
        // The selection made just before is dropped by moving to the album tab and back.
        phone.tap("dvrAlbumRadio");
        phone.waitSeconds(1);
        phone.tap("deleteText");
        assertEquals("No file selected", ShadowToast.getTextOfLatestToast());

        // on the camera a refused delete counts as failed
        phone.tap("selectText");
        phone.tapItem("mGridView", 0, "selectLabel");
        phone.tapItem("mGridView", 1, "selectLabel");
        FileManage files = new FileManage(phone.top());
        // Page 1 of size 1 is the second camera file, removed directly, so one of the two selected
        // deletes is refused.
        assertTrue(files.deleteFile(files.getFilesPaging(1, 1).get(0)));
        phone.tap("deleteText");
        phone.tap("OK");
        phone.waitSeconds(1);
        assertEquals(" succeeded 1 file(s)\n failed 1 file(s)", ShadowToast.getTextOfLatestToast());
    }
}
