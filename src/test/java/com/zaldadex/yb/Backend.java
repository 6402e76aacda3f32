package com.zaldadex.yb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.utils.UploadImage;

import backend.ApiServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The tests' one helper: the backend replacement on 127.0.0.1, and waiting for its answers. */
public final class Backend {
    private static ApiServer server;

    private Backend() {
    }

    /**
     * Starts the server once, points HttpUtil and UploadImage at it and forgets the saved
     * preferences' singleton.
     */
    public static ApiServer start() throws Exception {
        if (server == null) {
            server = ApiServer.start();
        }
        HttpUtil.url = server.url();
        UploadImage.url = server.url();
        Field f = Preference.class.getDeclaredField("preference");
        f.setAccessible(true);
        f.set(null, null);
        return server;
    }

    /**
     * Puts a wrong key in the saved preferences, so the server refuses every signed request (a
     * failed answer) until restoreKey; answers the key it replaced.
     */
    public static String expireKey() {
        Preference saved = Preference.instance(RuntimeEnvironment.getApplication());
        String key = saved.getKey();
        saved.saveKey("expired");
        return key;
    }

    public static void restoreKey(String key) {
        Preference.instance(RuntimeEnvironment.getApplication()).saveKey(key);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(5);
        }
    }

    /**
     * Registers the phone and logs it in through the account screens, as a person does; answers the
     * user's record on the server.
     */
    public static Map<String, Object> logIn(String phone) throws Exception {
        RegisterActivityTest.register(phone, "pw" + phone);
        LoginAcitvity login = LoginAcitvityTest.open();
        LoginAcitvityTest.logIn(login, phone, "pw" + phone);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
        for (Map<String, Object> user : server.records("user")) {
            if (phone.equals(user.get("mobile"))) {
                return user;
            }
        }
        throw new AssertionError("no user " + phone);
    }

    /** The last code that the server logged for the phone ("code for PHONE is CODE"). */
    public static String codeFor(String phone) {
        String code = null;
        List<String> log = server.log();
        Pattern p = Pattern.compile("code for " + phone + " is (\\d+)");
        for (String line : log) {
            Matcher m = p.matcher(line);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }
}
