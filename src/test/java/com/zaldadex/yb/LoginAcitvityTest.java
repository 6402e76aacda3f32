/*
 * Tests LoginAcitvity against the backend that Backend.start prepares before each test. open()
 * builds the screen and waits until its key is stored in Preference; logIn() fills phone and
 * password and clicks the login button. Accounts are made either through the registration screens
 * with RegisterActivityTest.register or by putting a user record on the server directly. Results
 * that come back from a request are awaited with Backend.waitFor, either on a started activity or
 * on a toast text, while local field checks are asserted at once.
 */
package com.zaldadex.yb;

import static com.zaldadex.yb.commodity.CartTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zaldadex.yb.protocol.hideActivity;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

/** Logging in: the key first, the password checked by the server, the account saved. */
@RunWith(RobolectricTestRunner.class)
public class LoginAcitvityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    static LoginAcitvity open() throws Exception {
        LoginAcitvity login = Robolectric.buildActivity(LoginAcitvity.class).setup().get();
        // Every login needs the key, so no test may click before it has arrived.
        Backend.waitFor(() -> !Preference.instance(login).getKey().isEmpty());
        return login;
    }

    static void logIn(LoginAcitvity login, String phone, String password) {
        ((TextView) login.findViewById(R.id.tv_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.tv_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPasswordLogsInAndOpensMain() throws Exception {
        RegisterActivityTest.register("13700000001", "pass01");
        LoginAcitvity login = open();
        // The secret is also stored by the time the key is.
        assertFalse(Preference.instance(login).getSecret().isEmpty());
        logIn(login, "13700000001", "pass01");
        // peek leaves the intent queued, so getNextStartedActivity can still read it.
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13700000001", Preference.instance(login).getUserAccount());
        assertEquals("pass01", Preference.instance(login).getPassword());
        // A successful login stores the account, the password and a non-empty user id.
        assertFalse(Preference.instance(login).getUserId().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        RegisterActivityTest.register("13700000002", "pass02");
        LoginAcitvity login = open();
        logIn(login, "13700000002", "wrong");
        // The text comes from the server's answer; no activity is started and the screen stays
        // open.
        RegisterActivityTest.waitForToast("用户名或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aLoginRequestThatCannotConnectSaysSo() throws Exception {
        LoginAcitvity login = open();
        int closedPort;
        // Port 0 takes a free loopback port; the socket closes when the try ends, so the port has
        // no listener and the login request cannot connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // HttpUtil.url is a static shared by every request, so it is restored in finally to keep
        // later tests on the backend.
        String url = HttpUtil.url;
        HttpUtil.url = "http://127.0.0.1:" + closedPort;
        try {
            // Clears earlier toasts, so the awaited text can only come from this attempt.
            ShadowToast.reset();
            logIn(login, "13700000004", "pass04");
            RegisterActivityTest.waitForToast("连接错误，请查看网络连接");
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            HttpUtil.url = url;
        }
    }

    @Test
    public void aUserWithoutAChatAccountIsToldTheLoginFailed() throws Exception {
        // A user record made directly on the server with only a mobile and a password.
        Backend.start().put("user", map("mobile", "13700000005", "password", "pass05"));
        LoginAcitvity login = open();
        logIn(login, "13700000005", "pass05");
        // String.valueOf turns a missing toast into "null", which never starts with the prefix, so
        // the wait goes on rather than throwing.
        Backend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败："));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsToast() throws Exception {
        LoginAcitvity login = open();
        // The empty-field checks toast at once and send nothing, so no wait is needed.
        logIn(login, "", "x");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        logIn(login, "13700000003", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementLinkOpensThePrivacyAgreement() throws Exception {
        LoginAcitvity login = open();
        login.findViewById(R.id.tv_agreement).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Built from the intent the link started, so the agreement screen gets whatever extras the
        // login screen put on it.
        Activity agreement = Robolectric.buildActivity(hideActivity.class, next).setup().get();
        assertEquals("隐私协议", ((TextView) agreement.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void weChatLoginIsCancelledBySignInService() throws Exception {
        LoginAcitvity login = open();
        login.findViewById(R.id.weChat).performClick();
        // The cancel toast is the only outcome; no screen is opened.
        RegisterActivityTest.waitForToast("cancle");
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
