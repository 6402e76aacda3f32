/*
 * Robolectric tests of a shop's screens: the shop page (MyStore) with its goods tabs, the classify
 * screen with its four orderings, the introduction, the owner's goods management and the add-goods
 * form. Each test gets a server from Backend.start, then seeds a shop and goods records through
 * it. It opens each next screen by building the activity from the intent the previous screen
 * started, and polls until lists hold the expected rows before checking order, visibility, extras
 * and stored records. openShop sets the shop id that goods and myStore read, so it must run first
 * in any test that uses them.
 */
package com.zaldadex.yb.myStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.commodity.CartTest;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.homepage.openStore.AddCommodity;
import com.zaldadex.yb.myStore.fragment.FragmentAll;
import com.zaldadex.yb.myStore.fragment.FragmentClassify1;
import com.zaldadex.yb.myStore.fragment.FragmentClassify2;
import com.zaldadex.yb.myStore.fragment.FragmentClassify3;
import com.zaldadex.yb.myStore.fragment.FragmentClassify4;
import com.zaldadex.yb.myStore.fragment.FragmentNew;
import com.zaldadex.yb.myStore.fragment.FragmentSell;
import com.zaldadex.yb.myStore.fragment.FragmentStore;
import com.zaldadex.yb.myStore.fragment.FragmentWarehouse;

import backend.ApiServer;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A shop's page: its goods tabs and sorted lists, its introduction, and the owner's goods management. */
@RunWith(RobolectricTestRunner.class)
public class MyStoreTest {
    /**
     * Comes from Backend.start before each test; tests seed records with put and read them back
     * with records.
     */
    private ApiServer server;
    /**
     * Holds the id openShop stored; it stays 0 until openShop runs.
     */
    private long shop;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    /**
     * Pairs alternating name and value arguments into an insertion-ordered map, so map("a", 1,
     * "b", 2) gives {a=1, b=2}. An odd count throws ArrayIndexOutOfBoundsException on the last
     * name, and a non-String name throws ClassCastException. With no arguments it returns an empty
     * map, which record uses to mean "not found".
     */
    private static Map<String, Object> map(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    /** The owner logs in and has a shop with an empty logo. */
    private void openShop(String phone) throws Exception {
        // The logged-in user's id becomes the shop owner, and the shop logo is left empty. The
        // stored id is cast to Long, so the server must hand back a Long.
        shop = (Long) server.put("shop", map("user_id", Backend.logIn(phone).get("id"), "shop_name", "小王的店",
                "shop_logo", "", "star", 3, "introduce", "只卖好东西", "address", "广州", "create_time", "2020-01-01"))
                .get("id");
    }

    /** Goods of the shop: name, price, sales, and more fields as name, value, ... */
    private long goods(String name, int price, int sales, Object... more) {
        // Price is stored as the decimal string of the int, and inventory is always "5". The extra
        // pairs are put afterwards, so they override these defaults; is_shelf "0", for instance,
        // keeps the goods in the warehouse.
        Map<String, Object> fields = map("shop_id", shop, "goods_name", name, "price", String.valueOf(price),
                "sale_num", sales, "inventory", "5");
        fields.putAll(map(more));
        return (Long) server.put("goods", fields).get("id");
    }

    /** MyStore opened as the goods page's 店铺 button opens it ("store"), or StoreManager ("my_store"). */
    private MyStore myStore(String type) throws Exception {
        // "type" picks the mode: "store" for a visitor's view, "my_store" for the owner. The long
        // shop id is narrowed to an int extra.
        Intent intent = new Intent().putExtra("type", type).putExtra("shop_id", (int) shop);
        MyStore store = Robolectric.buildActivity(MyStore.class, intent).setup().get();
        // The shop name becomes non-empty only once the shop's details have loaded, so callers see
        // a filled screen.
        Backend.waitFor(() -> ((TextView) store.findViewById(R.id.store_id)).getText().length() > 0);
        return store;
    }

    /** Store_Classify opened by the shop page's 宝贝分类 button. */
    private Store_Classify classify() throws Exception {
        MyStore store = myStore("store");
        // In "store" mode the 宝贝分类 button starts Store_Classify; next asserts that and builds it.
        store.findViewById(R.id.fenlei).performClick();
        return (Store_Classify) next(store, Store_Classify.class);
    }

    /**
     * Reads the intent the screen last started, asserts its target class, then builds that
     * activity from the same intent so its extras carry over. If nothing was started, the intent
     * is null and getComponent throws.
     */
    private static Activity next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
    }

