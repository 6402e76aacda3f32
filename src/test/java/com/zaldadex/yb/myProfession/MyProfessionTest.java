/*
 * Robolectric tests drive the profession screen and the screens it opens against a backend started
 * for each test. Each test logs in under its own phone number. Taps and confirms return the Intent
 * that a screen started, and `build` turns that Intent into a live activity, so each test follows
 * the app's navigation from one screen to the next. The first test checks that the store and
 * school rows show a dialog until matching records exist. The second fills and submits the school
 * form with a location fix and a cropped logo, then finds the school in the manager and the train
 * list. The third opens each role area's tiles.
 */
package com.zaldadex.yb.myProfession;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.row;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static com.zaldadex.yb.commodity.CartTest.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.zaldadex.yb.Backend;
import com.zaldadex.yb.R;
import com.zaldadex.yb.homepage.openStore.RealName;
import com.zaldadex.yb.myProfession.consulant.Consulant;
import com.zaldadex.yb.myProfession.consulant.ConsulantTopic;
import com.zaldadex.yb.myProfession.consulant.Finance;
import com.zaldadex.yb.myProfession.consulant.Homepage;
import com.zaldadex.yb.myProfession.consulant.HomepageSetting;
import com.zaldadex.yb.myProfession.consulant.Information;
import com.zaldadex.yb.myProfession.consulant.Order_manager;
import com.zaldadex.yb.myProfession.driverSchool.DriverSchoolManager;
import com.zaldadex.yb.myStore.StoreManager;
import com.zaldadex.yb.train.TrainActivity;
import com.zaldadex.yb.train.driverSchool.OpenDriverSchool;

import backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** My profession (FragmentMy's 我的职业): my store's and my school's entries, opening a school, the role areas. */
@RunWith(RobolectricTestRunner.class)
public class MyProfessionTest {
    /**
     * Shared by every test in the class and bumped in `setUp` before use, so the first test logs
     * in as "1366600000" + 1 = "13666000001" and later tests get new numbers and accounts.
     */
    private static int users;
    private ApiServer server;
    /**
     * The login answer's id is kept as an `Object`; `mine` compares it through `String.valueOf`,
     * so a numeric id and a string `user_id` still match.
     */
    private Object me;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        me = Backend.logIn("1366600000" + (++users)).get("id");
    }

    @After
    public void clearFix() {
        // The fix is a JVM-wide system property, so it would outlive the school test and feed a
        // preset location to any later screen if not cleared here.
        System.clearProperty(LocationClient.FIX_PROPERTY);
    }

    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * `setup()` runs the whole create-start-resume lifecycle, and `settle` lets the requests the
     * screen sent on start be answered before the caller asserts anything.
     */
    private static <T extends Activity> T build(Class<T> screen, Intent intent) throws Exception {
        T shown = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return shown;
    }

    /** MyProfession as FragmentMy's row 我的职业 opens it: no extras. */
    private static MyProfession profession() throws Exception {
        return build(MyProfession.class, new Intent(RuntimeEnvironment.getApplication(), MyProfession.class));
    }

    /** Taps the row; once the server has answered, the screen it opened (or null). */
    private static Intent tap(Activity screen, int row) throws Exception {
        // `getNextStartedActivity` consumes the queued Intent, so each tap sees only what its own
        // click started; it is null when the click showed a dialog instead.
        screen.findViewById(row).performClick();
        settle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Confirms the latest dialog (去认证 / 去完善): the screen it opens. */
    private static Intent confirm(Activity screen) {
        // Idling the main looper runs the work the positive button posts, so the Intent it starts
        // is queued before it is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void storeAndSchoolRowsOpenTheirManagerOrTheSignUpAndRoleRowsOpenTheirArea() throws Exception {
        MyProfession screen = profession();
        assertNull(tap(screen, R.id.rl1));   // no shop: a dialog first
        assertEquals(RealName.class.getName(), confirm(screen).getComponent().getClassName());
        assertNull(tap(screen, R.id.rl_driver));   // no school: 您的账号还未开通我的驾校功能
        assertEquals(OpenDriverSchool.class.getName(), confirm(screen).getComponent().getClassName());

        // The same screen instance, never rebuilt, now opens the managers, so the shop and school
        // checks must happen at tap time, not when the screen was built.
        server.put("shop", map("user_id", me, "shop_name", "我的小店"));
        server.put("school", map("user_id", me, "school_name", "我的驾校"));
        assertEquals(StoreManager.class.getName(), tap(screen, R.id.rl1).getComponent().getClassName());
        assertEquals(DriverSchoolManager.class.getName(), tap(screen, R.id.rl_driver).getComponent().getClassName());

        // The rows map by index to the "type" extra: rl2 gives "consulant", rl3 "teacher" and rl4
        // "worker". All three open the one `Consulant` screen, which the extra tells apart.
        int[] rows = {R.id.rl2, R.id.rl3, R.id.rl4};
        String[] types = {"consulant", "teacher", "worker"};
        for (int i = 0; i < rows.length; i++) {
            Intent area = tap(screen, rows[i]);
            assertEquals(Consulant.class.getName(), area.getComponent().getClassName());
            assertEquals(types[i], area.getStringExtra("type"));
        }
    }

    @Test
    public void openingASchoolSendsTheFormLocationAndLogoThenTheSchoolIsManagedAndListed() throws Exception {
        // Granted up front so the location and image-picking paths run without a permission
        // request that nothing here would answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // The fix reads as latitude, longitude, city and address. The stored school later expects
        // latitude "30.0", longitude "120.0" and the fourth field as its address.
        System.setProperty(LocationClient.FIX_PROPERTY, "30.0,120.0,杭州市,杭州市文三路1号");
        MyProfession screen = profession();
        tap(screen, R.id.rl_driver);
        OpenDriverSchool open = build(OpenDriverSchool.class, confirm(screen));
        open.findViewById(R.id.store_iv11).performClick();   // 定位: the fix fills the address
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("杭州市文三路1号", text(open, R.id.tv_shandetail));
        ((EditText) open.findViewById(R.id.tv_shopname)).setText("文三驾校");
        ((EditText) open.findViewById(R.id.tv_address_begin)).setText("8:00-18:00");
        ((EditText) open.findViewById(R.id.tv_address_service)).setText("0571-1234");
        // Submitting without an introduction must stop at the toast. `settle` then gives any
        // request time to land, and the empty `mine("school")` shows nothing was stored.
        open.findViewById(R.id.share_right).performClick();
        assertEquals("请输入驾校介绍", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(mine("school").isEmpty());
        ((TextView) open.findViewById(R.id.tv_details)).setText("三十年老校");

        // logo: 从相册里选择, then the system cropper writes its square
        open.findViewById(R.id.driver_img).performClick();
        // `btnTop` of the photo dialog starts an `ACTION_PICK` for a result. Answering it with a
        // content URI makes the screen start the crop request that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTop).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(open).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(open).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        ShadowActivity.IntentForResult crop = shadowOf(open).getNextStartedActivityForResult();
        // The test itself writes the file the cropper would, a 300×300 JPEG, at the path the crop
        // Intent named in `EXTRA_OUTPUT`. It creates the parent directories first, since that
        // folder may not exist yet.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no data, so the screen has to pick up the logo from the output
        // path it chose, not from the result Intent.
        shadowOf(open).receiveResult(crop.intent, Activity.RESULT_OK, null);

        open.findViewById(R.id.share_right).performClick();
        // Submitting uploads and saves through the server off the main thread, so the test polls
        // for the toast; the activity finishing confirms the screen closed on success.
        waitForToast("提交成功");
        assertTrue(open.isFinishing());
        Map<String, Object> school = mine("school").get(0);
        // Only these seven fields are compared, by building a matching map from the stored record,
        // so extra fields the server adds do not matter.
        assertEquals(map("school_name", "文三驾校", "address", "杭州市文三路1号", "business_time", "8:00-18:00",
                "tele", "0571-1234", "brand_remark", "三十年老校", "latitude", "30.0", "longitude", "120.0"),
                map("school_name", school.get("school_name"), "address", school.get("address"),
                        "business_time", school.get("business_time"), "tele", school.get("tele"),
                        "brand_remark", school.get("brand_remark"), "latitude", school.get("latitude"),
                        "longitude", school.get("longitude")));
        // The logo field holds a URL the backend serves; its bytes must equal the cropped file's,
        // so the upload sends that exact file.
        try (InputStream in = new URL((String) school.get("school_logo")).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }

        // With a school record now present, the `rl_driver` tap goes straight to the manager,
        // which shows the submitted name.
        DriverSchoolManager manager = build(DriverSchoolManager.class, tap(screen, R.id.rl_driver));
        assertEquals("文三驾校", text(manager, R.id.shop_name));
        // `TrainActivity` is built without extras; the new school is expected as the first row of
        // its list.
        ListView listed = build(TrainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TrainActivity.class)).findViewById(R.id.listview);
        assertEquals("文三驾校", text(row(listed, 0), R.id.name));
        assertEquals("杭州市文三路1号", text(row(listed, 0), R.id.address));
    }

    @Test
    public void aRoleAreasTilesOpenItsTopicsOrdersMessagesIncomeAndPages() throws Exception {
        // rl3 is the teacher row, so the area's title and its income tile use the teacher's
        // wording.
        Consulant area = build(Consulant.class, tap(profession(), R.id.rl3));
        assertEquals("我是老师", text(area, R.id.title));
        assertEquals("老师收入", text(area, R.id.tv4));
        // The tiles map by index to a screen class and its title. `Finance` shows its title in
        // `share_text`, not `title`, hence the check in the loop.
        int[] tiles = {R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4, R.id.rl5, R.id.rl6};
        Class<?>[] screens = {ConsulantTopic.class, Order_manager.class, Information.class, Finance.class,
                Homepage.class, HomepageSetting.class};
        String[] titles = {"话题管理", "我的订单", "消息查看", "老师收入", "我的主页", "主页设置"};
        for (int i = 0; i < tiles.length; i++) {
            Intent intent = tap(area, tiles[i]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity shown = build(screens[i].asSubclass(Activity.class), intent);
            assertEquals(titles[i], text(shown, screens[i] == Finance.class ? R.id.share_text : R.id.title));
        }
        // the consultant's and the worker's 收入 tiles show their own income
        int[] areas = {R.id.rl2, R.id.rl4};
        String[] incomes = {"顾问收入", "师傅收入"};
        // Each pass builds a fresh profession screen: rl2 opens the consultant area and rl4 the
        // worker's, and in each area tile rl4 opens `Finance` with that role's income title.
        for (int i = 0; i < areas.length; i++) {
            Consulant other = build(Consulant.class, tap(profession(), areas[i]));
            assertEquals(incomes[i], text(build(Finance.class, tap(other, R.id.rl4)), R.id.share_text));
        }
    }

    /** The logged-in user's records of the kind. */
    private List<Map<String, Object>> mine(String kind) {
        // Keeps the records whose `user_id`, compared as strings, equals this test's user; returns
        // an empty list when there are none.
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> r : server.records(kind)) {
            if (String.valueOf(me).equals(String.valueOf(r.get("user_id")))) {
                mine.add(r);
            }
        }
        return mine;
    }
}
