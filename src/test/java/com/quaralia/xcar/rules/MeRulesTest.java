package com.quaralia.xcar.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaralia.xcar.AppHarness;
import com.quaralia.xcar.jobs.MeTest;
import com.quaralia.xcar.utils.SettingsUtils;
import com.nordarex.witscam.hsgcam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/** The rules under the Me jobs: feedback's field checks, kept settings and language, update branches, cache clearing. */
public class MeRulesTest extends AppHarness {

    private String text(String id) {
        return ((android.widget.TextView) phone.find(id)).getText().toString();
    }

    private String string(int id) {
        return phone.app.getString(id);
    }

    /** Blank content, then a phone that is no mainland mobile number: a hint each, nothing sent, the screen stays. */
    @Test
    public void feedbackChecks() {
        MeTest.logIn(phone);
        phone.tap("Me");
        phone.tap("ahoutUsLayout");
        phone.tap("feedbackLayout");
        String[][] cases = { { "   ", "13700000020", string(R.string.me_feedback_enter_content_hint) },
                { "Blurry", "", string(R.string.me_feedback_phone_hint) },
                { "Blurry", "1370000002", string(R.string.me_feedback_phone_hint) },
                { "Blurry", "12700000020", string(R.string.me_feedback_phone_hint) } };
        for (String[] c : cases) {
            ShadowToast.reset();
            phone.type("contentEdit", c[0]);
            phone.type("phoneEdit", c[1]);
            phone.tap("submitButton");
            phone.waitSeconds(0.3);
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
            assertNull(phone.dialog());
            assertEquals("FeedbackActivity_", phone.top().getClass().getSimpleName());
        }
    }

    /** Reopened settings show the kept states without flipping them; each language choice is kept and shown in its language. */
    @Test
    public void settingsKeptAndLanguage() {
        MeTest.logIn(phone);
        phone.tap("Me");
        phone.tap("settingsLayout");
        phone.tap("autoDownPhotoSwitch");
        phone.tap("syncLatestVideoSwitch");
        phone.back();
        phone.tap("settingsLayout");
        phone.back();
        phone.tap("settingsLayout");
        assertTrue(SettingsUtils.getIsAutoDownPhoto());
        assertTrue(SettingsUtils.getIsSyncLatestVideo());
        assertTrue(SettingsUtils.getIsNotify());

        String[] shown = { "简体中文", "English", "Follow system" };
        String[] me = { "我的", "Me", "Me" };
        for (int choice : new int[] { 1, 2, 0 }) {
            phone.tap("languageLayout");
            phone.tapItem("lLayout_content", choice);
            phone.tap(me[(choice + 2) % 3]);
            phone.tap("settingsLayout");
            assertEquals(shown[(choice + 2) % 3], text("languageText"));
        }
    }

    /** No new version: a toast; a refused optional one: the app goes on; a refused forced one: the app ends. */
    @Test
    public void updateBranches() {
        MeTest.logIn(phone);
        phone.tap("Me");
        phone.tap("ahoutUsLayout");
        phone.tap("updateLayout");
        phone.waitSeconds(1);
        assertEquals(string(R.string.me_update_value), ShadowToast.getTextOfLatestToast());
        assertNull(phone.dialog());

        backend.release.server_version = 2;
        try {
            phone.tap("updateLayout");
            phone.waitSeconds(1);
            phone.tap("btn_neg");
            assertEquals("AboutUsActivity_", phone.top().getClass().getSimpleName());

            backend.release.must_install = 1;
            phone.tap("updateLayout");
            phone.waitSeconds(1);
            assertEquals(0, exitStatus(() -> phone.tap("btn_neg")));
            assertTrue(phone.top().isFinishing());
        } finally {
            backend.release.server_version = 1;
            backend.release.must_install = 0;
        }
    }

    /** Clearing the net cache shows its size after the clearing, not before. */
    @Test
    public void netCacheClearing() {
        MeTest.logIn(phone);
        phone.waitSeconds(1);
        phone.tap("Me");
        phone.tap("settingsLayout");
        phone.tap("localStorageLayout");
        phone.waitSeconds(1);
        assertTrue(!"0B".equals(text("netCacheText")));
        phone.tap("netCacheLayout");
        phone.tap("btn_pos");
        phone.waitSeconds(1);
        assertEquals("0B", text("netCacheText"));
    }
}
