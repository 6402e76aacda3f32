/*
 * Robolectric tests of group buying run against a backend started fresh for each test. Helpers
 * seed goods with price 100, group price 80 and a three-person group size, and groups led by one
 * user. groupView opens CommodityInfo in group_buy mode and waits until its DetailsFragment shows
 * the group price. Tests tap that page's join, buy-alone and open-group controls and check the
 * started Order Intent and the server's group records. The CanTuan tests go on through Order and
 * Order_yes, pay by Alipay and read CanTuan's countdown, while GroupPurchase is checked to list
 * ten fixed rows even with a group goods on the server.
 */
package com.zaldadex.yb.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.R;
import com.zaldadex.yb.commodity.CartTest;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.commodity.Order;
import com.zaldadex.yb.commodity.Order_yes;
import com.zaldadex.yb.commodity.fragment.DetailsFragment;
import com.zaldadex.yb.homepage.GroupPurchase.CanTuan;
import com.zaldadex.yb.homepage.GroupPurchase.GroupPurchase;
import com.zaldadex.yb.utils.Preference;

import backend.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** Group buying: 团购街, a goods' group view, opening and joining groups, 等你来参团. */
@RunWith(RobolectricTestRunner.class)
public class GroupPurchaseTest {
    /**
     * setUp replaces it for each test; helpers seed and read records through it.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    /**
     * type is passed through so the branch test can seed goods of group type "0" and "1". The id
     * is cast straight to Long, so this relies on the server returning ids as Long.
     */
    private long groupGoods(String name, String type) {
        return (Long) server.put("goods", map("goods_name", name, "type", type, "price", "100",
                "group_price", "80", "group_num", "3", "inventory", "9")).get("id");
    }

    /** A group of the goods with its leader alone in it, open for 50 minutes. */
    private long group(long goodsId, Object leader) {
        // members is a comma-separated id list that starts with the leader. end_time is in
        // seconds: now plus 3000 s, or 50 minutes, which the countdown check reads as 00:49:ss or
        // 00:50:00.
        return (Long) server.put("group", map("goods_id", goodsId, "user_id", leader, "members", String.valueOf(leader),
                "end_time", System.currentTimeMillis() / 1000 + 3000)).get("id");
    }

