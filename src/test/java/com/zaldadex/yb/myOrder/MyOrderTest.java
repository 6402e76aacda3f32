/*
 * Tests the shopping-order side of My orders under Robolectric against a seeded backend, reusing
 * CartTest's map, record, settle, text and waitForToast helpers. Each test logs in a new buyer
 * next to one seller's shop. It creates orders, each for two units of its own goods, then opens
 * MoreOrderActivity or MyOrder on a page index and reads rows as "goods state" strings. started
 * pops the next launched intent and checks its class. That is how row actions are followed into
 * payment, tracking, review and goods screens, whose extras and stored results are then compared.
 */
package com.zaldadex.yb.myOrder;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.record;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static com.zaldadex.yb.commodity.CartTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.commodity.Order_yes;
import com.zaldadex.yb.commodity.fragment.AssessFragment;
import com.zaldadex.yb.fragment.FragmentMy;
import com.zaldadex.yb.madeAppointment.MadeAppointment;
import com.zaldadex.yb.myOrder.myDriverOrder.MyDriverOrder;
import com.zaldadex.yb.myOrder.myShoppingOrder.AssessActivity;
import com.zaldadex.yb.myOrder.myShoppingOrder.MyOrder;
import com.zaldadex.yb.myOrder.myShoppingOrder.WuLiuActivity;
import com.zaldadex.yb.myOrder.myShoppingOrder.fragment.FragmentAllStore;
import com.zaldadex.yb.myOrder.myShoppingOrder.fragment.FragmentFahuo;
import com.zaldadex.yb.myOrder.myShoppingOrder.fragment.FragmentPingjia;
import com.zaldadex.yb.myOrder.myShoppingOrder.fragment.FragmentShouhuo;
import com.zaldadex.yb.myOrder.myShoppingOrder.fragment.FragmentTuikuan;
import com.zaldadex.yb.myOrder.myShoppingOrder.fragment.Fragmentfukuan;

