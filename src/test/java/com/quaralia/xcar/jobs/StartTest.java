package com.quaralia.xcar.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.quaralia.xcar.AppHarness;
import com.quaralia.xcar.middle.utils.AppUtils;
import com.quaralia.xcar.app.BaseApplication;
import com.quaralia.xcar.control.AccountControl;
import com.quaralia.xcar.net.NetListener;
import com.quaralia.xcar.utils.ServerConstant;
import com.quaralia.xcar.utils.UserUtils;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Start, log in, register, reset the password, terms, no network, expired login. */
public class StartTest extends AppHarness {

    private static final String PASS = "secret1";
    /** What the backend printed: the SMS codes the user reads. */
    private static final StringBuffer printed = new StringBuffer();

    @BeforeClass
    public static void readSms() {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new FilterOutputStream(out) {
            @Override
            public void write(int b) throws IOException {
                out.write(b);
                printed.append((char) b);
            }
        }, true));
    }

    /**
     * The app's statics outlive Robolectric's app from test to test: each starts logged out, off the camera,
     * with @Background threads of its own (an earlier test's 180-second code countdowns hold the old ones).
     */
    @Before
    public void freshStart() {
        UserUtils.clear();
        BaseApplication.app.mConnect.setConnected(false);
        BackgroundExecutor.setExecutor(Executors.newScheduledThreadPool(4));
    }

    /** The splash, then login for a new user; the skip button goes on at once. */
    @Test
    public void splashThenLogin() {
        phone.launch();
        phone.tap("skip");
        assertEquals("LoginActivity_", screen());
        // a setting that the manifest does not give takes its default
        assertEquals("default", AppUtils.getMetaDataValue("PARAM.NOT_IN_MANIFEST", "default"));
    }

    /** A logged-in user goes from the splash to the main screen when its time is up. */
    @Test
    public void splashThenMainWhenLoggedIn() {
        newUser("13800000011");
        phone.launch();
        assertEquals("StartActivity_", screen());
        phone.waitSeconds(2.5);
        assertEquals("MainActivity_", screen());
    }

    /** Log out, the last account is in the fields; empty fields are refused; log in. */
    @Test
    public void logInRemembersTheLastAccount() {
        newUser("13800000012");
        logOut();
        assertEquals("13800000012", text("nameEdit"));
        assertEquals(PASS, text("passEdit"));
        phone.type("passEdit", "");
        phone.tap("loginButton");
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        phone.type("nameEdit", "");
        phone.tap("loginButton");
        assertEquals("Please enter your account", ShadowToast.getTextOfLatestToast());
        phone.type("nameEdit", "13800000012");
        phone.type("passEdit", PASS);
        phone.tap("loginButton");
        until(() -> "MainActivity_".equals(screen()));
        assertTrue(UserUtils.isLogined());
    }

    /** A code by SMS with a countdown on its button, register, back at login and in. */
    @Test
    public void registerWithSmsCode() {
        phone.launch();
        phone.tap("skip");
        phone.tap("register");
        phone.type("phoneEdit", "13800000013");
        phone.tap("getAuthCodeButt");
        String code = smsCode("13800000013");
        phone.waitSeconds(1.5);
        assertTrue(Integer.parseInt(text("getAuthCodeButt")) < 180);
        phone.type("authCodeEdit", code);
        phone.type("passEdit", PASS);
        phone.tap("registerButton");
        until(() -> "MainActivity_".equals(screen()));
        assertEquals("13800000013", UserUtils.getLastLoginUserPhone());
    }

    /** The same screen resets a forgotten password, and the new one logs in. */
    @Test
    public void resetForgottenPassword() {
        newUser("13800000014");
        logOut();
        phone.tap("forgetPassword");
        assertEquals("Reset password", text("registerButton"));
        sendWithCode("13800000014", "newpass2");
        assertTrue(UserUtils.isLogined());
        assertEquals("newpass2", UserUtils.getLastLoginUserPass());
    }

    /** The terms page from the register screen and from about-us. */
    @Test
    public void termsFromRegisterAndAboutUs() {
        phone.launch();
        phone.tap("skip");
        phone.tap("register");
        openTerms();
        phone.back();
        sendWithCode("13800000015", PASS);
        phone.tap("Me");
        phone.tap("ahoutUsLayout");
        openTerms();
    }

    /** On the camera's Wi-Fi a server request brings the no-network prompt. */
    @Test
    public void noNetworkOnTheCameraWifi() {
        phone.launch();
        phone.tap("skip");
        phone.wifi(true);
        // Connect's poll (every 20 s) does this check
        assertTrue(BaseApplication.app.mConnect.checkConnectionStatus());
        phone.type("nameEdit", "13800000016");
        phone.type("passEdit", PASS);
        phone.tap("loginButton");
        until(() -> "NoNetWorkDialogActivity_".equals(screen()));
        phone.tap("btn_neg");
        assertEquals("LoginActivity_", screen());
    }

    /** The account logs in elsewhere; the next request (code 499) clears the user and opens login. */
    @Test
    public void expiredLoginOpensLogin() {
        newUser("13800000017");
        new AccountControl().login("13800000017", PASS, new NetListener(null, null, true));
        phone.waitSeconds(1);
        phone.pull("mPtrClassicFrameLayout", true);
        until(() -> "LoginActivity_".equals(screen()));
        assertEquals("Your account has logged in on another device, please log in again", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtils.isLogined());
    }

    // ------------------------------------------------------------------ helpers

    private String screen() {
        return phone.top() == null ? null : phone.top().getClass().getSimpleName();
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** Lets the app run until the condition holds (at most 30 s, for a busy machine). */
    private void until(BooleanSupplier condition) {
        for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end && !condition.getAsBoolean(); ) {
            phone.waitSeconds(0.1);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The code of the latest SMS the backend sent to this number, once it has come and the app has the reply. */
    private String smsCode(String number) {
        Pattern sms = Pattern.compile("SMS code for " + number + ": (\\d+)");
        String[] code = new String[1];
        until(() -> {
            for (Matcher found = sms.matcher(printed); found.find(); ) {
                code[0] = found.group(1);
            }
            return code[0] != null;
        });
        printed.setLength(0);
        until(() -> !phone.find("getAuthCodeButt").isEnabled());
        return code[0];
    }

    /** On the register or reset screen: asks a code for the number, sends it with the password, back at login and in. */
    private void sendWithCode(String number, String pass) {
        phone.type("phoneEdit", number);
        phone.tap("getAuthCodeButt");
        phone.type("authCodeEdit", smsCode(number));
        phone.type("passEdit", pass);
        phone.tap("registerButton");
        until(() -> "MainActivity_".equals(screen()));
    }

    /** A new user, registered and logged in through the screens. */
    private void newUser(String number) {
        phone.launch();
        phone.tap("skip");
        phone.tap("register");
        sendWithCode(number, PASS);
    }

    /** Me, personal data, log out: back at login. */
    private void logOut() {
        phone.tap("Me");
        phone.tap("userHeadImageLayout");
        phone.tap("logOut");
        until(() -> "LoginActivity_".equals(screen()));
    }

    private void openTerms() {
        phone.tap("AgreementText");
        assertEquals("WebViewActivity_", screen());
        phone.find("Terms of use and privacy policy");
        assertEquals(ServerConstant.AGREEMENT_URL, shadowOf((WebView) phone.find("mWebView")).getLastLoadedUrl());
    }
}
