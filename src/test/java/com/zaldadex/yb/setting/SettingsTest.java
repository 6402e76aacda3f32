/*
 * Robolectric tests for the settings reached from the my tab: changing the login password and the
 * phone with SMS codes, setting a pay password, editing the name, avatar and shop addresses,
 * sending feedback and reading help. Each test logs in a new user whose stored password is "pw"
 * plus the phone. The tests open screens from the intents their callers start and type into
 * fields. They submit after each step and check the toasts, the intents started next and the
 * server's records.
 */
package com.zaldadex.yb.setting;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.record;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static com.zaldadex.yb.commodity.CartTest.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.LoginAcitvity;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;

import backend.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

/** The my tab's settings: login password, phone, pay password, name and avatar, feedback, help. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Pre-incremented below, so the first test's phone is "13988800001"; the phone test reuses the
     * current value for its new number.
     */
    private static int users;
    private ApiServer server;
    private String phone;
    private Map<String, Object> user;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        phone = "1398880000" + (++users);
        user = Backend.logIn(phone);
    }

    /** The screen as its caller opens it: a plain Intent (the my tab) or the caller's recorded one. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen,
                intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        settle();
        return activity;
    }

    /** The screen that the row of 我的账户 opens. */
    private static <T extends Activity> T fromAccount(int row, Class<T> screen) throws Exception {
        AccountActivity account = open(AccountActivity.class, null);
        account.findViewById(row).performClick();
        return open(screen, started(account, screen));
    }

    private static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) throws Exception {
        // Each click is followed by settle, so the toasts and records it causes are in place
        // before the next assertion.
        screen.findViewById(id).performClick();
        settle();
    }

    private Map<String, Object> myFeedback() {
        // Returns the first feedback record of this user, or null if none is stored yet.
        return server.records("feedback").stream()
                .filter(f -> String.valueOf(user.get("id")).equals(String.valueOf(f.get("user_id")))).findFirst().orElse(null);
    }

    private static String wrong(String code) {
        // Any six digits other than the real code: "000000", or "111111" when the code happens to
        // be "000000".
        return code.equals("000000") ? "111111" : "000000";
    }

    /** LoginAcitvity from the intent, with the phone and password; answers the screen it opens, or null. */
    private static Intent logIn(Intent intent, String phone, String password) throws Exception {
        LoginAcitvity login = open(LoginAcitvity.class, intent);
        type(login, R.id.tv_phone, phone);
        type(login, R.id.tv_password, password);
        click(login, R.id.btn_login);
        // Null means the login screen started nothing, that is, the login was refused.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void loginPasswordIsChangedWithACodeThenTheUserLogsInAgain() throws Exception {
        LoginPassword1 first = fromAccount(R.id.account_password, LoginPassword1.class);
        assertEquals(phone, text(first, R.id.get_phone));
        // Going on with no code only shows a toast.
        click(first, R.id.password_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(first, R.id.send_code);
        assertEquals("短信已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        // The code the backend sent to the phone is read back, so the test can type both the wrong
        // and the right value.
        String code = Backend.codeFor(phone);
        type(first, R.id.code, wrong(code));
        click(first, R.id.password_next);
        assertNull(shadowOf(first).getNextStartedActivity());
        type(first, R.id.code, code);
        click(first, R.id.password_next);
        Intent toSecond = started(first, LoginPassword2.class);
        // The verified code is passed to the second step as an extra.
        assertEquals(code, toSecond.getStringExtra("code"));

        LoginPassword2 second = open(LoginPassword2.class, toSecond);
        // An empty password and an empty confirmation get the same toast; a mismatch gets its own.
        String[][] refused = {{"", ""}, {"newpw1", ""}, {"newpw1", "newpw2"}};
        String[] toasts = {"请输入密码", "请输入密码", "两次输入的密码不一致"};
        for (int i = 0; i < refused.length; i++) {
            type(second, R.id.password, refused[i][0]);
            type(second, R.id.confirm_password, refused[i][1]);
            click(second, R.id.submit);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // The stored password is unchanged after all three refusals.
        assertEquals("pw" + phone, record(server, "user", user.get("id")).get("password"));
        // Only the confirmation is retyped; the password field still holds "newpw1" from the last
        // refused pair.
        type(second, R.id.confirm_password, "newpw1");
        click(second, R.id.submit);
        assertEquals("newpw1", record(server, "user", user.get("id")).get("password"));
        Intent toLogin = started(second, LoginAcitvity.class);
        assertTrue(second.isFinishing());
        // Success clears the locally stored user id, and the next screen is the login.
        assertEquals("", Preference.instance(second).getUserId());
        String[] answer = new String[1];   // the server has ended the session too
        // The callback's message shows whether the server still accepts the old session.
        HttpUtil.baseinfo(second, (ret, msg) -> answer[0] = msg.toString());
        settle();
        assertTrue(answer[0], answer[0].contains("请先登录"));

        // The old password no longer logs in, and the new one leads to MainActivity.
        assertNull(logIn(toLogin, phone, "pw" + phone));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), logIn(toLogin, phone, "newpw1").getComponent().getClassName());
    }

    @Test
    public void phoneIsChangedInThreeStepsAndTheNewPhoneLogsIn() throws Exception {
        MobliePhonefirst first = fromAccount(R.id.account_mobile, MobliePhonefirst.class);
        // A 5-digit number is refused before any code is sent.
        type(first, R.id.get_phone, "12345");
        click(first, R.id.mobile_send);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(first, R.id.get_phone, phone);
        click(first, R.id.mobile_send);
        type(first, R.id.tv_code, Backend.codeFor(phone));
        click(first, R.id.password_next);
        MobliePhoneSecond second = open(MobliePhoneSecond.class, started(first, MobliePhoneSecond.class));

        // The new phone is built from the counter's current value, e.g. "15977700001" while the
        // old phone is "13988800001".
        String newPhone = "1597770000" + users;
        String[] refused = {"", "12345"};
        String[] toasts = {"请输入手机号码", "请输入正确的手机号码"};
        for (int i = 0; i < refused.length; i++) {
            type(second, R.id.tv_phone, refused[i]);
            click(second, R.id.password2_next);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // The stored mobile stays the old one until a valid new number is submitted.
        assertEquals(phone, record(server, "user", user.get("id")).get("mobile"));
        type(second, R.id.tv_phone, newPhone);
        click(second, R.id.password2_next);
        // The test waits until the next activity is queued; peekNextStartedActivity leaves it
        // there for started to read.
        Backend.waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(newPhone, record(server, "user", user.get("id")).get("mobile"));
        MobliePhoneThree third = open(MobliePhoneThree.class, started(second, MobliePhoneThree.class));
        assertEquals(newPhone, text(third, R.id.tv_phone));
        click(third, R.id.phone_done);
        AccountActivity account = open(AccountActivity.class, started(third, AccountActivity.class));
        assertEquals(newPhone, text(account, R.id.mobliephone));

        // The new phone's first login creates its chat account, then logs in.
        LoginAcitvity login = open(LoginAcitvity.class, null);
        type(login, R.id.tv_phone, newPhone);
        // The password does not change with the phone, so the new phone logs in with the old "pw"
        // password.
        type(login, R.id.tv_password, "pw" + phone);
        click(login, R.id.btn_login);
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payPasswordIsSetAfterTheCodeOfTheUsersPhone() throws Exception {
        PayCheckActivity1 first = fromAccount(R.id.account_pay, PayCheckActivity1.class);
        assertEquals(phone, text(first, R.id.get_phone));
        // tv_code is the send-code control here, so the code exists before it is read back.
        click(first, R.id.tv_code);
        String code = Backend.codeFor(phone);
        type(first, R.id.code, wrong(code));
        click(first, R.id.next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(first, R.id.code, code);
        click(first, R.id.next);
        Intent toSecond = started(first, PayCheckActivity2.class);
        assertEquals(code, toSecond.getStringExtra("code"));

        PayCheckActivity2 second = open(PayCheckActivity2.class, toSecond);
        // A missing confirmation and a mismatch each have their own toast.
        String[][] refused = {{"123456", ""}, {"123456", "654321"}};
        String[] toasts = {"密码不能为空", "两次密码不一致"};
        for (int i = 0; i < refused.length; i++) {
            type(second, R.id.password, refused[i][0]);
            type(second, R.id.confirm_password, refused[i][1]);
            click(second, R.id.submit);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // No pay password is stored until the second step succeeds.
        assertNull(record(server, "user", user.get("id")).get("pay_password"));
        // Only the confirmation is retyped; the password field still holds "123456".
        type(second, R.id.confirm_password, "123456");
        click(second, R.id.submit);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());
        assertEquals("123456", record(server, "user", user.get("id")).get("pay_password"));
    }

    @Test
    public void nameAndAvatarAreChangedFromPersonalInfoAndShopAddressesKeepTheirOwnValues() throws Exception {
        PersonalActivity personal = open(PersonalActivity.class, null);
        assertEquals(phone, text(personal, R.id.user_name));
        personal.findViewById(R.id.personal_name).performClick();
        EditUserInfo edit = open(EditUserInfo.class, started(personal, EditUserInfo.class));
        type(edit, R.id.et_name, "新名字");
        click(edit, R.id.share_right);
        assertEquals("新名字", record(server, "user", user.get("id")).get("name"));
        // Saving the name starts PersonalActivity again, which shows the new name.
        assertEquals("新名字", text(open(PersonalActivity.class, started(edit, PersonalActivity.class)), R.id.user_name));

        // 头像: the gallery answers a picture, the system cropper writes its square, then the upload.
        personal.findViewById(R.id.personal_head).performClick();
        // The avatar row starts a gallery pick for a result; the result is fed back by hand below.
        ShadowActivity.IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        // The picked image starts a crop request, whose output extra names the file the cropper
        // would write.
        ShadowActivity.IntentForResult crop = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(chosen, crop.intent.getData());
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            // The file is written as the cropper would: a 300 × 300 JPEG at quality 90, after
            // creating its folder.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no data; the screen reads the output file and uploads it.
        shadowOf(personal).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitForToast("头像已更新");
        String headimg = (String) record(server, "user", user.get("id")).get("headimg");
        // The stored headimg URL must serve exactly the bytes of the cropped file.
        try (InputStream in = new URL(headimg).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }

        // the shop's delivery and return addresses are two values
        String[][] addresses = {{"address_send", "收货地址一号"}, {"address_back", "退货地址二号"}};
        for (String[] address : addresses) {
            edit = open(EditUserInfo.class, new Intent(RuntimeEnvironment.getApplication(), EditUserInfo.class)
                    .putExtra("type", address[0]));
            type(edit, R.id.et_name, address[1]);
            click(edit, R.id.share_right);
            assertTrue(edit.isFinishing());
        }
        // Both shop addresses are kept in local preferences, each under its own key, so one does
        // not overwrite the other.
        assertEquals("收货地址一号", Preference.instance(edit).getShopAddress());
        assertEquals("退货地址二号", Preference.instance(edit).getShopBackAddress());
    }

    @Test
    public void feedbackNeedsContentAndAnAddressAndIsStored() throws Exception {
        FeedBackActivity feedback = open(FeedBackActivity.class, null);
        // Each refusal shows a toast and stores nothing, which myFeedback's null confirms.
        click(feedback, R.id.submit);
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.details, "闪退了");
        click(feedback, R.id.submit);
        assertEquals("请填写联系地址", ShadowToast.getTextOfLatestToast());
        assertNull(myFeedback());
        type(feedback, R.id.address, "me@example.com");
        click(feedback, R.id.submit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // The contact text is stored in the record's email field.
        assertEquals("闪退了", myFeedback().get("content"));
        assertEquals("me@example.com", myFeedback().get("email"));
    }

    @Test
    public void helpRowsShowTheTextTheServerKeeps() throws Exception {
        // Help texts are server records, each with a title and content.
        server.put("help", map("title", "网一网介绍", "content", "网一网是一个购物平台"));
        server.put("help", map("title", "关于网一网", "content", "版本 1.0"));
        SettingHelp help = open(SettingHelp.class, null);
        int[] rows = {R.id.introduce, R.id.set_account};
        String[] texts = {"网一网是一个购物平台", "版本 1.0"};
        for (int i = 0; i < rows.length; i++) {
            // Each row opens a dialog whose message is the content of its matching record.
            click(help, rows[i]);
            assertEquals(texts[i], ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
                    .getText().toString());
        }
    }
}
