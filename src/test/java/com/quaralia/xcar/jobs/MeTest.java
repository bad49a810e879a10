package com.quaralia.xcar.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.quaralia.xcar.AppHarness;
import com.quaralia.xcar.PostSteps;
import com.quaralia.xcar.app.CrashHandler;
import com.quaralia.xcar.host.Phone;
import com.quaralia.xcar.middle.utils.AppUtils;
import com.quaralia.xcar.utils.LanguageUtils;
import com.quaralia.xcar.utils.SettingsUtils;
import com.quaralia.xcar.utils.UserUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The Me tab, personal data, settings, storage, about us, feedback, the crash log. */
public class MeTest extends AppHarness {

    static final String PHONE = "13700000020", PASS = "secret20";
    private static boolean registered;

    /** Logs in through the screens (the first time in this JVM: registers with the SMS code the server prints). */
    public static void logIn(Phone phone) {
        // the app keeps the language (and the user) through statics, which outlive a test's app
        LanguageUtils.setLanguage(LanguageUtils.LANGUAGE_FOLLOWING_SYSTEM);
        phone.launch();
        phone.tap("skip");
        if ("MainActivity_".equals(screen(phone))) {
            return; // still logged in from an earlier test of this JVM
        }
        if (!registered) {
            PostSteps.register(phone, PHONE, PASS);
            registered = true;
        } else {
            phone.type("nameEdit", PHONE);
            phone.type("passEdit", PASS);
            phone.tap("loginButton");
        }
        for (int i = 0; i < 100 && !"MainActivity_".equals(screen(phone)); i++) {
            phone.waitSeconds(0.1);
        }
        assertEquals("MainActivity_", screen(phone));
        phone.waitSeconds(0.5);
    }

    static String screen(Phone phone) {
        return phone.top() == null ? null : phone.top().getClass().getSimpleName();
    }

