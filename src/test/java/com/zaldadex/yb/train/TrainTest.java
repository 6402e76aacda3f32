/*
 * Exercises the driving-school screens against a freshly started backend. It covers the find tab's
 * list, TrainActivity with distances from a device fix, the school lists opening DriverDetails, a
 * school's page with courses and reviews, signing up through to a failed payment, and a school
 * replying to a review. Each test logs in a new user whose id owns the schools stored through
 * school(). Screens are reached by popping the intent the previous screen started (next) or by
 * building the intent the calling list would send, and build() settles each screen before
 * assertions. A location fix travels in a system property that clearFix removes after every test.
 */
package com.zaldadex.yb.train;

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
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.zaldadex.yb.Backend;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.commodity.Order_yes;
import com.zaldadex.yb.fragment.FragmentFind;
import com.zaldadex.yb.train.driverSchool.DriverDetails;
import com.zaldadex.yb.train.driverSchool.DriverOrderActivity;
import com.zaldadex.yb.train.driverSchool.DriverReplyActivity;
import com.zaldadex.yb.train.driverSchool.DriverSchoolActivity;

import backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The find tab's driving schools: the lists, a school's page, signing up for a course, replying to a review. */
@RunWith(RobolectricTestRunner.class)
public class TrainTest {
    /**
     * Static so it keeps counting across tests in the same JVM, and each setUp appends the next
     * value to the phone number. Every test therefore logs in as a different user; the first uses
     * 13779000001.
     */
    private static int users;
    private ApiServer server;
    /**
     * The logged-in user's id as the backend returned it. Comparisons go through String.valueOf
     * because stored records may hold it as another type.
     */
    private Object me;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        me = Backend.logIn("1377900000" + (++users)).get("id");
    }

    @After
    public void clearFix() {
        // System properties last for the whole JVM, so a fix set by one test would otherwise reach
        // the next test's screens.
        System.clearProperty(LocationClient.FIX_PROPERTY);
    }

    /**
     * Stores a school owned by the current user and returns its id. Longitude is fixed at 120, as
     * in every fix these tests set, so any distance depends on latitude alone.
     */
    private Object school(String name, double lat) {
        return server.put("school", map("user_id", me, "school_name", name, "address", name + "路8号",
                "tele", "0571-8888", "business_time", "8:00-18:00", "brand_remark", name + "的介绍",
                "latitude", "" + lat, "longitude", "120", "sale_num", 5)).get("id");
    }

    /**
     * Consumes the next started intent and checks its target class before the caller builds from
     * it.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * setup() runs the activity through create, start and resume. Settling before returning means
     * every caller asserts after the same wait.
     */
    private static <T extends Activity> T build(Class<T> screen, Intent intent) throws Exception {
        T shown = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return shown;
    }

    /** DriverDetails as TrainActivity's rows open it. */
    private static DriverDetails details(Object school, String name) throws Exception {
        // The id travels as a String extra, so the numeric id from the server is converted first.
        return build(DriverDetails.class, new Intent(RuntimeEnvironment.getApplication(), DriverDetails.class)
                .putExtra("id", String.valueOf(school)).putExtra("school_name", name));
    }

    /** DriverReplyActivity as DriverCommentActivity's rows open it. */
    private static DriverReplyActivity reply(Object school, Map<String, Object> review, String text) throws Exception {
        // The review's star value goes in the extra named start, and every id is sent as text.
        DriverReplyActivity screen = build(DriverReplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DriverReplyActivity.class)
                        .putExtra("school_id", String.valueOf(school)).putExtra("start", String.valueOf(review.get("star")))
                        .putExtra("comment", (String) review.get("content")).putExtra("parent_id", String.valueOf(review.get("id"))));
        // Checks that the review being answered is shown before the reply is typed and submitted.
        assertEquals(review.get("content"), text(screen, R.id.assess_details));
        ((EditText) screen.findViewById(R.id.reply_details)).setText(text);
        screen.findViewById(R.id.submit).performClick();
        settle();
        return screen;
    }

    @Test
    public void findTabAndTrainListSchoolsWithDistanceAndRowsOpenTheSchool() throws Exception {
        Object school = school("西湖驾校", 30.01);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting rb_c shows the find tab; the loop keeps the view of the last FragmentFind
        // among the added fragments.
        main.findViewById(R.id.rb_c).performClick();
        settle();
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof FragmentFind ? f.getView() : tab;
        }
        ListView found = tab.findViewById(R.id.listview);
        assertEquals("西湖驾校", text(row(found, 0), R.id.name));
        // No permission has been granted and no fix set yet, so the find tab's row shows no
        // distance.
        assertEquals("无法获取位置", text(row(found, 0), R.id.jiaxiao));

        tab.findViewById(R.id.find_train).performClick();
        Intent intent = next(main, TrainActivity.class);
        // Permissions and the fix are set after the intent is popped but before the screen is
        // built, so TrainActivity starts with a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        System.setProperty(LocationClient.FIX_PROPERTY, "30.0,120.0,杭州市,杭州市文三路1号");
        TrainActivity train = build(TrainActivity.class, intent);
        assertEquals("杭州市文三路1号", text(train, R.id.address));
        ListView list = train.findViewById(R.id.listview);
        View first = row(list, 0);
        assertEquals("西湖驾校", text(first, R.id.name));
        assertEquals("西湖驾校路8号", text(first, R.id.address));
        // The school is at 30.01 and the fix at 30.0 with the same longitude. 0.01 times about
        // 111.2 km per degree gives 1.11 km, shown with two decimals.
        assertEquals("1.11km", text(first, R.id.jiaxiao));   // 0.01° of latitude
        assertEquals("已售：5", text(first, R.id.sale_num));
        // performItemClick hands the row view and position to the list's listener, as a tap on the
        // first row would.
        list.performItemClick(first, 0, 0);
        Intent open = next(train, DriverDetails.class);
        assertEquals(String.valueOf(school), open.getStringExtra("id"));
        assertEquals("西湖驾校", open.getStringExtra("school_name"));

        train.findViewById(R.id.rl2).performClick();
        intent = next(train, DriverSchoolActivity.class);
        // The fix's coordinates are passed on as text in their parsed form, 30.0 rather than 30.
        assertEquals("30.0", intent.getStringExtra("latitude"));
        assertEquals("120.0", intent.getStringExtra("longitude"));
        DriverSchoolActivity schools = build(DriverSchoolActivity.class, intent);
        list = schools.findViewById(R.id.listview);
        // The same 0.01 degree gap gives the same distance in this list.
        assertEquals("1.11km", text(row(list, 0), R.id.jiaxiao));
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(String.valueOf(school), next(schools, DriverDetails.class).getStringExtra("id"));
    }

    @Test
    public void aSchoolWithoutItsOwnPositionShowsNoDistanceInTheTrainList() throws Exception {
        // Latitude and longitude are empty strings, not missing keys. Even with a fix, the row
        // must fall back to the no-position text.
        server.put("school", map("user_id", me, "school_name", "新开驾校", "address", "新路1号",
                "latitude", "", "longitude", "", "sale_num", 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        System.setProperty(LocationClient.FIX_PROPERTY, "30.0,120.0,杭州市,杭州市文三路1号");
        TrainActivity train = build(TrainActivity.class, new Intent(RuntimeEnvironment.getApplication(), TrainActivity.class));
        View first = row(train.findViewById(R.id.listview), 0);
        assertEquals("新开驾校", text(first, R.id.name));
        assertEquals("无法获取位置", text(first, R.id.jiaxiao));
    }

    @Test
    public void schoolPageShowsTheSchoolItsCoursesOnSaleAndReviewsWithReplies() throws Exception {
        Object school = school("钱塘驾校", 30);
        server.put("course", map("school_id", school, "course_name", "C1手动挡", "price", "2980", "sale_num", 7));
        // is_shelf 0 marks a course off sale; the page must leave it out, which the count of 1
        // below checks.
        server.put("course", map("school_id", school, "course_name", "已下架课程", "is_shelf", "0"));
        // parent_id 0 makes a top-level review. The next record points at this one's id, so it is
        // a reply shown under it rather than a row of its own.
        Map<String, Object> praised = server.put("drivercomment", map("school_id", "" + school, "parent_id", "0",
                "user_name", "学员甲", "content", "教练很耐心", "star", 5, "create_time", "2024-05-01 10:00:00"));
        server.put("drivercomment", map("school_id", "" + school, "parent_id", "" + praised.get("id"),
                "user_name", "钱塘驾校", "content", "谢谢支持", "create_time", "2024-05-02 09:00:00"));
        server.put("drivercomment", map("school_id", "" + school, "parent_id", "0", "user_name", "学员乙",
                "content", "场地有点远", "star", 3, "create_time", "2024-05-03 10:00:00"));

        DriverDetails page = details(school, "钱塘驾校");
        assertEquals("钱塘驾校", text(page, R.id.name));
        assertEquals("地址：钱塘驾校路8号", text(page, R.id.address));
        assertEquals("电话：0571-8888", text(page, R.id.tele));
        assertEquals("营业时间：8:00-18:00", text(page, R.id.time));
        assertEquals("钱塘驾校的介绍", text(page, R.id.introduce));
        ListView courses = page.findViewById(R.id.course_list);
        assertEquals(1, courses.getAdapter().getCount());
        assertEquals("C1手动挡", text(row(courses, 0), R.id.name));
        assertEquals("￥2980", text(row(courses, 0), R.id.price));
        assertEquals("已售：7", text(row(courses, 0), R.id.sale_num));
        ListView reviews = page.findViewById(R.id.assess_list);
        // Two top-level reviews, newest first: 学员乙's later create_time puts it at row 0.
        assertEquals(2, reviews.getAdapter().getCount());
        assertEquals("场地有点远", text(row(reviews, 0), R.id.tv_details));
        assertEquals(View.GONE, row(reviews, 0).findViewById(R.id.driver_reply).getVisibility());
        View answered = row(reviews, 1);
        assertEquals("学员甲", text(answered, R.id.name));
        assertEquals("驾校回复：谢谢支持", text(answered, R.id.driver_reply));
        // Only the date part of the reply's create_time is shown.
        assertEquals("2024-05-02", text(answered, R.id.reply_time));
        // a recycled row shows only its own stars and reply, both ways
        View recycled = reviews.getAdapter().getView(0, reviews.getAdapter().getView(1, null, reviews), reviews);
        // Position 0 is a 3-star review drawn into the row made for the 5-star one, so its fourth
        // star must be hidden. Drawn back as position 1, the row must show the reply again, so
        // getView resets both on each call.
        assertEquals(View.GONE, recycled.findViewById(R.id.start4).getVisibility());
        recycled = reviews.getAdapter().getView(1, recycled, reviews);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.driver_reply).getVisibility());

        details(999999, "旧驾校");   // a school that is gone: the server's word
        assertEquals("驾校不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signingUpCreatesAnUnpaidOrderAndOpensPayment() throws Exception {
        Object school = school("滨江驾校", 30);
        Object course = server.put("course", map("school_id", school, "course_name", "C2自动挡", "price", "3280")).get("id");
        DriverDetails page = details(school, "滨江驾校");
        ListView courses = page.findViewById(R.id.course_list);
        // The sign-up button sits inside the course row, so it is clicked directly rather than
        // through the list.
        row(courses, 0).findViewById(R.id.singup).performClick();
        Intent intent = next(page, DriverOrderActivity.class);
        assertEquals("滨江驾校", intent.getStringExtra("school_name"));
        assertEquals("C2自动挡", intent.getStringExtra("course_name"));
        assertEquals("3280", intent.getStringExtra("price"));
        assertEquals(String.valueOf(course), intent.getStringExtra("course_id"));

        DriverOrderActivity order = build(DriverOrderActivity.class, intent);
        assertEquals("C2自动挡", text(order, R.id.name1));
        assertEquals("滨江驾校", text(order, R.id.name2));
        assertEquals("￥3280", text(order, R.id.price));
        // Clicking quanefan changes the choice sent as back_type, which the stored order below
        // shows as 2.
        order.findViewById(R.id.quanefan).performClick();
        order.findViewById(R.id.order_submit).performClick();
        settle();
        // The last stored driverorder is taken as the one just created.
        List<Map<String, Object>> all = server.records("driverorder");
        Map<String, Object> made = all.get(all.size() - 1);
        // State 1 is the unpaid state the test name refers to; the failed payment below must leave
        // it unchanged.
        assertEquals("1", made.get("state"));
        assertEquals(String.valueOf(me), String.valueOf(made.get("user_id")));
        assertEquals(String.valueOf(course), String.valueOf(made.get("course_id")));
        assertEquals("2", made.get("back_type"));

        Intent payment = next(order, Order_yes.class);
        assertEquals(String.valueOf(made.get("id")), payment.getStringExtra("id"));
        assertEquals("3280", payment.getStringExtra("price"));
        // Besides id and price, the payment screen receives fixed values for a course order: a
        // union price of 0, lonely_buy and driver.
        assertEquals("0", payment.getStringExtra("unionPrice"));
        assertEquals("lonely_buy", payment.getStringExtra("money_type"));
        assertEquals("driver", payment.getStringExtra("type"));
        Order_yes pay = build(Order_yes.class, payment);
        assertEquals("人民币：3280", text(pay, R.id.order_price));
        pay.findViewById(R.id.zhifubao).performClick();
        pay.findViewById(R.id.submit).performClick();
        waitForToast("支付失败！");   // the Alipay stand-in answers unpaid
        // Reads the order back from the server to prove the failed payment changed nothing.
        assertEquals("1", record(server, "driverorder", made.get("id")).get("state"));

        // a second sign-up sends the 中奖返还 that its screen shows checked
        build(DriverOrderActivity.class, intent).findViewById(R.id.order_submit).performClick();
        settle();
        all = server.records("driverorder");
        // Without the quanefan click, the same intent yields back_type 1, the choice the screen
        // starts with.
        assertEquals("1", all.get(all.size() - 1).get("back_type"));
    }

    @Test
    public void aReplyShowsUnderTheReviewAndASecondOneIsRefused() throws Exception {
        Object school = school("之江驾校", 30);
        Map<String, Object> review = server.put("drivercomment", map("school_id", "" + school, "parent_id", "0",
                "user_name", "学员丙", "content", "考试一次过", "star", 4, "create_time", "2024-05-01 10:00:00"));
        // The first reply to this review is accepted. That shows as a toast, the screen finishing,
        // and the reply under the review on a freshly built school page.
        DriverReplyActivity screen = reply(school, review, "恭喜你");
        assertEquals("您已提交评价", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        ListView reviews = details(school, "之江驾校").findViewById(R.id.assess_list);
        assertEquals("驾校回复：恭喜你", text(row(reviews, 0), R.id.driver_reply));

        // Counting stored comments before the second try proves that the refusal writes nothing.
        int stored = server.records("drivercomment").size();
        screen = reply(school, review, "再回复一次");
        assertEquals("您已经回复过了", ShadowToast.getTextOfLatestToast());
        // A refused reply keeps the screen open and starts no other screen.
        assertFalse(screen.isFinishing());
        assertEquals(stored, server.records("drivercomment").size());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
