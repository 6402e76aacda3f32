/*
 * Tests the school owner's side under Robolectric, starting each flow from DriverSchoolManager and
 * building whatever screen a tapped row launches. setUp logs in a new owner with one stored
 * school; open, page, list and names then let tests reach a screen's fragment lists and their row
 * names. Tests cover the settings form and its save, course listing, deletion and publishing, the
 * school's order tabs, the review list and replies, and the income row. Where ordering matters,
 * they take control of timing: a paused AsyncTask executor, the OkHttp dispatcher, or an idled
 * main looper.
 */
package com.zaldadex.yb.myProfession;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.record;
import static com.zaldadex.yb.commodity.CartTest.row;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static com.zaldadex.yb.commodity.CartTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.R;
import com.zaldadex.yb.myProfession.driverSchool.CourseManager;
import com.zaldadex.yb.myProfession.driverSchool.CourseReleaseActivity;
import com.zaldadex.yb.myProfession.driverSchool.DriverCommentActivity;
import com.zaldadex.yb.myProfession.driverSchool.DriverOrderManager;
import com.zaldadex.yb.myProfession.driverSchool.DriverSchoolManager;
import com.zaldadex.yb.myProfession.driverSchool.DriverSetting;
import com.zaldadex.yb.myProfession.driverSchool.fragment.FragmentDriverOrder1;
import com.zaldadex.yb.myProfession.driverSchool.fragment.FragmentDriverOrder2;
import com.zaldadex.yb.myProfession.driverSchool.fragment.FragmentDriverOrder3;
import com.zaldadex.yb.myProfession.driverSchool.fragment.FragmentDriverOrder4;
import com.zaldadex.yb.myProfession.driverSchool.fragment.FragmentDriverOrder5;
import com.zaldadex.yb.myProfession.driverSchool.fragment.Fragment_DriverManager1;
import com.zaldadex.yb.myProfession.driverSchool.fragment.Fragment_DriverManager2;
import com.zaldadex.yb.myPurse.IncomeType;
import com.zaldadex.yb.train.driverSchool.DriverDetails;
import com.zaldadex.yb.train.driverSchool.DriverReplyActivity;

import com.baidu.location.LocationClient;
import com.zhy.http.okhttp.OkHttpUtils;