    /** CommodityInfo opened as GroupBuyAdapter opens it; answers its 详情 page once groupview answered. */
    private View groupView(long goodsId) throws Exception {
        // id 1 and group_buy match what GroupPurchase's row tap sends. goods_id is an int extra,
        // so the long id is narrowed.
        Intent intent = new Intent().putExtra("id", 1).putExtra("money_type", "group_buy")
                .putExtra("goods_id", (int) goodsId);
        CommodityInfo info = Robolectric.buildActivity(CommodityInfo.class, intent).setup().get();
        View page = null;
        // Keeps the last DetailsFragment among the activity's fragments. If there is none, page
        // stays null and the next line throws.
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            page = f instanceof DetailsFragment ? f.getView() : page;
        }
        TextView price = page.findViewById(R.id.group_price);
        // Callers read the page's other fields only after the group price shows its ￥ sign.
        Backend.waitFor(() -> price.getText().toString().startsWith("￥"));
        return page;
    }

    /**
     * Pairs consecutive arguments as name then value, keeping insertion order. An odd count throws
     * at the last index.
     */
    private static Map<String, Object> map(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Waits until the latest toast equals the text exactly; an earlier toast with that text
        // does not count.
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, so lookups in an activity work like lookups in a
     * fragment's view.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Pays the order by Alipay on Order_yes; the stand-in answers unpaid. Answers the trade number. */
    private String payByAlipay(Order_yes pay) throws Exception {
        // zhifubao is selected before submit. The 支付失败！ toast marks the payment as finished, and
        // only then is the trade number read from Preference.
        pay.findViewById(R.id.zhifubao).performClick();
        pay.findViewById(R.id.submit).performClick();
        waitForToast("支付失败！");
        return Preference.instance(pay).getTradeNo();
    }

    /** CanTuan opened as Order_yes opens it after an Alipay group payment; answers its countdown. */
    private static TextView canTuan(String tradeNo) throws Exception {
        Intent intent = new Intent().putExtra("pay_type", "2").putExtra("pay_id", tradeNo);
        CanTuan tuan = Robolectric.buildActivity(CanTuan.class, intent).setup().get();
        LinearLayout time = tuan.findViewById(R.id.tv_time1);
        // CanTuan adds the countdown as child views of tv_time1, so a child appearing means the
        // group has loaded. The last child is taken as the time text.
        Backend.waitFor(() -> time.getChildCount() > 0);
        return (TextView) time.getChildAt(time.getChildCount() - 1);
    }

    @Test
    public void groupPurchaseShowsItsOwnSampleRowsNotTheServersGoods() throws Exception {
        // GroupPurchase lists ten fixed rows, the first a 示例牌 净水器 at 1668.00, while a group goods
        // exists on the server. Tapping position 3 still opens CommodityInfo with id 1 and
        // group_buy. The final setup only checks that CommodityInfo opens with that Intent.
        Backend.logIn("13810000006");
        groupGoods("服务器上的团购商品", "0");
        GroupPurchase street = Robolectric.buildActivity(GroupPurchase.class).setup().get();
        ListView list = street.findViewById(R.id.group_list);
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row, R.id.item_details).contains("示例牌 净水器"));
        assertEquals("￥1668.00", text(row, R.id.item_tv_money));
        list.performItemClick(row, 3, 0);
        Intent next = shadowOf(street).getNextStartedActivity();
        assertEquals(CommodityInfo.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
        assertEquals("group_buy", next.getStringExtra("money_type"));
        Robolectric.buildActivity(CommodityInfo.class, next).setup();
    }

    @Test
    public void groupViewShowsPricesAndOpenGroupsAndJoiningOneOpensTheOrder() throws Exception {
        // The test user logs in after the leader. The members expected after the join are the
        // leader, then me, so the join is made by the later login.
        Object leader = Backend.logIn("13810000001").get("id");
        Map<String, Object> me = Backend.logIn("13810000002");
        long goods = groupGoods("团购净水器", "0");
        long open = group(goods, leader);
        View page = groupView(goods);
        // only_price has a space after ￥ and group_price has none. The values come from the seeded
        // price 100, group_price 80 and group_num 3.
        assertEquals("￥ 100", text(page, R.id.only_price));
        assertEquals("￥80", text(page, R.id.group_price));
        assertEquals("3", text(page, R.id.group_buy_num));
        // ll_pingtuan shows when the goods has an open group; the open-group test checks that it
        // is hidden when there is none.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_pingtuan).getVisibility());
        ListView groups = page.findViewById(R.id.tuan_list);
        assertEquals(1, groups.getAdapter().getCount());

        // Joining through the only group row starts Order with that group's id as a string. It
        // also appends me to the stored members: for example, with leader 5 and me 6, "5" becomes
        // "5,6".
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.tuan1).performClick();
        Activity info = (Activity) page.getContext();
        Backend.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent order = shadowOf(info).getNextStartedActivity();
        assertEquals(Order.class.getName(), order.getComponent().getClassName());
        assertEquals(String.valueOf(open), order.getStringExtra("group_id"));
        assertEquals("group_buy", order.getStringExtra("money_type"));
        assertEquals((int) goods, order.getIntExtra("goods_id", 0));
        Map<String, Object> joined = null;
        // Picks the group record whose id equals the one opened; joined stays null if there is
        // none.
        for (Map<String, Object> g : server.records("group")) {
            joined = g.get("id").equals(open) ? g : joined;
        }
        assertEquals(leader + "," + me.get("id"), joined.get("members"));
    }

    @Test
    public void buyingAGroupGoodsAloneOpensTheOrderForOne() throws Exception {
        Backend.logIn("13810000007");
        long goods = groupGoods("单买的净水器", "0");
        View page = groupView(goods);
        // Buying alone shows a popup with the full price 100 rather than 80. Confirming starts
        // Order as lonely_buy for one item.
        page.findViewById(R.id.ll_one).performClick();
        CartTest.settle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("￥100", text(popup, R.id.tv_money));
        popup.findViewById(R.id.btn_yes).performClick();
        Intent order = shadowOf((Activity) page.getContext()).getNextStartedActivity();
        assertEquals(Order.class.getName(), order.getComponent().getClassName());
        assertEquals("lonely_buy", order.getStringExtra("money_type"));
        assertEquals((int) goods, order.getIntExtra("goods_id", 0));
        assertEquals(1, order.getIntExtra("num", 0));
    }

    @Test
    public void openingAGroupListsItAndItsLeaderCannotJoinItAgain() throws Exception {
        Backend.logIn("13810000003");
        long goods = groupGoods("无人开团的商品", "0");
        View page = groupView(goods);
        // No group exists yet for this goods, so ll_pingtuan is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_pingtuan).getVisibility());

        // Opening a group starts Order with group_id "0" rather than a real id. The group view
        // reopened below already lists one group, so this tap alone recorded it.
        page.findViewById(R.id.ll_group).performClick();
        Activity info = (Activity) page.getContext();
        Backend.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent order = shadowOf(info).getNextStartedActivity();
        assertEquals(Order.class.getName(), order.getComponent().getClassName());
        assertEquals("0", order.getStringExtra("group_id"));
        assertEquals("group_buy", order.getStringExtra("money_type"));

        ListView groups = groupView(goods).findViewById(R.id.tuan_list);
        assertEquals(1, groups.getAdapter().getCount());
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.tuan1).performClick();
        // The leader is already a member, so joining again only shows 您已在该团中 and starts nothing.
        waitForToast("您已在该团中");
        assertNull(shadowOf((Activity) groups.getContext()).getNextStartedActivity());
    }

    @Test
    public void canTuanShowsTheGroupOfTheOrderPaidFor() throws Exception {
        Map<String, Object> me = Backend.logIn("13810000004");
        long goods = groupGoods("等人参团的商品", "0");
        group(goods, me.get("id"));
        // A default address lets Order fill in its address line and be submitted.
        server.put("address", map("user_id", me.get("id"), "is_default", 1, "relation_name", "李四",
                "relation_tel", "13810000004", "address", "广州"));
        // group_id "0" is what ll_group passes for a new group. is_cart 0 and num 1 order one
        // goods from outside the cart, with totalPrice left empty.
        Intent intent = new Intent().putExtra("group_id", "0").putExtra("goods_id", (int) goods)
                .putExtra("is_cart", 0).putExtra("num", 1).putExtra("totalPrice", "")
                .putExtra("money_type", "group_buy");
        Order order = Robolectric.buildActivity(Order.class, intent).setup().get();
        // Submitting waits until both the address and the item count have loaded.
        Backend.waitFor(() -> text(order, R.id.address).equals("收货地址：广州")
                && text(order, R.id.order_text).equals("共1件,总金额"));
        order.findViewById(R.id.order_submit).performClick();
        Backend.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Order_yes pay = Robolectric.buildActivity(Order_yes.class, shadowOf(order).getNextStartedActivity())
                .setup().get();

        // The CanTuan reached after paying shows the goods name, group price 80 and original price
        // 100.
        TextView countdown = canTuan(payByAlipay(pay));
        View tuan = countdown.getRootView();
        assertEquals("等人参团的商品", text(tuan, R.id.item_details));
        assertEquals("￥80", text(tuan, R.id.item_tv_money));
        assertEquals("￥100", text(tuan, R.id.privce_pass));
        // The pattern takes 00:50:00 if no second has passed since group() and 00:49:ss otherwise.
        assertTrue(countdown.getText().toString().matches("00:(49:\\d\\d|50:00)"));
    }

    @Test
    public void canTuanBranchesOnTheGoodsGroupTypeNotOnTheGroupIdSavedSinceIt() throws Exception {
        Map<String, Object> me = Backend.logIn("13810000005");
        // The goods type that the group view saves, then the group id that Order_yes saves.
        String[][] cases = {{"0", "1"}, {"1", "0"}};
        for (String[] c : cases) {
            long goods = groupGoods("团购类型" + c[0], c[0]);
            long group = group(goods, me.get("id"));
            long order = (Long) server.put("order", map("user_id", me.get("id"), "goods_id", goods,
                    "type", "0", "state", "0", "total", "80.00", "group_id", group)).get("id");
            // Called only for its effect; the returned page is not used.
            groupView(goods);
            // Order_yes is opened directly for the seeded order. Its group_id disagrees with the
            // goods type in both cases, so the countdown size shows which value CanTuan branched
            // on.
            Intent intent = new Intent().putExtra("id", String.valueOf(order)).putExtra("price", "80.0")
                    .putExtra("unionPrice", "0.0").putExtra("type", "shop")
                    .putExtra("money_type", "group_buy").putExtra("group_id", c[1]);
            String tradeNo = payByAlipay(Robolectric.buildActivity(Order_yes.class, intent).setup().get());
            TextView countdown = canTuan(tradeNo);
            // Only the branch of group type "1" (grouping) sets the countdown to 20sp.
            assertEquals(c[0].equals("1"), countdown.getTextSize() == 20f);
        }
    }
}
