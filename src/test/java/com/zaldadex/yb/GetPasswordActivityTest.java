/*
 * Robolectric tests of the reset-password screen against the local test server from Backend. One
 * test registers a phone, requests a code, reads it from the server log and sets a new password.
 * It then checks at the login screen that the old password is refused and the new one opens
 * MainActivity. The other test checks that a second tap on the code button while it is disabled
 * sends no second code. Each test reaches the screen by clicking the login screen's
 * forget-password link and building the activity that click starts.
 */
package com.zaldadex.yb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Forgot password: a reset code, then the new password; the old one no longer logs in. */
@RunWith(RobolectricTestRunner.class)
public class GetPasswordActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test; Backend starts the server only once but repoints the app's URLs
        // and clears the saved-preferences singleton every time.
        server = Backend.start();
    }

    private static GetPasswordActivity open() throws Exception {
        LoginAcitvity login = LoginAcitvityTest.open();
        login.findViewById(R.id.tv_forgetPassword).performClick();
        // The click only records the intent, so the reset screen is built from it by hand.
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(GetPasswordActivity.class, next).setup().get();
    }

    private static int codesFor(ApiServer server, String phone) {
        int n = 0;
        for (String line : server.log()) {
            // The trailing space keeps a longer number such as 136000000021 from counting toward
            // 13600000002.
            n += line.contains("code for " + phone + " ") ? 1 : 0;
        }
        return n;
    }

    /** A finger's tap, which (unlike performClick) a disabled view does not take. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point make a click only on an enabled view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void resetsThePasswordWithTheCode() throws Exception {
        RegisterActivityTest.register("13600000001", "old001");
        GetPasswordActivity screen = open();
        assertEquals("找回密码", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // Only the phone is filled, since the code request needs nothing more.
        RegisterActivityTest.fill(screen, "13600000001", "", "", "");
        tap(screen.findViewById(R.id.code));
        RegisterActivityTest.waitForToast("短信已发送，请注意查收");
        // codeFor takes the last code logged for the phone, which is the one just sent.
        RegisterActivityTest.fill(screen, "13600000001", Backend.codeFor("13600000001"), "new001", "new001");
        screen.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginAcitvity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        LoginAcitvity login = LoginAcitvityTest.open();
        LoginAcitvityTest.logIn(login, "13600000001", "old001");
        RegisterActivityTest.waitForToast("用户名或密码错误");
        LoginAcitvityTest.logIn(login, "13600000001", "new001");
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resendIsLockedWhileTheCountdownRuns() throws Exception {
        GetPasswordActivity screen = open();
        View code = screen.findViewById(R.id.code);
        RegisterActivityTest.fill(screen, "13600000002", "", "", "");
        tap(code);
        RegisterActivityTest.waitForToast("短信已发送，请注意查收");
        assertFalse(code.isEnabled());
        tap(code);
        // A condition that is already true runs pending main-thread work once before the count is
        // taken.
        Backend.waitFor(() -> true);
        // Exactly one code line means only the first tap reached the server.
        assertEquals(1, codesFor(server, "13600000002"));
    }
}