    /** The view of the screen's page (a fragment of that class that has one). */
    private static View page(FragmentActivity screen, Class<? extends Fragment> page) {
        // Pager fragments not yet created have no view, so they are skipped; the first fragment of
        // the class that has a view wins.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static ListView list(FragmentActivity screen, Class<? extends Fragment> page, int id) {
        return page(screen, page).findViewById(id);
    }

    /** The goods names of the list's rows, once it has that many. */
    private static List<String> rows(ListView list, int count) throws InterruptedException {
        // Polls until the adapter exists and holds exactly count rows, then reads the goods names
        // of the ListBean items in adapter order.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((ListBean) list.getAdapter().getItem(i)).getGoods_name());
        }
        return names;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void shopPageShowsTheShopItsGoodsTabsAndItsIntroduction() throws Exception {
        // One goods is on top, two are plain, and one is off the shelf; the off-shelf goods shows
        // in none of the three tabs below.
        openShop("13820000001");
        goods("甲", 30, 5);
        long second = goods("乙", 10, 20, "is_top", "1");
        goods("丙", 20, 1);
        goods("仓库里的", 5, 0, "is_shelf", "0");
        MyStore store = myStore("store");
        assertEquals("小王的店", text(store, R.id.store_id));
        assertEquals(View.VISIBLE, store.findViewById(R.id.img3).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.img4).getVisibility());
        TabLayout tabs = store.findViewById(R.id.tab_FindFragment_title);
        assertEquals("新品上架", tabs.getTabAt(2).getText().toString());
        // The store tab puts 乙, the is_top goods, first, then 甲 and 丙.
        assertEquals(List.of("乙", "甲", "丙"), rows(list(store, FragmentStore.class, R.id.store_gridview), 3));
        ListView all = list(store, FragmentAll.class, R.id.store_gridview);
        // The all-goods tab keeps the order the goods were added.
        assertEquals(List.of("甲", "乙", "丙"), rows(all, 3));
        ((ViewPager) store.findViewById(R.id.pager)).setCurrentItem(2);
        // Item 2 is selected first so the pager creates that page, since page() only finds
        // fragments whose view exists; this new-goods tab lists newest first.
        assertEquals(List.of("丙", "乙", "甲"), rows(list(store, FragmentNew.class, R.id.store_gridview), 3));

        // Position 1 of the all-goods list is 乙, so the started CommodityInfo must carry its id
        // and the money type "spentMoney".
        all.performItemClick(null, 1, 0);
        Intent info = shadowOf(store).getNextStartedActivity();
        assertEquals(CommodityInfo.class.getName(), info.getComponent().getClassName());
        assertEquals(second, info.getIntExtra("goods_id", 0));
        assertEquals("spentMoney", info.getStringExtra("money_type"));

