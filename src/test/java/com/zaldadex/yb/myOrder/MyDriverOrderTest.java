/*
 * Tests the driver-order screen under Robolectric against a backend that the tests seed and read
 * back. Each test stores driving-school orders for a newly logged-in user and opens MyDriverOrder
 * on a page index, the way the hub's rows do. It then reads rows from the shown page's list once
 * the answer has arrived. The helpers share the per-test server and user. Callers go open, then
 * rows (which waits), then schools or getView on the returned list. Payment and review tests
 * follow a row's action button into Order_yes or ReviewActivity and check the extras and what the
 * server stores.
 */
package com.zaldadex.yb.myOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.R;
import com.zaldadex.yb.commodity.Order_yes;
import com.zaldadex.yb.myOrder.myDriverOrder.MyDriverOrder;
import com.zaldadex.yb.train.driverSchool.ReviewActivity;

import backend.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The driving-school orders (MyDriverOrder) as MoreOrderActivity opens them: pages by state, paying, reviewing. */
@RunWith(RobolectricTestRunner.class)
public class MyDriverOrderTest {
    /**
     * Counts tests run in this JVM so each setUp logs in with a different mobile number: the
     * suffix starts at 10, then 11, and so on.
     */
    private static int users;
    private ApiServer server;
    private Object me;

    @Before
    public void setUp() throws Exception {
        // A new server per test; the id of the logged-in record becomes me, the user whose orders
        // the screens are expected to list.
        server = Backend.start();
        me = Backend.logIn("158404000" + (10 + users++)).get("id");
    }

    /**
     * Pairs up alternating name and value arguments. An odd count throws on the missing value, and
     * a repeated name keeps its last value.
     */
    private static Map<String, Object> map(Object... fieldsAndValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            m.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return m;
    }

    /** A driving-school order of the user in the state (1 待付款 .. 4 待评价) at the school, 2980 paid by bank. */
    private Map<String, Object> order(Object user, int state, String school) {
        // Returns the stored record, whose id the payment test reads back. The state goes in as a
        // string, and school_id is fixed at "7", which the review test expects on the intent and
        // on the stored comment.
        return server.put("driverorder", map("user_id", user, "state", String.valueOf(state), "school_id", "7",
                "school_name", school, "course_name", "C1", "course_pic", "", "pay_bank", "2980",
                "create_time", "2024-05-01"));
    }

    /** Opens MyDriverOrder on a page as MoreOrderActivity's rows do. */
    private static MyDriverOrder open(int id) {
        // setup() takes the activity through create, start and resume, so its pager and pages
        // exist when rows looks them up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDriverOrder.class);
        intent.putExtra("id", id);
        return Robolectric.buildActivity(MyDriverOrder.class, intent).setup().get();
    }

    private static ViewPager pager(MyDriverOrder screen) {
        return screen.findViewById(R.id.pager);
    }

