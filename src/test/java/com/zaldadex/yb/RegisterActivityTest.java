/*
 * Tests registration by SMS code, reaching RegisterActivity as the app does. open() builds
 * LoginAcitvity, waits for its key, clicks the register link and builds RegisterActivity from the
 * intent that click started. fill() sets the four fields, askCode() requests a code and reads back
 * the code Backend recorded for that phone, and register() runs the whole flow, including the
 * submit, and drains the login intent it starts. The static helpers are also used by
 * LoginAcitvityTest. The tests cover the local field checks, the server's error messages and the
 * user record the server stores.
 */
package com.zaldadex.yb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zaldadex.yb.protocol.RegisterProtocol;
import com.zaldadex.yb.utils.Preference;

import backend.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Registering with an SMS code, reached as the app reaches it: the login screen's 注册 link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * The server returned by Backend.start; its user records are read to check what registration
     * stored.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    static RegisterActivity open() throws Exception {
        LoginAcitvity login = Robolectric.buildActivity(LoginAcitvity.class).setup().get();
        // Same wait as LoginAcitvityTest.open: the login screen must hold its key before moving
        // on.
        Backend.waitFor(() -> !Preference.instance(login).getKey().isEmpty());
        login.findViewById(R.id.tv_register).performClick();
        // The screen is built from the started intent, so it gets whatever extras the login screen
        // put on it.
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    static void fill(Activity screen, String phone, String code, String password, String password2) {
        ((TextView) screen.findViewById(R.id.tv_phone)).setText(phone);
        ((TextView) screen.findViewById(R.id.tv_code)).setText(code);
        ((TextView) screen.findViewById(R.id.tv_password)).setText(password);
        ((TextView) screen.findViewById(R.id.tv_password2)).setText(password2);
    }

    static void waitForToast(String text) throws InterruptedException {
        // Compares with equals, so a null latest toast never matches and the wait continues.
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks a code for the phone and answers it as the server logged it. */
    static String askCode(RegisterActivity screen, String phone) throws InterruptedException {
        fill(screen, phone, "", "", "");
        screen.findViewById(R.id.send_code).performClick();
        // Waiting for the sent toast means the code is recorded before Backend.codeFor is called.
        waitForToast("短信已发送，请注意查收");
        return Backend.codeFor(phone);
    }

    /** Registers the phone through the screens; the app then shows the login screen. */
    static void register(String phone, String password) throws Exception {
        RegisterActivity screen = open();
        // askCode runs first because it is an argument. It fills the fields itself with only the
        // phone, and fill then writes all four real values over them.
        fill(screen, phone, askCode(screen, phone), password, password);
        screen.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Takes the started login intent out of the queue, so it is not taken later as another
        // screen's start.
        shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void registersWithTheCodeAndOpensLogin() throws Exception {
        RegisterActivity screen = open();
        // "12345" fails the phone check on the screen, so no code is sent and codeFor finds none.
        fill(screen, "12345", "", "", "");
        screen.findViewById(R.id.send_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.codeFor("12345"));

        String code = askCode(screen, "13900000001");
        fill(screen, "13900000001", code, "secret1", "secret1");
        screen.findViewById(R.id.btn_login).performClick();
        waitForToast("注册成功");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginAcitvity.class.getName(), next.getComponent().getClassName());
        // The last user record is the newest, so it is the one this registration made.
        Map<String, Object> user = server.records("user").get(server.records("user").size() - 1);
        assertEquals("13900000001", user.get("mobile"));
        assertEquals("app", user.get("register_type"));
        assertEquals("", user.get("invite_code"));
    }

    @Test
    public void eachCheckToastsAndSendsNothing() throws Exception {
        RegisterActivity screen = open();
        // Each row holds phone, code, password, repeated password and the expected toast. Past the
        // first row the phone and code are filled in, and each row then breaks one more rule.
        String[][] cases = {
                {"", "1", "a", "a", "手机号不能为空"},
                {"13900000002", "", "a", "a", "验证码不能为空"},
                {"13900000002", "1", "", "a", "密码不能为空"},
                {"13900000002", "1", "a b", "a b", "密码不能包含有空格字符"},
                {"13900000002", "1", "abc", "abd", "两次密码不一致"},
        };
        // The user count before the attempts must match the count after them, since no attempt may
        // reach the server.
        int users = server.records("user").size();
        for (String[] c : cases) {
            fill(screen, c[0], c[1], c[2], c[3]);
            screen.findViewById(R.id.btn_login).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // The always-true condition gives any pending work a chance to finish before the records
        // are counted.
        Backend.waitFor(() -> true);
        assertEquals(users, server.records("user").size());
    }

    @Test
    public void wrongCodeAndRegisteredPhoneShowTheServersMessage() throws Exception {
        // The phone is registered first, so the second attempt with a valid code hits the
        // already-registered check.
        register("13900000003", "secret3");
        RegisterActivity screen = open();
        fill(screen, "13900000003", askCode(screen, "13900000003"), "x1", "x1");
        screen.findViewById(R.id.btn_login).performClick();
        waitForToast("该手机号已注册");

        String code = askCode(screen, "13900000004");
        // Picks a code certain to differ from the one sent: "111111" if the sent code is "000000",
        // otherwise "000000".
        fill(screen, "13900000004", code.equals("000000") ? "111111" : "000000", "x1", "x1");
        screen.findViewById(R.id.btn_login).performClick();
        waitForToast("验证码错误");
    }

    @Test
    public void agreementLinkOpensTheRegisterAgreement() throws Exception {
        RegisterActivity screen = open();
        screen.findViewById(R.id.tv_agreement).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        Activity agreement = Robolectric.buildActivity(RegisterProtocol.class, next).setup().get();
        assertEquals("注册协议", ((TextView) agreement.findViewById(R.id.title)).getText().toString());
    }
}
