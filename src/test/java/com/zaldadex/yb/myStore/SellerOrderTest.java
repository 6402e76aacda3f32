/*
 * Robolectric tests of the seller's order screen, OrderManager, with its five state tabs, and of
 * shipping a paid order in DeliveryActivity, which the buyer then sees in MyOrder and its tracking
 * screen. openShop logs in a fresh owner and stores a shop with one goods. StoreManagerTest.order
 * stores orders for that goods in a given state. Helpers open OrderManager, tap a tab and read
 * each row as "goods state". Screens are built from the intents earlier screens started, and
 * settle lets pending answers land before each check.
 */
package com.zaldadex.yb.myStore;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.record;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static com.zaldadex.yb.commodity.CartTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.LoginAcitvity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.myOrder.myShoppingOrder.MyOrder;
import com.zaldadex.yb.myOrder.myShoppingOrder.WuLiuActivity;

import backend.ApiServer;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The shop's orders: OrderManager's pages by seller state, and shipping a paid order in DeliveryActivity. */
@RunWith(RobolectricTestRunner.class)
public class SellerOrderTest {
    /**
     * Each openShop call increments this counter, so successive calls log in as 15612100010,
     * 15612100011 and so on.
     */
    private static int owners;
    private ApiServer server;
    /**
     * Id of the goods stored by the latest openShop; orders are made for it.
     */
    private Object goods;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    /** The owner logs in (after any buyer) and has a shop selling one goods. */
    private void openShop() throws Exception {
        // The buyer's number, 15612200010, differs from the owner numbers in its seventh digit, so
        // the two accounts never clash.
        Object owner = Backend.logIn("156121000" + (10 + owners++)).get("id");
        Object shop = server.put("shop", map("user_id", owner, "shop_name", "小王的店")).get("id");
        goods = server.put("goods", map("shop_id", shop, "goods_name", "茶杯", "price", "12.5")).get("id");
    }