    /** The shown page's list once the server has answered with the given number of rows. */
    private static ListView rows(MyDriverOrder screen, int count) throws Exception {
        ViewPager pager = pager(screen);
        // The adapter's item at the current pager index is the page whose list is checked; its
        // view must already be built, which setup in open ensures.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        ListView list = page.findViewById(R.id.mamager_list);
        // With zero rows the page shows its rl_no panel rather than a filled adapter, so emptiness
        // is waited for by visibility. Otherwise the wait needs the adapter to exist and hold
        // exactly count rows, so a list with extra or missing rows does not satisfy it.
        Backend.waitFor(() -> count == 0 ? page.findViewById(R.id.rl_no).getVisibility() == View.VISIBLE
                : list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static List<String> schools(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convert view inflates a fresh row for each position, so each
            // name is read from its own bound view.
            names.add(text(list.getAdapter().getView(i, null, list), R.id.driver_name));
        }
        return names;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are the same instant, and x stays at 100 while only y varies,
        // so a series of calls forms a vertical drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
    }

    @Test
    public void eachPageListsTheUsersOrdersInItsStateAndBackCloses() throws Exception {
        // Index state-1 holds the school name used for that state, so page id should show
        // bySchool.get(id - 1).
        List<String> bySchool = Arrays.asList("待付款驾校", "待确认驾校", "待学习驾校", "待评价驾校");
        for (int state = 1; state <= 4; state++) {
            order(me, state, bySchool.get(state - 1));
        }
        // A state-1 order of another user, which must appear neither on the all page nor on page
        // 1; the exact row counts in rows check this.
        order(server.put("user", map("mobile", "15840409999", "name", "别人")).get("id"), 1, "别人的驾校");

        // Page 0 lists all four of my orders in reverse creation order, so the state-4 school
        // comes first.
        List<String> newestFirst = new ArrayList<>(bySchool);
        Collections.reverse(newestFirst);
        assertEquals(newestFirst, schools(rows(open(0), 4)));
        MyDriverOrder screen = null;
        // Opening with id 1 to 4 selects that pager index and shows the one order whose state
        // equals it.
        for (int id = 1; id <= 4; id++) {
            screen = open(id);
            assertEquals(id, pager(screen).getCurrentItem());
            assertEquals(bySchool.subList(id - 1, id), schools(rows(screen, 1)));
        }
        // screen is the last one opened, page 4; tapping back finishes it.
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pullingDownReloadsTheListAndTheHeaderCloses() throws Exception {
        order(me, 3, "老驾校");
        MyDriverOrder screen = open(0);
        ListView list = rows(screen, 1);
        // Stored after the list has loaded, so it only shows if the pull triggers a reload.
        order(me, 3, "新驾校");

        View layout = (View) list.getParent();
        // Down at y 10, then eight moves from 30 to 310 in steps of 40: a 300-pixel drag downward
        // on the list's parent layout.
        touch(layout, MotionEvent.ACTION_DOWN, 10);
        for (int y = 30; y <= 310; y += 40) {
            touch(layout, MotionEvent.ACTION_MOVE, y);
        }
        // Mid-drag the list is shifted down. On release it returns to 0, and the reload brings
        // both orders, newest first.
        assertTrue(list.getTranslationY() > 0);
        touch(layout, MotionEvent.ACTION_UP, 310);
        assertEquals(0f, list.getTranslationY(), 0f);
        assertEquals(Arrays.asList("新驾校", "老驾校"), schools(rows(screen, 2)));
    }

    @Test
    public void anUnpaidOrderOpensThePaymentCentreWithItsAmount() throws Exception {
        Object id = order(me, 1, "待付款驾校").get("id");
        MyDriverOrder screen = open(1);
        ListView list = rows(screen, 1);
        // A fresh row bound to the only order; its action button both names the next step and
        // starts payment.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("￥ 2980", text(row, R.id.price));
        assertEquals("去付款", text(row, R.id.deal_with));
        row.findViewById(R.id.deal_with).performClick();

        // The payment intent carries the order id as a string, the pay_bank amount and the type
        // driver. Order_yes, built from it, shows the same amount and its zhifubao option.
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(Order_yes.class.getName(), pay.getComponent().getClassName());
        assertEquals(String.valueOf(id), pay.getStringExtra("id"));
        assertEquals("2980", pay.getStringExtra("price"));
        assertEquals("driver", pay.getStringExtra("type"));
        Order_yes payment = Robolectric.buildActivity(Order_yes.class, pay).setup().get();
        assertEquals("人民币：2980", text(payment.getWindow().getDecorView(), R.id.order_price));
        assertEquals(View.VISIBLE, payment.findViewById(R.id.zhifubao).getVisibility());
    }

    @Test
    public void aReviewNeedsStarsAndTextThenIsStoredForTheSchool() throws Exception {
        order(me, 4, "待评价驾校");
        MyDriverOrder screen = open(4);
        ListView list = rows(screen, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("去评价", text(row, R.id.deal_with));
        row.findViewById(R.id.deal_with).performClick();
        // The intent names school "7" from the stored order, and ReviewActivity built from it
        // shows that school's name.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("school_id"));

        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
        assertEquals("待评价驾校", text(review.getWindow().getDecorView(), R.id.name));
        EditText content = review.findViewById(R.id.content);
        content.setText("教练很耐心");
        // Submitting checks the rating first: text without stars gives the star toast, and 4 stars
        // with empty text gives the content toast. Only with both does the test see it submit.
        review.findViewById(R.id.share_right).performClick();
        assertEquals("请勾选星级评价", ShadowToast.getTextOfLatestToast());
        ((RatingBar) review.findViewById(R.id.ratingbar)).setRating(4);
        content.setText("");
        review.findViewById(R.id.share_right).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        content.setText("教练很耐心");
        review.findViewById(R.id.share_right).performClick();
        Backend.waitFor(() -> "您已提交评价".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(review.isFinishing());

        // Keeps this user's comments and flattens each to school, star, content and parent; parent
        // 0 is how top-level reviews are stored, as opposed to replies.
        List<String> mine = server.records("drivercomment").stream().filter(c -> me.equals(c.get("user_id")))
                .map(c -> c.get("school_id") + " " + c.get("star") + " " + c.get("content") + " " + c.get("parent_id"))
                .collect(Collectors.toList());
        assertEquals(Arrays.asList("7 4 教练很耐心 0"), mine);
    }
}