    static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    static File media(String name, String color) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), "me-" + name + ".jpg");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i",
                "color=c=" + color + ":size=320x320", "-frames:v", "1", file.getPath()).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
        assertEquals(0, ffmpeg.waitFor());
        return file;
    }

    /** The Me tab shows the user's nick and leads to personal data, settings and about us. */
    @Test
    public void meTab() {
        logIn(phone);
        phone.tap("Me");
        assertEquals(UserUtils.getLoginResult().user.nick, text(phone, "userName"));
        String[][] ways = { { "userHeadImageLayout", "PersonalDataActivity_" }, { "settingsLayout", "SettingsActivity_" },
                { "ahoutUsLayout", "AboutUsActivity_" } };
        for (String[] way : ways) {
            phone.tap(way[0]);
            assertEquals(way[1], screen(phone));
            phone.back();
        }
    }

    /** Nick, signature and a head image from the gallery, cropped and uploaded, saved; then log out. */
    @Test
    public void personalData() throws Exception {
        logIn(phone);
        phone.tap("Me");
        phone.tap("userHeadImageLayout");
        phone.tap("userNameLayout");
        phone.type("mEditText", "Roadrunner");
        phone.tap("btn_pos");
        phone.tap("userSignatureLayout");
        phone.type("mEditText", "Eyes on the road");
        phone.tap("btn_pos");
        phone.tap("userHeadImageLayout");
        phone.tapItem("lLayout_content", 0);
        phone.answer(media("picked", "blue"));
        assertEquals("com.android.camera.action.CROP", phone.outside.peek().request.intent.getAction());
        phone.answer(media("cropped", "red"));
        phone.waitSeconds(1.5);
        phone.tap("Save");
        phone.waitSeconds(1);
        assertEquals("MainActivity_", screen(phone));
        assertEquals("Roadrunner", text(phone, "userName"));
        assertEquals("Eyes on the road", UserUtils.getLoginResult().user.usersign);
        assertTrue(UserUtils.getLoginResult().user.coverPath.contains("/FileOperate/files/"));

        phone.tap("userHeadImageLayout");
        phone.tap("logOut");
        phone.waitSeconds(1);
        assertEquals("LoginActivity_", screen(phone));
        assertNull(UserUtils.getLoginResult());
    }

    /** A switch's state is kept; Chinese is chosen and the screens come back in it. */
    @Test
    public void settings() {
        logIn(phone);
        phone.tap("Me");
        phone.tap("settingsLayout");
        boolean notify = SettingsUtils.getIsNotify(), savePhoto = SettingsUtils.getIsSavePhotoToAlbum();
        phone.tap("notifySwitch");
        phone.tap("savePhotoToAlbumSwitch");
        phone.back();
        phone.tap("settingsLayout");
        assertEquals(!notify, SettingsUtils.getIsNotify());
        assertEquals(!savePhoto, SettingsUtils.getIsSavePhotoToAlbum());

        phone.tap("languageLayout");
        phone.tapItem("lLayout_content", 1);
        assertEquals("MainActivity_", screen(phone));
        phone.tap("我的");
        phone.tap("settingsLayout");
        assertEquals("简体中文", text(phone, "languageText"));
    }

    /** The storage and cache sizes; the album cache cleared; the pie switched off. */
    @Test
    public void storageDetails() throws Exception {
        logIn(phone);
        File saved = new File(AppUtils.getImagePath(), "saved.jpg");
        Files.write(saved.toPath(), new byte[2048]);
        phone.tap("Me");
        phone.tap("settingsLayout");
        phone.tap("localStorageLayout");
        phone.waitSeconds(1);
        assertFalse(text(phone, "storageText").startsWith("0B"));
        assertEquals("2.00KB", text(phone, "albumCacheText"));
        phone.tap("albumCacheLayout");
        phone.tap("btn_pos");
        phone.waitSeconds(1);
        assertEquals("0B", text(phone, "albumCacheText"));
        assertFalse(saved.exists());
        phone.tap("showPieSwitch");
        assertEquals(View.GONE, phone.top().findViewById(com.nordarex.witscam.hsgcam.R.id.mStoragePieView).getVisibility());
    }

    /** About us shows the contact data; a new optional version offers its download page. */
    @Test
    public void aboutUsUpdate() {
        logIn(phone);
        phone.tap("Me");
        phone.tap("ahoutUsLayout");
        assertEquals("4000000000", text(phone, "telText"));
        // without the chat app, its row does nothing
        shadowOf(phone.app).checkActivities(true);
        phone.tap("qqLayout");
        shadowOf(phone.app).checkActivities(false);
        assertEquals("AboutUsActivity_", screen(phone));
        backend.release.server_version = 2;
        backend.release.must_install = 0;
        try {
            phone.tap("updateLayout");
            phone.waitSeconds(1);
            assertEquals("DVR Cam 1.0", text(phone, "txt_msg"));
            phone.tap("btn_pos");
            assertEquals(backend.release.url, phone.outside.poll().request.intent.getDataString());
        } finally {
            backend.release.server_version = 1;
        }
    }

    /** Feedback with content and a phone number is sent and the screen closes. */
    @Test
    public void feedback() {
        logIn(phone);
        phone.tap("Me");
        phone.tap("ahoutUsLayout");
        phone.tap("feedbackLayout");
        phone.type("contentEdit", "The night clips are dark");
        phone.type("phoneEdit", PHONE);
        phone.tap("submitButton");
        phone.waitSeconds(1);
        assertEquals("AboutUsActivity_", screen(phone));
        assertEquals(phone.app.getString(com.nordarex.witscam.hsgcam.R.string.me_feedback_has_seen), ShadowToast.getTextOfLatestToast());
    }

    /** Not a debug build, so an uncaught exception is written to the Log folder. */
    @Test
    public void crashLog() throws Exception {
        phone.launch();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // the system's handler would end the process after the log: here it only notes the crash
        Throwable[] passedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn[0] = ex);
        CrashHandler.getInstance().init(phone.app);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("test crash");
        });
        crashing.start();
        crashing.join();
        File[] logs = new File(AppUtils.getAppPath(), "Log").listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: test crash"));
        assertEquals("test crash", passedOn[0].getMessage());
    }
}
