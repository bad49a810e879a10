// Stand-in for the camera maker's tw.com.pelnovan.IPCamViewer.CameraCommand: builds the camera's
// http://<camera>/cgi-bin/Config.cgi?action=...&property=...&value=... commands, sends them and judges the replies.
// The camera is the phone's Wi-Fi gateway. A reply is "0\nOK\n" then key=value lines, or "709\n?" for a refusal.
package tw.com.pelnovan.IPCamViewer;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraCommand {

	public static final String PROPERTY_SSID = "Net.WIFI_AP.SSID";
	public static final String PROPERTY_ENCRYPTION_KEY = "Net.WIFI_AP.CryptoKey";
	private static final String PROPERTY_CAMERA_ID = "Camera.Preview.Source.1.Camid";

	/** The camera's Config.cgi at the Wi-Fi gateway, or null when the phone has no gateway. */
	private static String configUrl() {
		try {
			Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			DhcpInfo dhcp = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
			return dhcp == null || dhcp.gateway == 0 ? null : "http://" + MainActivity.intToIp(dhcp.gateway) + "/cgi-bin/Config.cgi";
		} catch (Exception e) {
			return null;
		}
	}

	private static URL command(String action, String property, String value) {
		String base = configUrl();
		if (base == null)
			return null;
		try {
			return new URL(base + "?action=" + action + "&property=" + URLEncoder.encode(property, "UTF-8")
					+ (value == null ? "" : "&value=" + URLEncoder.encode(value, "UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}

	public static URL commandFindCameraUrl() {
		return command("get", PROPERTY_CAMERA_ID, null);
	}

	public static URL commandWifiInfoUrl() {
		return command("get", "Net.WIFI_AP.*", null);
	}

	public static URL commandUpdateSSID(String ssid) {
		return command("set", PROPERTY_SSID, ssid);
	}

	public static URL commandUpdatePass(String pass) {
		return command("set", PROPERTY_ENCRYPTION_KEY, pass);
	}

	/** Restarts the camera's Wi-Fi with the new name or password. */
	public static URL commandReactivateUrl() {
		return command("set", "Net", "reset");
	}

	public static URL commandSetimageresolutionUrl(int value) {
		return command("set", "Imageres", String.valueOf(value));
	}

	public static URL commandSetmotiondetectionUrl(int value) {
		return command("set", "MTD", String.valueOf(value));
	}

	public static URL commandSetAWBUrl(int value) {
		return command("set", "AWB", String.valueOf(value));
	}

	/** Sets the camera's clock to the phone's time. */
	public static URL commandCameraTimeSettingsUrl() {
		return command("set", "TimeSettings", new SimpleDateFormat("yyyy$MM$dd$HH$mm$ss", Locale.US).format(new Date()));
	}

	public static URL commandTimeStampUrl() {
		return command("get", "Camera.Preview.MJPEG.TimeStamp.*", null);
	}

	public static URL commandQueryAV1Url() {
		return command("get", "Camera.Preview.RTSP.av1", null);
	}

	public static URL commandCameraSwitchtoFrontUrl() {
		return command("set", PROPERTY_CAMERA_ID, "front");
	}

	public static URL commandCameraSwitchtoRearUrl() {
		return command("set", PROPERTY_CAMERA_ID, "rear");
	}

	/** @param path the file's path on the camera, e.g. /DCIM/20260101_120000.JPG */
	public static URL commandSetdeletesinglefileUrl(String path) {
		return command("del", path, null);
	}

	/** Sends a command: the reply's text, or null when the camera can't be reached or answers no 200. */
	public static String sendRequest(URL url) {
		if (url == null)
			return null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/** Whether a reply says the command was done: status 0 and OK on the second line. */
	public static boolean isSucc(String result) {
		return result != null && result.startsWith("0\nOK");
	}
}
