/*
 * Unit tests of NetListener and UserUtils, plus the login and register screens' field checks. A
 * listener subclass records each callback as a string in heard. The reply and error helpers feed
 * it a JSON reply or a Throwable followed by onFinished, and return the latest toast; heard then
 * asserts the exact order and clears the list. One Cancelable stands for the request of every
 * listener in a test, so a cancel in one step is seen by listeners built later. The expected
 * orders show finish before succ or fail for replies, but after the failure for transport errors.
 */
package com.quaralia.xcar.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quaralia.xcar.AppHarness;
import com.quaralia.xcar.app.BaseApplication;
import com.quaralia.xcar.model.LoginResultModel;
import com.quaralia.xcar.net.NetListener;
import com.quaralia.xcar.utils.UserUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.ex.HttpRedirectException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** NetListener's handling of server codes, transport errors and cancelling; the login state; the account fields' checks. */
public class AccountRulesTest extends AppHarness {

    /**
     * Callback names in arrival order; the heard check empties it so each check sees only its own
     * calls.
     */
    private final List<String> heard = new ArrayList<>();
    private boolean cancelled;
    /**
     * Shared by every listener built from this test instance; cancel only sets the flag, and the
     * test must reset it by hand.
     */
    private final Callback.Cancelable request = new Callback.Cancelable() {
        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    };

    private NetListener listener(Context context, boolean hideErrors) {
        // The third argument is true exactly when no context is given; the cancelling test passes
        // a real screen to get a loading dialog.
        return new NetListener(context, request, context == null, hideErrors) {
            @Override
            public void onFinish() {
                heard.add("finish");
            }

            @Override
            public void onSucc(JSONObject response) {
                heard.add("succ");
            }

            @Override
            public void onFail(long code, String msg) {
                heard.add(code + " " + msg);
            }
        };
    }

    /** What the listener heard from a reply and then the end of the request, and the toast shown. */
    private String reply(NetListener listener, String json) throws Exception {
        // Resetting first makes a null result mean this reply showed no toast, not that none was
        // ever shown.
        ShadowToast.reset();
        listener.onSuccess(new JSONObject(json));
        listener.onFinished();
        return ShadowToast.getTextOfLatestToast();
    }

    private String error(NetListener listener, Throwable ex) {
        ShadowToast.reset();
        listener.onError(ex, false);
        listener.onFinished();
        return ShadowToast.getTextOfLatestToast();
    }

    private void heard(String... expected) {
        assertEquals(Arrays.asList(expected), heard);
        heard.clear();
    }

    @Test
    public void serverCodes() throws Exception {
        // Code 0 succeeds with no toast, and a body with no code field at all also reaches onSucc.
        assertNull(reply(listener(null, false), "{\"code\":0}"));
        heard("finish", "succ");
        reply(listener(null, false), "{\"userid\":1}");
        heard("finish", "succ");
        // Any other code reaches onFail with the server's msg. The same msg is the toast unless
        // hideErrors is true, which keeps the onFail call but drops the toast.
        assertEquals("Wrong password", reply(listener(null, false), "{\"code\":40027,\"msg\":\"Wrong password\"}"));
        heard("finish", "40027 Wrong password");
        assertNull(reply(listener(null, true), "{\"code\":40027,\"msg\":\"Wrong password\"}"));
        heard("finish", "40027 Wrong password");
    }

