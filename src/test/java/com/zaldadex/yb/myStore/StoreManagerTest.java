/*
 * Robolectric tests drive the shop owner's dashboard and the screens its rows lead to, against a
 * backend running in the same process. For each test, setUp starts the server, logs in a new
 * owner, and seeds one shop and one goods record. Each test then builds activities from intents
 * shaped like their real callers' intents, settles their requests and reads the views back as
 * text. The helpers order, open, started and rows turn seeded records into screens and screens
 * into string lists, so most assertions compare plain text.
 */
package com.zaldadex.yb.myStore;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.record;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static com.zaldadex.yb.commodity.CartTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.R;
import com.zaldadex.yb.homepage.openStore.AddCommodity;
import com.zaldadex.yb.myProfession.consulant.Information;
import com.zaldadex.yb.myPurse.IncomeType;
import com.zaldadex.yb.setting.EditUserInfo;

import backend.ApiServer;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The owner's dashboard StoreManager, as MyProfession opens it, and the screens of its rows. */
@RunWith(RobolectricTestRunner.class)
public class StoreManagerTest {
    /**
     * Static because JUnit makes a new instance per test, so each test logs in with a different
     * phone: the first gets "15612000010", the next "15612000011".
     */
    private static int owners;
    private ApiServer server;
    /**
     * The logged-in user's record; a test may change it and put it back to the server, as the
     * balance test does.
     */
    private Map<String, Object> owner;
    private Object shop;
    private Object goods;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        owner = Backend.logIn("156120000" + (10 + owners++));
        // The shop's "visit" value is what the dashboard shows as today's visits, and its name and
        // introduce are what the settings test reads and edits.
        shop = server.put("shop", map("user_id", owner.get("id"), "shop_name", "小王的店", "introduce", "老店",
                "visit", "7")).get("id");
        // The order helper links every order to this goods id, which also puts each order under
        // this shop.
        goods = server.put("goods", map("shop_id", shop, "goods_name", "茶杯", "price", "12.5")).get("id");
    }

    /** An order of the goods, made now by a buyer for the consignee, in the stored state; more fields override. */
    static Map<String, Object> order(ApiServer server, Object goods, String consignee, String state, Object... more) {
        // Each order gets a new buyer record, so two orders with the same consignee still come
        // from different users.
        Object buyer = server.put("user", map("name", "买家" + consignee)).get("id");
        // Quantity and total are fixed, so every order is worth 25.00 whatever the goods price is,
        // and create_time defaults to now so the order counts as today's.
        Map<String, Object> order = map("user_id", buyer, "goods_id", goods, "num", "2", "state", state,
                "total", "25.00", "relation_name", consignee, "relation_tel", "13900001111",
                "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        // The extra key/value pairs are applied after the defaults, so a later key such as
        // create_time replaces the default value.
        order.putAll(map(more));
        return server.put("order", order);
    }

    /**
     * Extras come in name/value pairs and both are cast to String; an odd count throws an index
     * error, and a non-String value throws a cast error.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, Object... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        // setup() takes the activity through create, start and resume; the settle that follows
        // lets its requests complete before anything is asserted.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return controller;
    }

    private static Intent started(Activity from, Class<?> next) {
        // getNextStartedActivity removes the intent it returns, so each intent can be read once;
        // if no activity was started, getComponent throws on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The rows of a list: the texts of those views of each, space-separated. */
    private static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        // A null adapter gives an empty list rather than a failure, as a screen with no data may
        // leave its list without one.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Passing null as the convert view inflates a fresh row each time, so rows never share
            // recycled views; the reply test passes a view explicitly when it wants recycling.
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder shown = new StringBuilder();
            for (int id : ids) {
                // Texts are joined with single spaces, e.g. ids name, reply_details and
                // item_details give "新客 有点小 茶杯".
                shown.append(shown.length() == 0 ? "" : " ").append(text(row, id));
            }
            rows.add(shown.toString());
        }
        return rows;
    }

    @Test
    public void dashboardShowsTheShopAndTodayAndItsRowsOpenTheShopsScreens() throws Exception {
        // The balance is stored on the owner's user record, and IncomeType later shows it with two
        // decimals as "88.50".
        owner.put("balance", "88.5");
        server.put("user", owner);
        // Today's deal is ￥50.00, the sum of the two today's orders in states "1" and "4" (2 ×
        // 25.00); the state "0" order and the old order add nothing to it. Today's order count is
        // 3, since all three of today's orders count, whatever their state.
        order(server, goods, "张三", "1");
        order(server, goods, "李四", "4");
        order(server, goods, "王五", "0");                                    // an order, but no deal yet
        order(server, goods, "老客", "4", "create_time", "2020-01-01 10:00:00");  // not today's
        StoreManager dashboard = open(StoreManager.class).get();
        assertEquals("小王的店", text(dashboard, R.id.shop_name));
        assertEquals("￥50.00", text(dashboard, R.id.today_deal));
        assertEquals("7", text(dashboard, R.id.today_visit));
        assertEquals("3", text(dashboard, R.id.today_order));

        // Rows are clicked in this order, and each started intent is read right after its click,
        // so intents line up by index with the screens array below.
        int[] rows = {R.id.rl_baby, R.id.rl_order, R.id.rl_message, R.id.rl_income, R.id.rl_store, R.id.store_rl11,
                R.id.rl_customer, R.id.submit};
        List<Intent> opened = new ArrayList<>();
        for (int row : rows) {
            dashboard.findViewById(row).performClick();
            opened.add(shadowOf(dashboard).getNextStartedActivity());
        }
        Class<?>[] screens = {MyStore.class, OrderManager.class, Information.class, IncomeType.class,
                AssessManager.class, StoreSetting.class, CustomerManager.class, AddCommodity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), opened.get(i).getComponent().getClassName());
        }
        assertEquals("my_store", opened.get(0).getStringExtra("type"));
        // The server returns the shop id as a Long, while MyStore receives it as an int extra.
        assertEquals(((Long) shop).intValue(), opened.get(0).getExtras().getInt("shop_id"));
        assertEquals("rl1", opened.get(3).getStringExtra("type"));
        // Opens IncomeType from the exact intent the income row started, so the balance shown
        // depends on what that row passes.
        IncomeType income = Robolectric.buildActivity(IncomeType.class, opened.get(3)).setup().get();
        assertEquals("88.50", text(income, R.id.tixian));
        // AssessManager receives the shop id as text, with type "0" (reviews without a reply).
        assertEquals(String.valueOf(shop), opened.get(4).getStringExtra("id"));
        assertEquals("0", opened.get(4).getStringExtra("type"));
    }

    @Test
    public void reviewsListByReplyAndTheOwnerRepliesOnce() throws Exception {
        // The first review already has a reply, so it must not be on the pending list.
        server.put("evaluate", map("goods_id", goods, "order_id", 7, "user_name", "老客", "content", "杯子很好",
                "reply", "谢谢", "create_time", "2024-05-01 08:00:00"));
        // The second review has no reply and 3 stars; its id is kept to check the reply later.
        Object review = server.put("evaluate", map("goods_id", goods, "order_id", 8, "user_name", "新客",
                "content", "有点小", "star", 3)).get("id");
        // With type "0" the list shows only the review without a reply.
        ActivityController<AssessManager> pending = open(AssessManager.class, "id", String.valueOf(shop), "type", "0");
        ListView list = pending.get().findViewById(R.id.listview);
        assertEquals(Arrays.asList("新客 有点小 茶杯"), rows(list, R.id.name, R.id.reply_details, R.id.item_details));

        list.performItemClick(null, 0, 0);
        Intent intent = started(pending.get(), ReplyComment.class);
        // ReplyComment gets the review's id as parent_id and its order id as text ("8").
        assertEquals(String.valueOf(review), intent.getStringExtra("parent_id"));
        assertEquals("8", intent.getStringExtra("order_id"));
        ReplyComment reply = Robolectric.buildActivity(ReplyComment.class, intent).setup().get();
        assertEquals("茶杯 有点小", text(reply, R.id.goods_name) + " " + text(reply, R.id.assess_details));
        // An empty reply is refused with a toast and writes nothing.
        reply.findViewById(R.id.submit).performClick();
        waitForToast("请填写回复内容");
        ((TextView) reply.findViewById(R.id.reply_details)).setText("下次发大号");
        reply.findViewById(R.id.submit).performClick();
        waitForToast("您已提交回复");
        // A successful reply finishes ReplyComment and stores the text on the review's own record.
        assertTrue(reply.isFinishing());
        assertEquals("下次发大号", record(server, "evaluate", review).get("reply"));

        // back on the list: nothing is left to reply to
        pending.pause().resume();
        settle();
        assertEquals(View.VISIBLE, pending.get().findViewById(R.id.rl_no).getVisibility());
        assertEquals(Arrays.asList(), rows(list, R.id.reply_details));

        // With type "1" the list shows the replied reviews, with the review just answered first.
        AssessManager replied = open(AssessManager.class, "id", String.valueOf(shop), "type", "1").get();
        ListView answered = replied.findViewById(R.id.listview);
        assertEquals(Arrays.asList("有点小 商家回复：下次发大号", "杯子很好 商家回复：谢谢"),
                rows(answered, R.id.reply_details, R.id.reply_content));
        // the 3-star row drawn into the 5-star row's recycled view shows only its own stars
        View recycled = answered.getAdapter().getView(0, answered.getAdapter().getView(1, null, answered), answered);
        // The fourth star must be hidden after a 3-star review is drawn into a recycled view.
        assertEquals(View.GONE, recycled.findViewById(R.id.start4).getVisibility());
        // Clicking an answered review only shows a toast and opens no reply screen.
        answered.performItemClick(null, 1, 1);
        assertEquals("您已经回复过了", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(replied).getNextStartedActivity());
    }

    @Test
    public void informationListsTheOwnersMessagesAndThoseToAll() throws Exception {
        // A message addressed to another user must not appear in the owner's list.
        Object other = server.put("user", map("name", "别人")).get("id");
        // A message with an empty title and no user_id is shown to everyone, under the placeholder
        // label "示例平台消息".
        server.put("push", map("title", "", "content", "平台维护", "add_time", "2024-05-01 08:00"));
        server.put("push", map("title", "别人的", "content", "不给你看", "user_id", other));
        server.put("push", map("title", "新订单", "content", "张三下单了", "add_time", "2024-05-02 09:00",
                "user_id", owner.get("id")));
        // Information is opened with no extras, as the dashboard's message row opens it.
        ListView list = open(Information.class).get().findViewById(R.id.fukuan_list);
        List<String> shown = rows(list, R.id.text_type, R.id.text_details, R.id.time);
        // Only the first two rows are checked, since other messages to everyone may follow them;
        // the owner's newer message comes first.
        assertEquals(Arrays.asList("新订单 张三下单了 2024-05-02 09:00", "示例平台消息 平台维护 2024-05-01 08:00"),
                shown.subList(0, 2));
        assertTrue(shown.stream().noneMatch(row -> row.startsWith("别人的")));
    }

    @Test
    public void messagesLoadMoreAfterAFailedFirstPage() throws Exception {
        // Thirteen messages are more than the first page holds, so a second page exists to load.
        for (int i = 1; i <= 13; i++) {
            server.put("push", map("title", "通知", "content", "消息" + i, "user_id", owner.get("id")));
        }
        String key = Backend.expireKey();   // the first page's answer is a failure
        Information screen = open(Information.class).get();
        // The key is restored before loading more, so the page 2 request succeeds while the failed
        // page 1 leaves no rows.
        Backend.restoreKey(key);
        ((BGARefreshLayout) screen.findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
        settle();
        // page 2 starts with the oldest of the 13; older messages to all may follow
        List<String> shown = rows(screen.findViewById(R.id.fukuan_list), R.id.text_details);
        // Page 1 failed and added nothing, so the first row is the first row of page 2.
        assertEquals("消息1", shown.get(0));
    }

    /** Opens the setting row's EditUserInfo, types the value into that box and finishes it; back on the settings. */
    private static void edit(ActivityController<StoreSetting> setting, int row, String type, int box, String value)
            throws Exception {
        // The settings row starts EditUserInfo; its type extra tells the editor which value it
        // changes.
        setting.get().findViewById(row).performClick();
        Intent intent = started(setting.get(), EditUserInfo.class);
        assertEquals(type, intent.getStringExtra("type"));
        // Pausing the settings screen here and resuming it after the edit finishes follows the
        // real back navigation, so the settings screen refreshes the values it shows on resume.
        setting.pause();
        EditUserInfo edit = Robolectric.buildActivity(EditUserInfo.class, intent).setup().get();
        ((TextView) edit.findViewById(box)).setText(value);
        // share_right is the editor's save control, and saving finishes the editor.
        edit.findViewById(R.id.share_right).performClick();
        assertTrue(edit.isFinishing());
        setting.resume();
        settle();
    }

    @Test
    public void shopSettingsChangeTheNameAndIntroductionThatTheShopShows() throws Exception {
        ActivityController<StoreSetting> setting = open(StoreSetting.class);
        assertEquals("小王的店 老店", text(setting.get(), R.id.shop_name) + " " + text(setting.get(), R.id.introduce));
        edit(setting, R.id.row_shopname, "shopname", R.id.et_name, "小王的新店");
        edit(setting, R.id.row_details, "details", R.id.et_details, "只卖好茶杯");
        assertEquals("小王的新店 只卖好茶杯", text(setting.get(), R.id.shop_name) + " "
                + text(setting.get(), R.id.introduce));

        // A paused executor holds AsyncTask work until runAll, so the test can count the save
        // tasks: exactly one runs.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        setting.get().findViewById(R.id.save).performClick();
        assertEquals(1, background.runAll());
        // Idling the main looper delivers the task's result on the UI thread, where the toast is
        // shown and the screen finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.get().isFinishing());

        // MyStore is opened the way the dashboard's first row opens it, with "my_store" and an int
        // shop_id.
        Intent own = new Intent().putExtra("type", "my_store").putExtra("shop_id", ((Long) shop).intValue());
        MyStore store = Robolectric.buildActivity(MyStore.class, own).setup().get();
        settle();
        assertEquals("小王的新店", text(store, R.id.store_id));
        store.findViewById(R.id.jieshao).performClick();
        // Introduce is built from the intent MyStore started, so it gets whatever shop data
        // MyStore passes on.
        Activity introduce = Robolectric.buildActivity(Introduce.class, started(store, Introduce.class)).setup().get();
        assertEquals("只卖好茶杯", text(introduce, R.id.tv_details));
    }

    @Test
    public void customerPagesListTheConsigneesOfAllAndOfFinishedOrders() throws Exception {
        // The consignee with two orders must appear once on each page where they appear.
        order(server, goods, "张三", "0");
        order(server, goods, "李四", "4");
        order(server, goods, "张三", "1");
        order(server, goods, "王五", "3");
        // An order for another shop's goods must not bring its consignee onto this shop's list.
        Object otherShop = server.put("shop", map("user_id", -1, "shop_name", "别家")).get("id");
        order(server, server.put("goods", map("shop_id", otherShop, "goods_name", "别家货")).get("id"), "赵六", "4");
        CustomerManager screen = open(CustomerManager.class).get();
        ViewPager pager = screen.findViewById(R.id.customer_pager);
        ListView all = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.list);
        // The all page lists each distinct consignee of this shop with their phone: three names
        // from four orders.
        assertEquals(Arrays.asList("王五 13900001111", "张三 13900001111", "李四 13900001111"),
                rows(all, android.R.id.text1, android.R.id.text2));
        // The custom_default tab switches the pager to the second page.
        screen.findViewById(R.id.custom_default).performClick();
        assertEquals(1, pager.getCurrentItem());
        ListView finished = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.list);
        // The finished page holds only consignees with orders in states "3" and "4"; those with
        // orders only in "0" or "1" are left off.
        assertEquals(Arrays.asList("王五", "李四"), rows(finished, android.R.id.text1));
    }
}