import backend.ApiServer;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** My orders: the hub's counts and rows, MyOrder's pages by state, a row's actions and a review. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    /**
     * Gives each setUp a different buyer mobile number, with the suffix counting up from 10.
     */
    private static int buyers;
    private ApiServer server;
    private Object me;
    private Object shop;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        me = Backend.logIn("158140000" + (10 + buyers++)).get("id");
        // The seller and shop are created anew per test; every goods made by order belongs to this
        // shop.
        Object seller = server.put("user", map("mobile", "15814009999", "name", "卖家")).get("id");
        shop = server.put("shop", map("user_id", seller, "shop_name", "卖家小店")).get("id");
    }

    /** An order of mine for two of a new goods at 12.5, in the stored state; fields given override. */
    private Map<String, Object> order(String goodsName, String state, Object... fields) {
        // Each order gets its own goods at 12.5 with stock 20, so two units price at 25.0, the
        // amount the pay test expects.
        Object goods = server.put("goods", map("shop_id", shop, "goods_name", goodsName, "price", "12.5",
                "inventory", "20")).get("id");
        Map<String, Object> order = map("user_id", me, "goods_id", goods, "num", "2", "state", state);
        // Extra fields are put after the defaults, so they can also replace user, goods, num or
        // state.
        order.putAll(map(fields));
        return server.put("order", order);
    }

    /** MyOrder as MoreOrderActivity's rows open it, once its pages have loaded. */
    private static MyOrder myOrder(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrder.class);
        intent.putExtra("id", id);
        // settle after setup lets the pages' first answers be applied before the caller reads
        // rows.
        MyOrder screen = Robolectric.buildActivity(MyOrder.class, intent).setup().get();
        settle();
        return screen;
    }

    private static Fragment shownPage(MyOrder screen) {
        ViewPager pager = screen.findViewById(R.id.order_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static ListView rowsOf(Fragment page) {
        // The pages read here all keep their list under the same fukuan_list id, so one lookup
        // serves every page.
        return page.getView().findViewById(R.id.fukuan_list);
    }

    /** The rows the list shows: "goods state". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // A list whose adapter is not set yet yields an empty list instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.goods_name) + " " + text(row, R.id.state_name));
        }
        return rows;
    }

    /** The laid-out row of the list showing that goods. */
    private static View rowOf(ListView list, String goodsName) {
        int i = 0;
        // Matching the name plus a space keeps a name that is a prefix of another from matching
        // the wrong row. If no row matches, get runs past the end and throws.
        while (!rows(list).get(i).startsWith(goodsName + " ")) {
            i++;
        }
        return list.getAdapter().getView(i, null, list);
    }

    private static Intent started(Activity screen, Class<?> next) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // launched screens in order. When none was started it returns null, and getComponent then
        // throws.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The string extras, space-separated. */
    private static String extras(Intent intent, String... names) {
        StringBuilder values = new StringBuilder();
        for (String name : names) {
            // A missing extra is appended as the text null, so a wrong key shows up in the failed
            // comparison.
            values.append(values.length() == 0 ? "" : " ").append(intent.getStringExtra(name));
        }
        return values.toString();
    }

    /** The hub's shopping / driving-school badges as shown: their count, or "-" when hidden. */
    private static String badges(MoreOrderActivity hub) {
        // The 0 entry is no view. It writes the slash that separates the four shopping badges from
        // the four driving-school ones.
        int[] ids = {R.id.shoppong_tv1, R.id.shoppong_tv2, R.id.shoppong_tv3, R.id.shoppong_tv4, 0,
                R.id.driver1, R.id.driver2, R.id.driver3, R.id.driver4};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            TextView badge = id == 0 ? null : hub.findViewById(id);
            // A visible badge contributes its text and a hidden one a dash. Two state-0 orders,
            // one state-1, none in state 2 and one state-3 read 2 1 - 1.
            shown.append(id == 0 ? "/ " : badge.getVisibility() == View.VISIBLE ? badge.getText() + " " : "- ");
        }
        return shown.toString().trim();
    }

    @Test
    public void hubShowsEachStatesCountAndItsRowsOpenTheMatchingPage() throws Exception {
        order("a", "0");
        order("b", "0");
        order("c", "1");
        Map<String, Object> toReview = order("d", "3");
        // A state-2 driving-school order, which lights the second driving-school badge and none of
        // the others.
        server.put("driverorder", map("user_id", me, "state", "2", "school_name", "驾校"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rb_e shows the My tab, whose all-orders row starts MoreOrderActivity; the hub is then
        // built from the very intent MainActivity started.
        main.findViewById(R.id.rb_e).performClick();
        settle();
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentMy).findFirst()
                .get().getView().findViewById(R.id.my_all_order).performClick();
        ActivityController<MoreOrderActivity> controller = Robolectric.buildActivity(MoreOrderActivity.class,
                started(main, MoreOrderActivity.class)).setup();
        MoreOrderActivity hub = controller.get();
        settle();
        assertEquals("2 1 - 1 / - 1 - -", badges(hub));

        // Reviewed since: back on the hub, the 待评价 badge hides rather than showing "0".
        toReview.put("state", "4");
        // Storing the record again with its id and state 4 updates it. pause then resume makes the
        // hub show fresh counts, and a count of zero hides the badge.
        server.put("order", toReview);
        controller.pause().resume();
        settle();
        assertEquals("2 1 - - / - 1 - -", badges(hub));

        // Seventeen rows in hub order: six for MyOrder pages, five for MyDriverOrder pages, six
        // for MadeAppointment pages.
        int[] rows = {R.id.my_order, R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4, R.id.rl5, R.id.rl_order, R.id.rl6,
                R.id.rl7, R.id.rl8, R.id.rl9, R.id.my_yuyue, R.id.rl15, R.id.rl16, R.id.rl17, R.id.rl18, R.id.rl19};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            // Index i = 6 (rl_order) maps to MyDriverOrder page 0, i = 11 (my_yuyue) to
            // MadeAppointment page 0, and i = 16 to MadeAppointment page 5.
            Class<?> next = i < 6 ? MyOrder.class : i < 11 ? MyDriverOrder.class : MadeAppointment.class;
            int page = i < 6 ? i : i < 11 ? i - 6 : i - 11;
            assertEquals("row " + i, page, started(hub, next).getIntExtra("id", -1));
        }
    }

    @Test
    public void eachPageListsItsStateWithPagingAndARowOpensItsGoods() throws Exception {
        // Twelve orders, created in this order: s0 and x0..x5 in state 0, and s1..s5 in states 1
        // to 5.
        Object firstGoods = order("s0", "0").get("goods_id");
        for (int state = 1; state < 6; state++) {
            order("s" + state, String.valueOf(state));
        }
        for (int i = 0; i < 6; i++) {
            order("x" + i, "0");
        }
        Class<?>[] pages = {FragmentAllStore.class, Fragmentfukuan.class, FragmentFahuo.class,
                FragmentShouhuo.class, FragmentPingjia.class, FragmentTuikuan.class};
        // Indexed by page id. Page 1 holds the state-0 orders newest first, pages 2 to 4 hold
        // states 1 to 3, and page 5 holds state 5, so the state-4 order shows on none of them. The
        // all page (null) is checked after the loop instead.
        List<List<String>> expected = Arrays.asList(null,
                Arrays.asList("x5 待付款", "x4 待付款", "x3 待付款", "x2 待付款", "x1 待付款", "x0 待付款", "s0 待付款"),
                Arrays.asList("s1 待发货"), Arrays.asList("s2 待收货"), Arrays.asList("s3 待评价"),
                Arrays.asList("s5 退款"));
        MyOrder all = null;
        Fragment page = null;
        // Counting down leaves all and page on id 0, the all-orders page, for the paging checks
        // that follow.
        for (int id = 5; id >= 0; id--) {
            all = myOrder(id);
            page = shownPage(all);
            assertEquals(pages[id], page.getClass());
            assertEquals(expected.get(id), id == 0 ? null : rows(rowsOf(page)));
        }

        // All orders, newest first, ten at a time: load-more brings the last two.
        ListView list = rowsOf(page);
        // Newest first, the first ten are x5..x0, then s5..s2; loading more appends the remaining
        // s1 and s0.
        assertEquals(10, rows(list).size());
        assertEquals("x5 待付款", rows(list).get(0));
        ((BGARefreshLayout) page.getView().findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
        settle();
        assertEquals(Arrays.asList("s1 待发货", "s0 待付款"), rows(list).subList(10, 12));

        // Position 11 is s0, so the goods opened must be the first goods created, with type "0"
        // and money type spentMoney.
        list.performItemClick(list.getAdapter().getView(11, null, list), 11, 11);
        Intent goods = started(all, CommodityInfo.class);
        // The server hands the id back as a Number, so it is compared as an int with the intent's
        // int extra.
        assertEquals(((Number) firstGoods).intValue(), goods.getIntExtra("goods_id", -1));
        assertEquals("0 spentMoney", extras(goods, "type", "money_type"));
    }

    @Test
    public void pagesWhoseFirstPageFailedShowWhatLoadingMoreBrings() throws Exception {
        for (int id : new int[] {1, 2, 3, 4, 0}) {   // 待付款, 待发货, 待收货, 待评价, then all 44
            String key = Backend.expireKey();   // the page's first answers are failures
            Fragment page = shownPage(myOrder(id));
            Backend.restoreKey(key);
            // Each state page lists orders of state id - 1, and it gets eleven of them after its
            // failed first load. With ten per page, the second page that loading more asks for
            // holds just one. The all page runs last with 44 orders and gets a full ten.
            for (int i = 0; id > 0 && i < 11; i++) {
                order("p" + id + "-" + i, String.valueOf(id - 1));
            }
            ((BGARefreshLayout) page.getView().findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
            settle();
            assertEquals("page " + id, id == 0 ? 10 : 1, rows(rowsOf(page)).size());
        }
    }

    @Test
    public void rowsPayConfirmReceiptDeleteAndTrack() throws Exception {
        Map<String, Object> unpaid = order("待付的米", "0");
        Map<String, Object> sent = order("在路上的米", "1", "express_name", "顺丰", "express_number", "SF100",
                "tracking", Arrays.asList(map("content", "已揽件", "create_time", "2024-05-01 09:00"),
                        map("content", "已到达北京", "create_time", "2024-05-02 10:00")));
        Map<String, Object> arrived = order("到了的米", "2");
        order("待评的米", "3");
        MyOrder screen = myOrder(0);
        ListView list = rowsOf(shownPage(screen));

        rowOf(list, "待付的米").findViewById(R.id.deal_with).performClick();
        Intent pay = started(screen, Order_yes.class);
        // The price is num times the goods price, 2 × 12.5 = 25.0; unionPrice 0, type shop and
        // money type lonely_buy come with it.
        assertEquals(unpaid.get("id") + " 25.0 0 shop lonely_buy",
                extras(pay, "id", "price", "unionPrice", "type", "money_type"));

        // On a state-2 row the action confirms receipt: the stored state moves to 3 and a dialog
        // invites a review. Dismissing it keeps the next getLatestDialog lookup from finding a
        // stale dialog.
        View row = rowOf(list, "到了的米");
        assertEquals("确认收货", text(row, R.id.deal_with));
        row.findViewById(R.id.deal_with).performClick();
        settle();
        assertEquals("3", record(server, "order", arrived.get("id")).get("state"));
        assertEquals("您已确认收货，赶紧去评价吧！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // On an unpaid row the second button opens a dialog whose negative button deletes the
        // order. Afterwards the record is gone, and the list holds the two rows given.
        rowOf(list, "待付的米").findViewById(R.id.wuliu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();   // 删除
        waitForToast("订单已删除");
        assertNull(record(server, "order", unpaid.get("id")));
        assertEquals(Arrays.asList("待评的米 待评价", "在路上的米 待发货"), rows(list));

        rowOf(list, "在路上的米").findViewById(R.id.wuliu).performClick();
        Intent track = started(screen, WuLiuActivity.class);
        // The tracking screen gets the order id as a string under logistics. It shows the stored
        // company, the waybill number and both tracking entries in stored order, the later one
        // second.
        assertEquals(String.valueOf(sent.get("id")), track.getStringExtra("logistics"));
        WuLiuActivity tracking = Robolectric.buildActivity(WuLiuActivity.class, track).setup().get();
        settle();
        assertEquals("承运公司：顺丰", text(tracking, R.id.wuliu_gongsi));
        assertEquals("运单编号：SF100", text(tracking, R.id.wuliu_bianhao));
        ListView lines = tracking.findViewById(R.id.wuliu_list);
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("已到达北京", text(lines.getAdapter().getView(1, null, lines), R.id.wuliu_content));
    }

    @Test
    public void aRecycledFinishedRowKeepsNoActionAndTrackingWithoutShippingSaysSo() throws Exception {
        // Newest first this lists the state-2 order, then the state-1, the state-0 and the state-4
        // order, so position 2 is the unpaid one and 3 the finished one.
        order("付过的米", "4");
        order("待付的米", "0");
        order("待发的米", "1");
        order("到了的米", "2");
        MyOrder screen = myOrder(0);
        ListView list = rowsOf(shownPage(screen));
        assertEquals("到了的米 待收货", rows(list).get(0));
        View row = list.getAdapter().getView(2, null, list);   // 待付的米, then 付过的米 into the same view
        // Passing row back as the convert view returns the same view, now bound to the state-4
        // order. Its action reads finished and starts nothing, so nothing from the unpaid binding
        // carries over.
        assertSame(row, list.getAdapter().getView(3, row, list));
        assertEquals("交易完成", text(row, R.id.deal_with));
        row.findViewById(R.id.deal_with).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Rebinding position 0, the state-2 order, into the same view sets its second button to
        // track.
        list.getAdapter().getView(0, row, list);   // then 到了的米: its second button tracks, and says so
        assertEquals("查看物流", text(row, R.id.wuliu));

        // The state-1 order was stored with no express fields, so its tracking screen reports that
        // there is no logistics information.
        rowOf(list, "待发的米").findViewById(R.id.wuliu).performClick();
        Robolectric.buildActivity(WuLiuActivity.class, started(screen, WuLiuActivity.class)).setup();
        waitForToast("暂无物流信息");
    }

    @Test
    public void reviewChecksStarsAndTextThenShowsOnTheGoodsPage() throws Exception {
        Map<String, Object> order = order("好米", "3");
        MyOrder screen = myOrder(4);
        ListView list = rowsOf(shownPage(screen));
        rowOf(list, "好米").findViewById(R.id.deal_with).performClick();   // 去评价
        AssessActivity assess = Robolectric.buildActivity(AssessActivity.class,
                started(screen, AssessActivity.class)).setup().get();
        settle();
        assertEquals("好米", text(assess, R.id.name));
        TextView content = assess.findViewById(R.id.content);
        // Counted before the two rejected submits; the equal count after settle shows neither of
        // them reached the server.
        int reviews = server.records("evaluate").size();
        content.setText("很香");
        assess.findViewById(R.id.share_right).performClick();
        assertEquals("请勾选星级评价", ShadowToast.getTextOfLatestToast());
        ((RatingBar) assess.findViewById(R.id.ratingbar)).setRating(4);
        content.setText("");
        assess.findViewById(R.id.share_right).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(reviews, server.records("evaluate").size());

        content.setText("很香");
        assess.findViewById(R.id.share_right).performClick();
        waitForToast("您已提交评价");
        assertTrue(assess.isFinishing());
        // Submitting also moves the order from state 3 to 4.
        assertEquals("4", record(server, "order", order.get("id")).get("state"));

        // Position 0 is the reviewed order; its goods page's review tab must list this one review.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);   // the goods' 评价 page
        CommodityInfo info = Robolectric.buildActivity(CommodityInfo.class,
                started(screen, CommodityInfo.class)).setup().get();
        info.findViewById(R.id.rl_commodity_assess).performClick();
        settle();
        ListView shown = info.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AssessFragment).findFirst().get().getView().findViewById(R.id.assess_list);
        assertEquals(1, shown.getAdapter().getCount());
        assertEquals("很香", text(shown.getAdapter().getView(0, null, shown), R.id.content));
    }
}
