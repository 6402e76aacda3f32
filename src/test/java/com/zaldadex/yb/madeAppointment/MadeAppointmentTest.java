/*
 * Checks, through Robolectric against the ApiServer that Backend.start returns before each test,
 * that the appointment screen lists the logged-in user's orders on the chosen pager page and that
 * rows open their follow-up screens. Each test logs in a fresh user and stores a seller, shop,
 * goods and orders on the server. It then opens the screen with an "id" extra that names the page
 * and waits in rows() until the current page's list has loaded or shows its empty view. Finally it
 * reads each row's state text or taps the first row.
 */
package com.zaldadex.yb.madeAppointment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.R;
import com.zaldadex.yb.myOrder.myShoppingOrder.MyOrder;
import com.zaldadex.yb.myOrder.myShoppingOrder.Retirement;
import com.zaldadex.yb.myOrder.myShoppingOrder.ShouhuoActivity;

import backend.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The appointment orders (MadeAppointment) as MoreOrderActivity opens them, and the rows that open 待收货 and 退修. */
@RunWith(RobolectricTestRunner.class)
public class MadeAppointmentTest {
    /**
     * Static, so it keeps counting across the fresh test instances JUnit makes and each test logs
     * in with its own number: the first is "15840410010", the next ends in 11.
     */
    private static int users;
    /**
     * Counts seller mobile numbers the same way: the first seller gets "15840419000".
     */
    private static int sellers;
    private ApiServer server;
    private Object me;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // The logged-in user's id, used as the owner of the orders the tests store.
        me = Backend.logIn("158404100" + (10 + users++)).get("id");
    }

    /**
     * Builds a record from alternating keys and values. Keys must be Strings, an odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its last value.
     */
    private static Map<String, Object> map(Object... fieldsAndValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            m.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return m;
    }

    /** One order of the user for a goods of a new shop in each stored state, oldest first. */
    private void ordersInEachState(Object user, String... states) {
        // A fresh seller per call keeps each call's shop and goods apart from earlier ones.
        Object seller = server.put("user", map("mobile", "1584041" + (9000 + sellers++), "name", "卖家")).get("id");
        Object shop = server.put("shop", map("user_id", seller, "shop_name", "小店")).get("id");
        Object goods = server.put("goods", map("shop_id", shop, "goods_name", "小米", "price", "12.5")).get("id");
        // Orders are stored in argument order, so the last state given is the newest order.
        for (String state : states) {
            server.put("order", map("user_id", user, "goods_id", goods, "num", "1", "state", state));
        }
    }

    /** Opens the screen on a page with the "id" int extra, as MoreOrderActivity's rows do. */
    private static <T extends Activity> T open(Class<T> screen, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("id", id);
        // setup() takes the activity through create, start and resume, so its first load has begun
        // when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The shown page's order list once the server has answered: empty (rl_no shown) or with rows. */
    private static ListView rows(Activity screen, int pagerId) throws Exception {
        ViewPager pager = screen.findViewById(pagerId);
        // The page's view comes from the adapter's fragment for the current item, so this reads
        // whichever page the "id" extra selected.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        ListView list = page.findViewById(R.id.fukuan_list);
        // Waiting for either condition lets an empty page finish as well as a filled one; checking
        // the count alone would wait forever on a page with no orders.
        Backend.waitFor(() -> page.findViewById(R.id.rl_no).getVisibility() == View.VISIBLE
                || list.getAdapter().getCount() > 0);
        return list;
    }

    /** The state shown on each row. */
    private static List<String> states(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a new row for each position, so every
            // row is read, not only those on screen.
            names.add(text(list.getAdapter().getView(i, null, list), R.id.state_name));
        }
        return names;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the first row and answers the title of the screen it opens, checked to be of the kind. */
    private static String openFirst(Activity screen, ListView list, Class<? extends Activity> next) {
        // Taps position 0. getNextStartedActivity then takes the Intent that click started, and is
        // null if the tap started none.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // Builds the next screen from that same Intent, so it gets the extras the row put there.
        Activity opened = Robolectric.buildActivity(next, intent).setup().get();
        return text(opened.getWindow().getDecorView(), R.id.title);
    }

    @Test
    public void eachPageListsTheUsersOrdersInItsState() throws Exception {
        // Five orders in states "0", "1", "2", "3" and "5", stored in that order.
        ordersInEachState(me, "0", "1", "2", "3", "5");
        // A second user's order, which must not appear on any of this user's pages.
        ordersInEachState(server.put("user", map("mobile", "15840419999", "name", "别人")).get("id"), "0");

        // Page 0 lists all five, newest first. The expected list is the stored states reversed,
        // which also fixes each state's label: "5" shows as 退款 and "0" as 待付款.
        assertEquals(Arrays.asList("退款", "待评价", "待收货", "待发货", "待付款"),
                states(rows(open(MadeAppointment.class, 0), R.id.appointment_pager)));
        // Indexed by page id. Index 0 is never read because the loop starts at 1, and page 4
        // expects none of these orders.
        List<List<String>> byPage = Arrays.asList(null, Collections.singletonList("待付款"),
                Collections.singletonList("待发货"), Collections.singletonList("待收货"),
                Collections.<String>emptyList(), Collections.singletonList("待评价"));
        for (int id = 1; id <= 5; id++) {
            MadeAppointment screen = open(MadeAppointment.class, id);
            // The "id" extra also picks the pager's current page.
            assertEquals(id, ((ViewPager) screen.findViewById(R.id.appointment_pager)).getCurrentItem());
            assertEquals("page " + id, byPage.get(id), states(rows(screen, R.id.appointment_pager)));
        }
    }

    @Test
    public void takeGoodAndRefundRowsOpenTheirScreens() throws Exception {
        // One order awaiting receipt and one refund.
        ordersInEachState(me, "2", "5");
        MadeAppointment appointments = open(MadeAppointment.class, 3);
        ListView toReceive = rows(appointments, R.id.appointment_pager);
        assertEquals("待收货", openFirst(appointments, toReceive, ShouhuoActivity.class));

        // The refund row is checked on MyOrder's page 5, which uses its own pager id.
        MyOrder orders = open(MyOrder.class, 5);
        ListView refunds = rows(orders, R.id.order_pager);
        assertEquals(Collections.singletonList("退款"), states(refunds));
        assertEquals("退修", openFirst(orders, refunds, Retirement.class));
    }
}