    /** OrderManager as the dashboard's 订单管理 row opens it (no extras), once its first pages are in. */
    private static ActivityController<OrderManager> orderManager() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderManager.class);
        ActivityController<OrderManager> controller = Robolectric.buildActivity(OrderManager.class, intent).setup();
        settle();
        return controller;
    }

    /** The page's list after its tab is tapped: tabs 待处理, 待付款, 退款, 完成, 关闭. */
    private static ListView page(OrderManager screen, int tab) throws Exception {
        // Indices 0 to 4 map to both the tab view and the pager item. The click and settle come
        // first, because the fragment's view is null until its page is created.
        int[] tabs = {R.id.make_tuijian, R.id.make_service, R.id.tv3, R.id.make_shuohuo, R.id.make_train};
        screen.findViewById(tabs[tab]).performClick();
        settle();
        ViewPager pager = screen.findViewById(R.id.order_pager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return page.getView().findViewById(R.id.list);
    }

    /** The rows the list shows: "goods state". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // A list with no adapter yields no rows instead of throwing. Each row is inflated fresh
        // with a null convertView.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.details) + " " + text(row, R.id.order1_state));
        }
        return rows;
    }

    /**
     * Asserts the target class and returns the intent, so the caller can build that activity
     * itself.
     */
    private static Intent started(Activity from, Class<?> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachPageListsTheShopsOrdersInItsState() throws Exception {
        openShop();
        // One order per state 0 to 5, each with its own goods name, so each row shows which state
        // it came from.
        for (String state : new String[] {"0", "1", "2", "3", "4", "5"}) {
            StoreManagerTest.order(server, goods, "客" + state, state, "goods_name", "货" + state);
        }
        // A state-1 order of another shop must not show up in this owner's 待处理 tab.
        Object otherShop = server.put("shop", map("user_id", -1, "shop_name", "别家")).get("id");
        StoreManagerTest.order(server, server.put("goods", map("shop_id", otherShop, "goods_name", "别家货"))
                .get("id"), "别人", "1");
        OrderManager screen = orderManager().get();
        // 待处理 holds state 1, 待付款 state 0, 退款 state 5, 完成 states 4, 3 and 2 (latest first), and 关闭
        // nothing.
        List<List<String>> expected = Arrays.asList(Arrays.asList("货1 待发货"), Arrays.asList("货0 待付款"),
                Arrays.asList("货5 退款"), Arrays.asList("货4 交易完成", "货3 待评价", "货2 待收货"), Arrays.asList());
        for (int tab = 0; tab < 5; tab++) {
            assertEquals("tab " + tab, expected.get(tab), rows(page(screen, tab)));
        }
    }

    @Test
    public void pagesWhoseFirstPageFailedShowWhatLoadingMoreBrings() throws Exception {
        openShop();
        String key = Backend.expireKey();   // the first pages' answers are failures
        OrderManager screen = orderManager().get();
        Backend.restoreKey(key);
        // Eleven orders each in states 0 and 1: with ten rows a page, page 2 holds one. Loading
        // more must show just that row.
        for (int i = 0; i < 11; i++) {
            StoreManagerTest.order(server, goods, "客" + i, "0");
            StoreManagerTest.order(server, goods, "客" + i, "1");
        }
        for (int tab = 0; tab < 2; tab++) {   // 待处理, 待付款
            ListView list = page(screen, tab);
            ((BGARefreshLayout) list.getParent()).beginLoadingMore();
            settle();
            assertEquals("tab " + tab, 1, rows(list).size());
        }
    }

    /** Logs in again through the login screen, as a user who registered before does. */
    private static void logInAgain(String phone) throws Exception {
        // Fills in the phone and the password "pw" followed by the phone, then waits until the
        // login screen starts its next screen.
        LoginAcitvity login = Robolectric.buildActivity(LoginAcitvity.class).setup().get();
        ((TextView) login.findViewById(R.id.tv_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.tv_password)).setText("pw" + phone);
        login.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void aPaidOrderIsShippedByACourierAndNumberAndTheBuyerSeesItOnTheWay() throws Exception {
        // The buyer logs in before openShop, since openShop then logs in the owner.
        Object buyer = Backend.logIn("15612200010").get("id");
        Object address = server.put("address", map("user_id", buyer, "relation_name", "张三", "relation_tel",
                "13900001111", "address", "广州天河路1号", "postcode", "510000")).get("id");
        openShop();
        Object paid = StoreManagerTest.order(server, goods, "张三", "1", "user_id", buyer, "address_id", address,
                "address", "广州天河路1号").get("id");
        ActivityController<OrderManager> orders = orderManager();
        ListView toShip = page(orders.get(), 0);
        // Tapping the paid order starts DeliveryActivity with the order id as a string extra.
        toShip.performItemClick(null, 0, 0);
        Intent intent = started(orders.get(), DeliveryActivity.class);
        assertEquals(String.valueOf(paid), intent.getStringExtra("order_id"));
        orders.pause();

        // No courier is listed yet (only this test stores them): nothing can be picked.
        assertTrue(server.records("express").isEmpty());
        // With no couriers stored, the spinner is empty, so a number alone cannot be submitted.
        DeliveryActivity delivery = Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();
        settle();
        // The receiver's name, phone, address and postcode come from the address record linked to
        // the order.
        assertEquals("收货人名称：张三", text(delivery, R.id.tv1));
        assertEquals("收货人联系方式：13900001111", text(delivery, R.id.tv2));
        assertEquals("收货地址：广州天河路1号", text(delivery, R.id.tv3));
        assertEquals("邮编：510000", text(delivery, R.id.tv4));
        ((TextView) delivery.findViewById(R.id.ed_number)).setText("SF2024");
        delivery.findViewById(R.id.submit).performClick();
        assertEquals("请选择快递单位", ShadowToast.getTextOfLatestToast());

        server.put("express", map("express_name", "shunfeng", "name", "顺丰快递"));
        server.put("express", map("express_name", "yuantong", "name", "圆通快递"));
        // Rebuilt so that its spinner loads the two couriers just stored; its number field starts
        // empty again.
        delivery = Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();
        settle();
        Spinner couriers = delivery.findViewById(R.id.spinner);
        couriers.setSelection(1);                        // the couriers are listed newest first
        assertEquals("顺丰快递", couriers.getSelectedItem());
        delivery.findViewById(R.id.submit).performClick();
        // The number was typed into the earlier screen, so this one asks for it.
        assertEquals("请填写快递单号", ShadowToast.getTextOfLatestToast());
        ((TextView) delivery.findViewById(R.id.ed_number)).setText("SF2024");
        delivery.findViewById(R.id.submit).performClick();
        waitForToast("单号正确，已发货");
        assertTrue(delivery.isFinishing());
        Map<String, Object> shipped = record(server, "order", paid);
        // Shipping sets state "2" and stores the courier's display name, not its express_name
        // code, with the number.
        assertEquals("2 顺丰快递 SF2024", shipped.get("state") + " " + shipped.get("express_name") + " "
                + shipped.get("express_number"));

        // Resuming the screen must drop the shipped order from 待处理, since its state is now 2.
        orders.resume();
        settle();
        assertEquals(Arrays.asList(), rows(toShip));

        // The owner is the current login, so the buyer logs in again before opening their own
        // orders.
        logInAgain("15612200010");
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MyOrder.class).putExtra("id", 3);
        MyOrder myOrder = Robolectric.buildActivity(MyOrder.class, mine).setup().get();
        settle();
        ViewPager pager = myOrder.findViewById(R.id.order_pager);
        // Item 3 of MyOrder's pager, also opened through the "id" extra 3, lists orders on the
        // way.
        ListView onTheWay = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView()
                .findViewById(R.id.fukuan_list);
        View row = onTheWay.getAdapter().getView(0, null, onTheWay);
        assertEquals("茶杯 待收货", text(row, R.id.goods_name) + " " + text(row, R.id.state_name));
        // The tracking button starts WuLiuActivity, which shows the courier and number stored at
        // shipping.
        row.findViewById(R.id.wuliu).performClick();
        WuLiuActivity tracking = Robolectric.buildActivity(WuLiuActivity.class, started(myOrder, WuLiuActivity.class))
                .setup().get();
        settle();
        assertEquals("承运公司：顺丰快递", text(tracking, R.id.wuliu_gongsi));
        assertEquals("运单编号：SF2024", text(tracking, R.id.wuliu_bianhao));
    }
}