import backend.ApiServer;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Running a driving school from DriverSchoolManager: settings, courses, orders, reviews, income. */
@RunWith(RobolectricTestRunner.class)
public class DriverSchoolManagerTest {
    /**
     * ++users makes the first number 13666100001. Tests that need a second user reuse the current
     * value with the prefixes 136662 or 136663, so those numbers differ from the owner's too.
     */
    private static int users;
    private ApiServer server;
    private Object me;
    private Object school;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        me = Backend.logIn(String.format("136661%05d", ++users)).get("id");
        // The owner's school has coordinates and a logo; the settings tests check that a save
        // keeps the address and logo.
        school = server.put("school", map("user_id", me, "school_name", "西湖驾校", "address", "西湖路8号",
                "tele", "0571-8888", "business_time", "8:00-18:00", "brand_remark", "老牌驾校",
                "school_logo", "http://127.0.0.1:9/logo.png", "latitude", "30", "longitude", "120")).get("id");
    }

    /** DriverSchoolManager as MyProfession's 我的驾校 opens it (no extras), its header loaded. */
    private static DriverSchoolManager manager() throws Exception {
        DriverSchoolManager manager = Robolectric.buildActivity(DriverSchoolManager.class,
                new Intent(RuntimeEnvironment.getApplication(), DriverSchoolManager.class)).setup().get();
        settle();
        return manager;
    }

    /** Taps the row of the screen and builds what it opens, once its answers are in. */
    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) throws Exception {
        // The clicked row must have launched exactly the expected screen; it is built from that
        // intent and settled so its first answers are shown.
        from.findViewById(row).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T shown = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return shown;
    }

    /** The view of the screen's page (its fragment of that class). */
    private static View page(FragmentActivity screen, Class<? extends Fragment> page) {
        // Several fragments can be attached at once. The first one of the class that has a built
        // view is returned, and when there is none an AssertionError is thrown.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static ListView list(FragmentActivity screen, Class<? extends Fragment> page) {
        return page(screen, page).findViewById(R.id.mamager_list);
    }

    /** The names (manager_name) the list's rows show. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(text(row(list, i), R.id.manager_name));
        }
        return names;
    }

    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        // The cast assumes the tapped field opened a DatePickerDialog. The month passed is
        // zero-based, and idling the main looper runs what the positive button posts before the
        // caller reads the field.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsShowTheSchoolAndSaveItsNewDetailsKeepingTheLogo() throws Exception {
        DriverSetting setting = open(manager(), R.id.store_rl11, DriverSetting.class);
        // The school id reaches the settings screen as a string extra; tv_address_service holds
        // the phone number, not the address.
        assertEquals(String.valueOf(school), setting.getIntent().getStringExtra("id"));
        assertEquals("西湖驾校", text(setting, R.id.tv_shopname));
        assertEquals("0571-8888", text(setting, R.id.tv_address_service));
        EditText name = setting.findViewById(R.id.tv_shopname);
        // An empty name is refused with a toast before anything is sent.
        name.setText("");
        setting.findViewById(R.id.share_right).performClick();
        assertEquals("请输入驾校名称", ShadowToast.getTextOfLatestToast());

        name.setText("新西湖驾校");
        ((EditText) setting.findViewById(R.id.tv_address_service)).setText("0571-9999");
        setting.findViewById(R.id.share_right).performClick();   // no new logo picked: the "0" path
        waitForToast("成功");
        assertTrue(setting.isFinishing());
        // Only the edited fields change: the address and logo keep their stored values.
        Map<String, Object> stored = record(server, "school", school);
        assertEquals("新西湖驾校", stored.get("school_name"));
        assertEquals("0571-9999", stored.get("tele"));
        assertEquals("西湖路8号", stored.get("address"));
        assertEquals("http://127.0.0.1:9/logo.png", stored.get("school_logo"));
    }

    @Test
    public void locatingWithoutTheLocationPermissionLeavesTheAddressAsItWas() throws Exception {
        // No location permission is granted in this test, so tapping locate leaves the address and
        // keeps the screen open.
        DriverSetting setting = open(manager(), R.id.store_rl11, DriverSetting.class);
        assertEquals("西湖路8号", text(setting, R.id.tv_shandetail));
        setting.findViewById(R.id.store_iv11).performClick();
        settle();
        assertEquals("西湖路8号", text(setting, R.id.tv_shandetail));
        assertFalse(setting.isFinishing());
    }

    @Test
    public void savingASchoolWithoutCoordinatesWaitsForTheFixAndSendsIt() throws Exception {
        // Logging in as a second user makes the manager open that user's school, stored with blank
        // coordinates.
        Object owner = Backend.logIn(String.format("136662%05d", users)).get("id");
        Object plain = server.put("school", map("user_id", owner, "school_name", "东湖驾校", "address", "东湖路1号",
                "tele", "0571-7777", "business_time", "9:00-17:00", "brand_remark", "新驾校", "latitude", "",
                "longitude", "")).get("id");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // The property's first two values are the latitude and longitude the saved record is
        // expected to carry. It is cleared in finally so that later tests get no fix.
        System.setProperty(LocationClient.FIX_PROPERTY, "30.5,120.5,杭州市,杭州市东湖路1号");
        try {
            DriverSetting setting = open(manager(), R.id.store_rl11, DriverSetting.class);
            // Background AsyncTask work is held in a paused executor so the test sets the order.
            // The first runAll runs the upload the save started, idling the main looper handles
            // what that posted along with the fix, and the second runAll runs the background work
            // that follows.
            PausedExecutorService background = new PausedExecutorService();
            ShadowPausedAsyncTask.overrideExecutor(background);
            setting.findViewById(R.id.share_right).performClick();
            background.runAll();   // an upload already under way goes before the fix arrives
            shadowOf(Looper.getMainLooper()).idle();
            background.runAll();
            waitForToast("成功");
            assertEquals("120.5", record(server, "school", plain).get("longitude"));
            assertEquals("30.5", record(server, "school", plain).get("latitude"));
        } finally {
            System.clearProperty(LocationClient.FIX_PROPERTY);
        }
    }

    @Test
    public void withoutASchoolItsReviewAndSettingRowsOpenNothing() throws Exception {
        // A new user with no school; tapping the review and settings rows then launches nothing,
        // which the null next-started intent shows.
        Backend.logIn(String.format("136663%05d", users));
        DriverSchoolManager manager = manager();
        manager.findViewById(R.id.rl_store).performClick();
        manager.findViewById(R.id.store_rl11).performClick();
        assertNull(shadowOf(manager).getNextStartedActivity());
    }

    @Test
    public void coursesAreListedOnSaleAndOffSaleTakenDownAndPublished() throws Exception {
        // A course stored without is_shelf shows on the on-sale page; is_shelf 0 puts the other
        // one in the warehouse page.
        server.put("course", map("school_id", school, "course_name", "C1手动挡", "price", "2980"));
        Object old = server.put("course", map("school_id", school, "course_name", "旧课程", "is_shelf", "0")).get("id");
        CourseManager courses = open(manager(), R.id.rl_baby, CourseManager.class);
        assertEquals(Arrays.asList("C1手动挡"), names(list(courses, Fragment_DriverManager1.class)));
        courses.findViewById(R.id.manager_warehouse).performClick();
        settle();
        ListView warehouse = list(courses, Fragment_DriverManager2.class);
        assertEquals(Arrays.asList("旧课程"), names(warehouse));
        // Deleting from the warehouse removes both the stored record and the row.
        row(warehouse, 0).findViewById(R.id.delete).performClick();
        settle();
        assertNull(record(server, "course", old));
        assertEquals(0, warehouse.getAdapter().getCount());

        CourseReleaseActivity release = open(courses, R.id.btn_manager, CourseReleaseActivity.class);
        int stored = server.records("course").size();
        release.findViewById(R.id.gronuding).performClick();
        assertEquals("请输入课程名称", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.add_commodity_name)).setText("C2自动挡");
        ((EditText) release.findViewById(R.id.add_describe)).setText("包接送");
        ((EditText) release.findViewById(R.id.add_price)).setText("3000");
        ((EditText) release.findViewById(R.id.et_goods_cuxiao)).setText("3500");
        // A promote price above the price (3500 > 3000) is refused, and the unchanged count after
        // settle shows nothing was stored.
        release.findViewById(R.id.gronuding).performClick();
        assertEquals("商品价格必须大于让利价格", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(stored, server.records("course").size());
        ((EditText) release.findViewById(R.id.et_goods_cuxiao)).setText("500");
        // Tapping the incoming field fills it with price minus promote price, 3000 - 500 = 2500.
        release.findViewById(R.id.et_goods_incoming).performClick();
        assertEquals("2500", text(release, R.id.et_goods_incoming));
        // The zero-based months 4 and 7 come out as months 5 and 8 in the shown start date and the
        // stored times.
        pickDate(release, R.id.et_goods_begin, 2024, 4, 1);
        pickDate(release, R.id.et_goods_end, 2024, 7, 31);
        assertEquals("2024-5-1", text(release, R.id.et_goods_begin));

        release.findViewById(R.id.gronuding).performClick();   // no picture: the "0" path
        waitForToast("成功");
        assertTrue(release.isFinishing());
        List<Map<String, Object>> all = server.records("course");
        // The newest stored course is taken as the one just published; invoice and is_shelf come
        // out as "1".
        Map<String, Object> made = all.get(all.size() - 1);
        assertEquals(map("course_name", "C2自动挡", "remark", "包接送", "price", "3000", "promote_price", "500",
                "start_time", "2024-5-1", "end_time", "2024-8-31", "invoice", "1", "is_shelf", "1"),
                map("course_name", made.get("course_name"), "remark", made.get("remark"), "price", made.get("price"),
                        "promote_price", made.get("promote_price"), "start_time", made.get("start_time"),
                        "end_time", made.get("end_time"), "invoice", made.get("invoice"), "is_shelf", made.get("is_shelf")));
        // The public school page lists on-sale courses; the new one is second, after the course
        // stored earlier.
        DriverDetails page = Robolectric.buildActivity(DriverDetails.class, new Intent(RuntimeEnvironment.getApplication(),
                DriverDetails.class).putExtra("id", String.valueOf(school)).putExtra("school_name", "西湖驾校")).setup().get();
        settle();
        ListView onSale = page.findViewById(R.id.course_list);
        assertEquals("C2自动挡", text(row(onSale, 1), R.id.name));
    }

    @Test
    public void twoOffSaleCoursesDeletedInQuickSuccessionBothLeaveTheList() throws Exception {
        Object first = server.put("course", map("school_id", school, "course_name", "旧课程一", "is_shelf", "0")).get("id");
        Object second = server.put("course", map("school_id", school, "course_name", "旧课程二", "is_shelf", "0")).get("id");
        CourseManager courses = open(manager(), R.id.rl_baby, CourseManager.class);
        courses.findViewById(R.id.manager_warehouse).performClick();
        settle();
        ListView warehouse = list(courses, Fragment_DriverManager2.class);
        // Both row views are taken before any delete, so the second tap goes through a view bound
        // while both courses were listed.
        View top = row(warehouse, 0);
        View below = row(warehouse, 1);
        top.findViewById(R.id.delete).performClick();
        // The second tap comes before the screen has taken in the first answer.
        Field client = OkHttpUtils.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
            Thread.sleep(5);
        }
        below.findViewById(R.id.delete).performClick();
        settle();
        assertNull(record(server, "course", first));
        assertNull(record(server, "course", second));
        assertEquals(0, warehouse.getAdapter().getCount());
    }

    @Test
    public void orderPagesListTheSchoolsOrdersByState() throws Exception {
        // Another school's state-2 order, which must not show on this school's tabs.
        Object other = server.put("school", map("user_id", 0, "school_name", "别的驾校")).get("id");
        server.put("driverorder", map("user_id", 0, "school_id", other, "state", "2", "course_name", "别校课程"));
        String[] courses = {"科目一", "科目二", "科目三", "科目四"};
        for (int i = 0; i < courses.length; i++) {
            server.put("driverorder", map("user_id", 0, "school_id", school, "state", String.valueOf(i + 1),
                    "course_name", courses[i], "pay_bank", "2980"));
        }
        DriverOrderManager orders = open(manager(), R.id.rl_order, DriverOrderManager.class);
        ListView all = list(orders, FragmentDriverOrder1.class);
        // The all page lists this school's four orders newest first and formats the price with a
        // currency sign and a space.
        assertEquals(Arrays.asList("科目四", "科目三", "科目二", "科目一"), names(all));
        assertEquals("￥ 2980", text(row(all, 0), R.id.price));

        // As checked below: make_service shows the state-2 order, tv3 the state-1 order,
        // make_shuohuo states 4 and 3 newest first, and make_train none.
        int[] tabs = {R.id.make_service, R.id.tv3, R.id.make_shuohuo, R.id.make_train};
        List<Class<? extends Fragment>> pages = Arrays.asList(FragmentDriverOrder2.class, FragmentDriverOrder3.class,
                FragmentDriverOrder4.class, FragmentDriverOrder5.class);
        List<List<String>> shown = Arrays.asList(Arrays.asList("科目二"), Arrays.asList("科目一"),
                Arrays.asList("科目四", "科目三"), Arrays.<String>asList());
        for (int i = 0; i < tabs.length; i++) {
            orders.findViewById(tabs[i]).performClick();
            settle();
            assertEquals(shown.get(i), names(list(orders, pages.get(i))));
        }
        // An empty tab shows its rl_no panel.
        assertEquals(View.VISIBLE, page(orders, FragmentDriverOrder5.class).findViewById(R.id.rl_no).getVisibility());
    }

    @Test
    public void reviewsListAndOnlyOneWithoutAReplyOpensTheReply() throws Exception {
        // A reply is stored as a comment whose parent_id is the answered comment's id, while
        // top-level reviews have parent 0. school_id is stored as a string.
        Map<String, Object> answered = server.put("drivercomment", map("school_id", "" + school, "parent_id", "0",
                "user_name", "学员甲", "content", "教练很耐心", "star", 5, "create_time", "2024-05-01 10:00:00"));
        server.put("drivercomment", map("school_id", "" + school, "parent_id", "" + answered.get("id"),
                "content", "谢谢支持", "create_time", "2024-05-02 09:00:00"));
        Map<String, Object> open = server.put("drivercomment", map("school_id", "" + school, "parent_id", "0",
                "user_name", "学员乙", "content", "场地有点远", "star", 3, "create_time", "2024-05-03 10:00:00"));
        DriverCommentActivity reviews = open(manager(), R.id.rl_store, DriverCommentActivity.class);
        ListView list = reviews.findViewById(R.id.listview);
        // The newer top-level review is listed first, and the answered one shows its reply after a
        // prefix.
        assertEquals("场地有点远", text(row(list, 0), R.id.tv_details));
        assertEquals("驾校回复：谢谢支持", text(row(list, 1), R.id.driver_reply));

        // Tapping the answered review only shows a toast and launches nothing.
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("您已经回复过了", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reviews).getNextStartedActivity());
        list.performItemClick(row(list, 0), 0, 0);
        // The reply screen gets the school id, the star count under the key start (here "3"), the
        // review's text and its id as parent_id.
        Intent reply = shadowOf(reviews).getNextStartedActivity();
        assertEquals(DriverReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(String.valueOf(school), reply.getStringExtra("school_id"));
        assertEquals("3", reply.getStringExtra("start"));
        assertEquals("场地有点远", reply.getStringExtra("comment"));
        assertEquals(String.valueOf(open.get("id")), reply.getStringExtra("parent_id"));
    }

    @Test
    public void loadingMoreReviewsAfterAnEmptyFirstPageStartsTheList() throws Exception {
        // The screen opens before any comment exists, so its first page is empty. Eleven comments
        // are then stored, and loading more is expected to add just one row, the oldest, 评论1.
        DriverCommentActivity reviews = open(manager(), R.id.rl_store, DriverCommentActivity.class);
        for (int i = 1; i <= 11; i++) {
            server.put("drivercomment", map("school_id", "" + school, "parent_id", "0", "user_name", "学员" + i,
                    "content", "评论" + i, "star", 5));
        }
        ((BGARefreshLayout) reviews.findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
        settle();
        ListView list = reviews.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("评论1", text(row(list, 0), R.id.tv_details));
    }

    @Test
    public void incomeRowOpensTheSchoolsIncomeNotTheLotterys() throws Exception {
        // A type-7 bill of 300 and a type-1 bill of 50; the income screen opened with type rl3
        // shows only the first, formatted as 300.00.
        server.put("bill", map("user_id", me, "type", "7", "money", "300", "addsub", "1", "reason", "驾校收入"));
        server.put("bill", map("user_id", me, "type", "1", "money", "50", "addsub", "1", "reason", "中奖"));
        IncomeType income = open(manager(), R.id.rl_income, IncomeType.class);
        assertEquals("rl3", income.getIntent().getStringExtra("type"));
        assertEquals("驾校收入", text(income, R.id.share_text));
        assertEquals("300.00", text(income, R.id.all));
    }
}