        // 店铺介绍 opens Introduce, which shows the name, introduction and address stored by openShop.
        store.findViewById(R.id.jieshao).performClick();
        Activity introduce = next(store, Introduce.class);
        assertEquals("小王的店", text(introduce, R.id.shopname));
        assertEquals("只卖好东西", text(introduce, R.id.tv_details));
        assertEquals("广州", text(introduce, R.id.suozaidi));
    }

    @Test
    public void aShopThatNoLongerExistsOpensNoIntroductionAndOffersNoCall() throws Exception {
        // Shop 999999 is never stored, so the name stays empty; the test settles instead of
        // waiting for a name.
        Backend.logIn("13820000006");
        Intent intent = new Intent().putExtra("type", "store").putExtra("shop_id", 999999);
        MyStore store = Robolectric.buildActivity(MyStore.class, intent).setup().get();
        CartTest.settle();
        assertEquals("", text(store, R.id.store_id));
        // The latest dialog is kept so that the assertSame below proves neither click opened a
        // dialog, just as the null intent proves neither started a screen.
        Dialog before = ShadowDialog.getLatestDialog();
        store.findViewById(R.id.jieshao).performClick();
        store.findViewById(R.id.tv_call).performClick();
        assertNull(shadowOf(store).getNextStartedActivity());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void classifyShowsTheShopsGoodsInItsFourOrders() throws Exception {
        openShop("13820000002");
        goods("甲", 30, 5);
        goods("乙", 10, 20);
        // Only 丙 is marked recommended.
        goods("丙", 20, 1, "is_recommend", "1");
        Store_Classify classify = classify();
        TabLayout tabs = classify.findViewById(R.id.tab_classify);
        assertEquals("价格", tabs.getTabAt(3).getText().toString());
        // 推荐 puts 丙, the recommended goods, first, then 甲 and 乙 in the order they were added.
        assertEquals(List.of("丙", "甲", "乙"), rows(list(classify, FragmentClassify1.class, R.id.fukuan_list), 3));
        // 销量 lists by descending sales: 乙 20, 甲 5, 丙 1.
        assertEquals(List.of("乙", "甲", "丙"), rows(list(classify, FragmentClassify2.class, R.id.fukuan_list), 3));
        ((ViewPager) classify.findViewById(R.id.classify_pager)).setCurrentItem(3);
        // Moving to item 3 makes the pager create pages 2 and 3; page 2 lists newest first.
        assertEquals(List.of("丙", "乙", "甲"), rows(list(classify, FragmentClassify3.class, R.id.fukuan_list), 3));
        // 价格 lists by ascending price: 乙 10, 丙 20, 甲 30.
        assertEquals(List.of("乙", "丙", "甲"), rows(list(classify, FragmentClassify4.class, R.id.fukuan_list), 3));
    }

    @Test
    public void allGoodsRefreshedAfterEveryGoodsLeftTheShelfShowsNoRowsButTheEmptyHint() throws Exception {
        openShop("13820000007");
        List<Long> ids = List.of(goods("甲", 30, 5), goods("乙", 10, 20), goods("丙", 20, 1));
        MyStore store = myStore("store");
        View page = page(store, FragmentAll.class);
        ListView all = page.findViewById(R.id.store_gridview);
        // The three rows must be in before the goods change, so the refresh below is what empties
        // the list.
        rows(all, 3);
        for (long id : ids) {
            // Each record is rewritten with is_shelf "0", leaving the shop with nothing on the
            // shelf.
            Map<String, Object> goods = record("goods", id);
            goods.put("is_shelf", "0");
            server.put("goods", goods);
        }
        ((BGARefreshLayout) page.findViewById(R.id.rl_recyclerview_refresh)).beginRefreshing();
        // After the refresh the old rows must be gone, not kept, and the rl_no hint shown.
        CartTest.settle();
        assertEquals(0, all.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_no).getVisibility());
    }

    @Test
    public void priceListLoadsMoreAgainAfterARefresh() throws Exception {
        openShop("13820000003");
        // Twelve prices in scrambled order, so the list must sort them itself.
        for (int price : new int[] {12, 3, 7, 1, 10, 5, 11, 2, 9, 4, 8, 6}) {
            goods("价" + price, price, 0);
        }
        Store_Classify classify = classify();
        ((ViewPager) classify.findViewById(R.id.classify_pager)).setCurrentItem(3);
        View page = page(classify, FragmentClassify4.class);
        ListView byPrice = page.findViewById(R.id.fukuan_list);
        BGARefreshLayout refresh = page.findViewById(R.id.rl_recyclerview_refresh);
        // The first page holds ten rows, the cheapest ten.
        rows(byPrice, 10);
        // Page 2 brings the last two, giving 价1 to 价12 in ascending order.
        refresh.beginLoadingMore();
        List<String> twelve = new ArrayList<>();
        for (int price = 1; price <= 12; price++) {
            twelve.add("价" + price);
        }
        assertEquals(twelve, rows(byPrice, 12));
        refresh.beginLoadingMore();   // page 3 is empty: the footer says so until a refresh
        // The footer is the refresh layout's last child, and its second child is the footer text.
        TextView footer = (TextView) ((ViewGroup) refresh.getChildAt(refresh.getChildCount() - 1)).getChildAt(1);
        Backend.waitFor(() -> "没有更多数据".equals(footer.getText().toString()));
        refresh.beginRefreshing();
        // A refresh puts the footer back to 加载更多 at once, without waiting.
        assertEquals("加载更多", footer.getText().toString());
        // The refresh replaces the twelve rows with page 1 again, and loading more then brings
        // page 2 rather than the empty page 3.
        rows(byPrice, 10);
        refresh.beginLoadingMore();
        assertEquals(twelve, rows(byPrice, 12));
    }

    @Test
    public void manageTakesGoodsOffTheShelfAndDeletesGoodsFromTheWarehouse() throws Exception {
        openShop("13820000004");
        long first = goods("在售一", 10, 0);
        goods("在售二", 20, 0);
        long stored = goods("仓库货", 30, 0, "is_shelf", "0");
        // In "my_store" mode the same button reads 宝贝管理 and opens Manage instead of the classify
        // screen.
        MyStore store = myStore("my_store");
        assertEquals("宝贝管理", text(store, R.id.fenlei));
        store.findViewById(R.id.fenlei).performClick();
        Manage manage = (Manage) next(store, Manage.class);
        ListView selling = list(manage, FragmentSell.class, R.id.mamager_list);
        // The selling list shows on-shelf goods newest first and leaves out the warehouse goods.
        assertEquals(List.of("在售二", "在售一"), rows(selling, 2));
        ListAdapter rows = selling.getAdapter();
        // Selling rows hide their delete button.
        assertEquals(View.GONE, rows.getView(1, null, selling).findViewById(R.id.delete).getVisibility());
        // up_down on row 1 (在售一) takes it off the shelf; the list drops to one row, and the
        // record's is_shelf turns "0".
        rows.getView(1, null, selling).findViewById(R.id.up_down).performClick();
        assertEquals(List.of("在售二"), rows(selling, 1));
        assertEquals("0", record("goods", first).get("is_shelf"));

        manage.findViewById(R.id.manager_warehouse).performClick();
        ListView warehouse = list(manage, FragmentWarehouse.class, R.id.mamager_list);
        // The warehouse lists 仓库货 before 在售一, newest first, so the goods just taken down shows
        // there too.
        assertEquals(List.of("仓库货", "在售一"), rows(warehouse, 2));
        warehouse.getAdapter().getView(0, null, warehouse).findViewById(R.id.delete).performClick();
        // Pressing dialog_negative is what carries out the delete: the row goes and the record is
        // removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        assertEquals(List.of("在售一"), rows(warehouse, 1));
        assertTrue(record("goods", stored).isEmpty());
    }

    @Test
    public void manageListsShowWhatLoadingMoreBringsAfterAFailedOrEmptyFirstPage() throws Exception {
        openShop("13820000009");
        MyStore store = myStore("my_store");
        store.findViewById(R.id.fenlei).performClick();
        // The intent is taken by hand, not through next, so the key can be expired before Manage
        // loads.
        Intent intent = shadowOf(store).getNextStartedActivity();
        String key = Backend.expireKey();   // the selling page's first answer is a failure
        Manage manage = Robolectric.buildActivity(Manage.class, intent).setup().get();
        // Lets the failing first answer come back before the key is restored.
        CartTest.settle();
        Backend.restoreKey(key);
        manage.findViewById(R.id.manager_warehouse).performClick();   // the warehouse is empty
        CartTest.settle();
        // Eleven goods in each list: with ten rows a page, page 2 holds one. Loading more must
        // show just that row, so a failed or empty first page still counts as page 1.
        for (int i = 0; i < 11; i++) {
            goods("在售" + i, 10, 0);
            goods("仓库" + i, 10, 0, "is_shelf", "0");
        }
        for (Class<? extends Fragment> page : List.of(FragmentWarehouse.class, FragmentSell.class)) {
            ListView list = list(manage, page, R.id.mamager_list);
            ((BGARefreshLayout) page(manage, page).findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
            assertEquals(1, rows(list, 1).size());
        }
    }

    @Test
    public void shopPageTabsWhoseFirstPageFailedShowWhatLoadingMoreBrings() throws Exception {
        openShop("13820000010");
        String key = Backend.expireKey();   // the first pages' answers are failures
        Intent intent = new Intent().putExtra("type", "store").putExtra("shop_id", (int) shop);
        // Built without waiting, since the failing first answers never fill in the shop name.
        MyStore store = Robolectric.buildActivity(MyStore.class, intent).setup().get();
        for (int i = 0; i < 11; i++) {
            goods("货" + i, 10, 0);
        }
        List<Class<? extends Fragment>> tabs = List.of(FragmentStore.class, FragmentAll.class, FragmentNew.class);
        for (int tab = 0; tab < tabs.size(); tab++) {
            Backend.expireKey();   // a tab not yet made loads its first page while shown
            ((ViewPager) store.findViewById(R.id.pager)).setCurrentItem(tab);
            // Settles while the key is expired, so the newly shown tab's first page also fails.
            CartTest.settle();
            Backend.restoreKey(key);
            View page = page(store, tabs.get(tab));
            ((BGARefreshLayout) page.findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
            // The tab's class name labels the assertion, so a failure shows which tab broke.
            assertEquals(tabs.get(tab).getSimpleName(), 1, rows(page.findViewById(R.id.store_gridview), 1).size());
        }
    }

    @Test
    public void classifyOrdersWhoseFirstPageFailedShowWhatLoadingMoreBrings() throws Exception {
        openShop("13820000011");
        MyStore store = myStore("store");
        store.findViewById(R.id.fenlei).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        String key = Backend.expireKey();   // the first pages' answers are failures
        Store_Classify classify = Robolectric.buildActivity(Store_Classify.class, intent).setup().get();
        for (int i = 0; i < 11; i++) {
            goods("货" + i, 10, 0, "is_recommend", "1");
        }
        // Item 2, FragmentClassify3, is left out of the loop; the LinkedHashMap keeps the items in
        // pager order.
        Map<Integer, Class<? extends Fragment>> orders = new LinkedHashMap<>();
        orders.put(0, FragmentClassify1.class);   // 推荐
        orders.put(1, FragmentClassify2.class);   // 销量
        orders.put(3, FragmentClassify4.class);   // 价格
        for (Map.Entry<Integer, Class<? extends Fragment>> order : orders.entrySet()) {
            Backend.expireKey();   // an order not yet made loads its first page while shown
            ((ViewPager) classify.findViewById(R.id.classify_pager)).setCurrentItem(order.getKey());
            CartTest.settle();
            Backend.restoreKey(key);
            View page = page(classify, order.getValue());
            ((BGARefreshLayout) page.findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
            assertEquals(order.getValue().getSimpleName(), 1, rows(page.findViewById(R.id.fukuan_list), 1).size());
        }
    }

    @Test
    public void addCommodityFromManageAddsGoodsThatShowInTheShop() throws Exception {
        openShop("13820000005");
        MyStore own = myStore("my_store");
        own.findViewById(R.id.fenlei).performClick();
        Manage manage = (Manage) next(own, Manage.class);
        manage.findViewById(R.id.btn_manager).performClick();
        AddCommodity add = (AddCommodity) next(manage, AddCommodity.class);
        // The goods count is taken before any submit, so the check below proves exactly one record
        // was added.
        int goods = server.records("goods").size();
        // With every field empty, the name is checked first.
        add.findViewById(R.id.submit).performClick();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.add_commodity_name)).setText("新上架的茶杯");
        ((TextView) add.findViewById(R.id.add_price)).setText("25");
        // With a name and price but no inventory, the inventory check fails next.
        add.findViewById(R.id.submit).performClick();
        assertEquals("请输入商品库存", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.add_inventory)).setText("8");
        ((TextView) add.findViewById(R.id.add_classify)).setText("12");
        // With all four fields filled, the add succeeds, the form finishes, and the new goods
        // shows in the shop's all-goods tab.
        add.findViewById(R.id.submit).performClick();
        Backend.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
        assertEquals(goods + 1, server.records("goods").size());

        MyStore store = myStore("store");
        assertEquals(List.of("新上架的茶杯"), rows(list(store, FragmentAll.class, R.id.store_gridview), 1));
    }

    /**
     * Scans the kind's records for a matching id. The id is boxed to a Long, so only a stored Long
     * id can match. It returns an empty map when nothing matches, which is how a deleted goods is
     * detected.
     */
    private Map<String, Object> record(String kind, long id) {
        for (Map<String, Object> r : server.records(kind)) {
            if (r.get("id").equals(id)) {
                return r;
            }
        }
        return map();
    }
}