    @Test
    public void code499ClearsTheUserAndOpensLogin() throws Exception {
        UserUtils.setLoginResult(user(7, "token"));
        UserUtils.setLastLoginUserPhone("13800000021");
        // The toast shows even with hideErrors true, and its text is the app's own, not the
        // server's msg.
        assertEquals("Your account has logged in on another device, please log in again",
                reply(listener(null, true), "{\"code\":499,\"msg\":\"Please log in again\"}"));
        // Only finish is heard: code 499 reaches neither onSucc nor onFail.
        heard("finish");
        assertFalse(UserUtils.isLogined());
        // Clearing the login keeps the last phone number.
        assertEquals("13800000021", UserUtils.getLastLoginUserPhone());
        Intent next = shadowOf(phone.app).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith(".LoginActivity_"));
        // The login screen is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void transportErrors() {
        // Transport errors reach onFail with code -1 and a message chosen by exception type:
        // HttpException gives the network message, HttpRedirectException the redirect message and
        // anything else the unknown message.
        assertEquals("Network error, please check your connection", error(listener(null, false), new HttpException(500, "")));
        heard("-1 Network error, please check your connection", "finish");
        assertEquals("Request redirected, please try again", error(listener(null, false), new HttpRedirectException(302, "", "")));
        heard("-1 Request redirected, please try again", "finish");
        // hideErrors drops the toast, but onFail still receives the unknown-error message.
        assertNull(error(listener(null, true), new IOException()));
        heard("-1 Unknown error, please try again", "finish");
    }

    @Test
    public void cancelling() throws Exception {
        // closing the loading dialog cancels the request
        Activity screen = phone.launch();
        // With a screen, onStarted shows a loading dialog, and pressing back closes it and cancels
        // the shared request.
        NetListener listener = listener(screen, false);
        listener.onStarted();
        assertNotNull(phone.dialog());
        phone.back();
        assertTrue(request.isCancelled());
        // a cancelled request's reply and errors reach no one
        assertNull(reply(listener(null, false), "{\"code\":0}"));
        assertNull(error(listener(null, false), new HttpException(500, "")));
        heard("finish");
        ShadowToast.reset();
        // onCancelled shows its own toast, whichever listener it is called on.
        listener(null, false).onCancelled(new Callback.CancelledException("cancelled"));
        assertEquals("Request cancelled", ShadowToast.getTextOfLatestToast());
        // on the camera's Wi-Fi a request is cancelled as it starts, and ends there with no loading dialog
        cancelled = false;
        // The connected flag is set only around onStarted and put back before the checks.
        BaseApplication.app.mConnect.setConnected(true);
        listener(screen, false).onStarted();
        BaseApplication.app.mConnect.setConnected(false);
        assertTrue(request.isCancelled());
        heard("finish");
        assertNull(phone.dialog());
    }

    @Test
    public void loginState() {
        // isLogined needs a nonzero userid and a non-blank token, so userid 0 or a token of one
        // space both count as logged out.
        UserUtils.clear();
        assertFalse(UserUtils.isLogined());
        UserUtils.setLoginResult(user(0, "token"));
        assertFalse(UserUtils.isLogined());
        UserUtils.setLoginResult(user(7, " "));
        assertFalse(UserUtils.isLogined());
        UserUtils.setLoginResult(user(7, "token"));
        assertTrue(UserUtils.isLogined());
        UserUtils.clear();
        assertFalse(UserUtils.isLogined());
        // clear leaves no stored result, not just a logged-out state.
        assertNull(UserUtils.getLoginResult());
    }

    @Test
    public void accountFieldChecks() {
        UserUtils.clear();
        phone.launch();
        phone.tap("skip");
        // A name of one space is treated as empty.
        phone.type("nameEdit", " ");
        assertEquals("Please enter your account", toastOf("loginButton"));
        phone.tap("register");
        // Each number is refused: empty, 10 digits, 12 digits, 11 digits with 2 as the second
        // digit, and one that starts with 2 and ends in a letter; the assert message names the
        // failing number.
        for (String number : new String[] { "", "1380000000", "138000000001", "12800000000", "2380000000a" }) {
            phone.type("phoneEdit", number);
            assertEquals(number, "Please enter a valid phone number", toastOf("getAuthCodeButt"));
        }
        // The register checks run in order: password, then code, then whether a code was
        // requested, so a typed code with no request is refused last.
        phone.type("passEdit", " ");
        assertEquals("Please enter a password", toastOf("registerButton"));
        phone.type("passEdit", "secret1");
        assertEquals("Please enter the verification code", toastOf("registerButton"));
        phone.type("authCodeEdit", "123456");
        assertEquals("Please get a verification code first", toastOf("registerButton"));
    }

    private String toastOf(String button) {
        ShadowToast.reset();
        phone.tap(button);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Only userid and usertoken are set; the model's other fields keep their defaults.
     */
    private static LoginResultModel user(long userid, String token) {
        LoginResultModel user = new LoginResultModel();
        user.userid = userid;
        user.usertoken = token;
        return user;
    }
}
