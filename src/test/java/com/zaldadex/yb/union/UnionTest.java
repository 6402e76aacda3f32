/*
 * Checks the union tab of MainActivity and the screens it opens. These are the nearby-shop list
 * sorted by distance and paged, its behaviour without permission or fix, a shop's details, the
 * exchange-goods list, and the tab's category rows with their more screen. Each test logs in a new
 * user, stores sellers, goods and categories on the started backend, and opens the tab through
 * unionTab(). Each click is followed by popping the started intent with next() and building that
 * screen. A device fix goes through a system property that clearFix removes after every test.
 */
package com.zaldadex.yb.union;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.row;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.zaldadex.yb.Backend;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.fragment.FragmentUnion;
import com.zaldadex.yb.view.DialogLoading;

import backend.ApiServer;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The union tab: nearby partner shops, a shop's details, exchange goods, and the tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class UnionTest {
    /**
     * Granted all at once before the nearby screen is built, so it can locate without asking.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Static across tests, so each setUp logs in with a new phone number, 13966900001 for the
     * first.
     */
    private static int users;
    private ApiServer server;
    /**
     * Set by unionTab; tests pop the tab's started intents from it, so unionTab must run before
     * next(main, …).
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.logIn("1396690000" + (++users));
    }

    @After
    public void clearFix() {
        System.clearProperty(LocationClient.FIX_PROPERTY);
    }

    /** The 联盟 tab of MainActivity, as a person opens it. */
    private View unionTab() throws Exception {
        // A new MainActivity is built on each call, so views from an earlier call belong to an
        // older activity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_union).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentUnion) {
                return f.getView();
            }
        }
        // Reached only if the tab click added no FragmentUnion.
        throw new AssertionError("no union tab");
    }

    private Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The tab's entry opened, its screen built; with the device's fix "lat,lng,city,address" if any. */
    private <T extends Activity> T open(int entry, Class<T> screen, String fix) throws Exception {
        unionTab().findViewById(entry).performClick();
        Intent intent = next(main, screen);
        // The fix is set after the tab click but before the screen is built. With null, the
        // property stays as clearFix left it.
        if (fix != null) {
            System.setProperty(LocationClient.FIX_PROPERTY, fix);
        }
        T shown = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return shown;
    }

    private UnionActivity nearbyShops(String fix) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return open(R.id.union_shops, UnionActivity.class, fix);
    }

    /**
     * True only while a DialogLoading is the latest dialog and still showing; a dismissed one
     * counts as not loading.
     */
    private static boolean loadingShown() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof DialogLoading && latest.isShowing();
    }

    private Object seller(String name, double lat, double lng) {
        return server.put("seller", map("seller_name", name, "address", name + "路1号", "latitude", "" + lat,
                "longitude", "" + lng, "category_id", "餐饮", "consume", "50", "receive", "8",
                "business_time", "9:00-21:00", "start_time", "2024-05-01", "end_time", "2024-06-01",
                "introduce", name + "的介绍")).get("id");
    }

    private Object exchange(String name, Object category) {
        // type 1 with a union_coin amount makes an exchange good, and the category may be empty
        // when a test needs none.
        return server.put("goods", map("goods_name", name, "type", "1", "union_coin", "30", "price", "0",
                "category_id", category)).get("id");
    }

    @Test
    public void nearbyShopsListNearestFirstWithDistanceAndPageWithTheSameQuery() throws Exception {
        // Eleven shops 0.01 degree apart going north, so distance grows with i. 近店1 at 30.01 is
        // about 1.1 km from the fix and 近店11 at 30.11 about 12.2 km.
        for (int i = 1; i <= 11; i++) {
            seller("近店" + i, 30 + 0.01 * i, 120);
        }
        // At latitude -10 the far shop is 40 degrees south of the fix. 40 times about 111.2 km is
        // 4447.8 km, so it sorts last.
        Object far = seller("远店", -10, 120);
        for (int i = 0; i < 5; i++) {   // more union banners than the screen's four views
            server.put("banner", map("location", "0", "img_url", server.url() + "/files/u" + i));
        }
        UnionActivity screen = nearbyShops("30.0,120.0,杭州市,浙江省杭州市西湖区文三路");
        EditText where = screen.findViewById(R.id.et_address);
        // waitFor polls until the fix's address becomes the search box hint, which shows the
        // position has arrived.
        Backend.waitFor(() -> "浙江省杭州市西湖区文三路".equals(String.valueOf(where.getHint())));
        assertFalse(loadingShown());
        ListView list = screen.findViewById(R.id.listview);
        // The first page holds 10 of the 12 shops, nearest first.
        assertEquals(10, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("近店1", text(first, R.id.name));
        assertEquals("距离 1.1 km", text(first, R.id.jiaxiao));
        assertEquals("近店1路1号", text(first, R.id.address));
        assertEquals("人均消费：50", text(first, R.id.pay_num));
        assertEquals("近店10", text(row(list, 9), R.id.name));

        // page 2 comes from the same query: the far shop too
        ((BGARefreshLayout) screen.findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
        settle();
        // The count is only a lower bound, but rows 10 and 11 must be this test's two remaining
        // shops in distance order.
        assertTrue(list.getAdapter().getCount() >= 12);
        assertEquals("近店11", text(row(list, 10), R.id.name));
        assertEquals("远店", text(row(list, 11), R.id.name));
        assertEquals("距离 4447.8 km", text(row(list, 11), R.id.jiaxiao));

        // The far shop, reached on the second page, must open with its own id and name.
        list.performItemClick(row(list, 11), 11, 11);
        Intent details = next(screen, UnionShopDetailsActivity.class);
        assertEquals(String.valueOf(far), details.getStringExtra("id"));
        assertEquals("远店", details.getStringExtra("name"));
    }

    @Test
    public void withoutPermissionItAsksAndWithoutFixItKeepsLoadingWithNoList() throws Exception {
        // Nothing is granted here, so building the screen requests permissions, fine location
        // first.
        UnionActivity screen = open(R.id.union_shops, UnionActivity.class, null);
        ListView list = screen.findViewById(R.id.listview);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // While the request is pending there is neither a loading dialog nor an adapter.
        assertFalse(loadingShown());
        assertNull(list.getAdapter());

        // refused: it looks for the position anyway; no fix comes, so it waits and lists nothing
        screen.onRequestPermissionsResult(127, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        settle();
        assertTrue(loadingShown());
        assertNull(list.getAdapter());
        // The hint keeps its default because no address ever arrived.
        assertEquals("输入商家名称", String.valueOf(((EditText) screen.findViewById(R.id.et_address)).getHint()));
    }

    @Test
    public void aShopRowOpensItsDetails() throws Exception {
        // A seller just south of a fix with negative latitude and longitude, so negative
        // coordinates must parse and the shop still be listed.
        seller("茶香小馆", -30.0005, -60);
        UnionActivity shops = nearbyShops("-30.0,-60.0,圣菲,圣菲中心街");
        ListView list = shops.findViewById(R.id.listview);
        assertEquals("茶香小馆", text(row(list, 0), R.id.name));
        list.performItemClick(row(list, 0), 0, 0);
        UnionShopDetailsActivity screen = Robolectric.buildActivity(UnionShopDetailsActivity.class,
                next(shops, UnionShopDetailsActivity.class)).setup().get();
        settle();
        // The shop name shows both as the screen title and in the details body.
        assertEquals("茶香小馆", text(screen, R.id.title));
        assertEquals("茶香小馆", text(screen, R.id.union_name));
        assertEquals("茶香小馆路1号", text(screen, R.id.address));
        assertEquals("营业时间：9:00-21:00", text(screen, R.id.time));
        assertEquals("活动开始时间：2024-05-01", text(screen, R.id.begin));
        assertEquals("活动结束时间：2024-06-01", text(screen, R.id.end));
        assertEquals("茶香小馆的介绍", text(screen, R.id.introduce));

        // a shop that is gone: the server's word
        Intent gone = new Intent(screen, UnionShopDetailsActivity.class).putExtra("id", "999999")
                .putExtra("name", "旧店");
        // Only setup() is needed here, since the toast is the sole check.
        Robolectric.buildActivity(UnionShopDetailsActivity.class, gone).setup();
        settle();
        assertEquals("商家不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exchangeGoodsListPagesAndRowsAndBuyOpenTheSameGoods() throws Exception {
        // The first stored good is kept; being oldest, it must land at row 11, after the newest
        // eleven.
        Object oldest = exchange("兑换1", "");
        for (int i = 2; i <= 12; i++) {
            exchange("兑换" + i, "");
        }
        // A type 0 good is not an exchange good and must stay out of this list.
        server.put("goods", map("goods_name", "普通商品", "type", "0", "price", "9"));
        UnionListActivity screen = open(R.id.union_goods, UnionListActivity.class, null);
        ListView list = screen.findViewById(R.id.listview);
        assertEquals("兑换商品", text(screen, R.id.title));
        // The first page holds 10 goods, newest first, so 兑换12 leads, and its price shows the
        // union_coin amount.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("兑换12", text(row(list, 0), R.id.item_details));
        assertEquals("30   免单币", text(row(list, 0), R.id.item_tv_money));

        ((BGARefreshLayout) screen.findViewById(R.id.refresh_view)).beginLoadingMore();
        settle();
        // Counts shelved exchange goods among every stored good rather than assuming this test's
        // 12, then caps the count at 20, two pages' worth.
        long onSale = server.records("goods").stream()
                .filter(g -> "1".equals(g.get("type")) && "1".equals(String.valueOf(g.get("is_shelf")))).count();
        assertEquals(Math.min(20, onSale), list.getAdapter().getCount());
        assertEquals("兑换1", text(row(list, 11), R.id.item_details));

        list.performItemClick(row(list, 11), 11, 11);
        row(list, 11).findViewById(R.id.item_goumai).performClick();
        // The row click and its buy button each start CommodityInfo. Each next() pops one intent
        // in start order, and both must carry the oldest good's id as an exchange good.
        for (Intent info : new Intent[] {next(screen, CommodityInfo.class), next(screen, CommodityInfo.class)}) {
            assertEquals(((Number) oldest).intValue(), info.getIntExtra("goods_id", 0));
            assertEquals("1", info.getStringExtra("type"));
            assertEquals("spentMoney", info.getStringExtra("money_type"));
        }
    }

    @Test
    public void unionTabRowsOpenTheirGoodsAndMoreListsTheCategory() throws Exception {
        // parent_id 0 makes a top-level category, which the union tab lists as its own row.
        Object snacks = server.put("category", map("class_name", "兑换零食", "parent_id", "0")).get("id");
        Object nuts = exchange("坚果", snacks);
        exchange("果干", snacks);
        Object tea = exchange("花茶", snacks);
        exchange("第四样零食", snacks);
        // A type 0 good in the same category must show neither in the row nor in the more list.
        server.put("goods", map("goods_name", "花钱的零食", "type", "0", "category_id", snacks));
        Object cups = server.put("category", map("class_name", "兑换杯子", "parent_id", "0")).get("id");
        exchange("保温杯", cups);
        View tab = unionTab();
        ListView rows = tab.findViewById(R.id.union_list);
        View row = null;
        View cupRow = null;
        // Rows are found by title, since their order isn't assumed; the last matching row is kept.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            String title = text(row(rows, i), R.id.title);
            row = "兑换零食".equals(title) ? row(rows, i) : row;
            cupRow = "兑换杯子".equals(title) ? row(rows, i) : cupRow;
        }
        // The row lists goods newest first: 第四样零食 in slot 1, 花茶 in slot 2, 果干 in slot 3.
        assertEquals("第四样零食", text(row, R.id.goods_name1));
        assertEquals("30   免单币", text(row, R.id.price1));
        assertEquals("果干", text(row, R.id.goods_name3));
        // Slot 2 opens the good shown there, 花茶, as an exchange good of type 1.
        row.findViewById(R.id.rl2).performClick();
        Intent info = next(main, CommodityInfo.class);
        assertEquals(((Number) tea).intValue(), info.getIntExtra("goods_id", 0));
        assertEquals("1", info.getStringExtra("type"));
        // The cup category holds one good, so its second slot is empty and clicking it shows a
        // toast instead of a new screen.
        cupRow.findViewById(R.id.rl2).performClick();
        assertEquals("暂无该商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        row.findViewById(R.id.rl_more).performClick();
        Intent intent = next(main, MoreunionActivity.class);
        assertEquals(String.valueOf(snacks), intent.getStringExtra("id"));
        assertEquals("兑换零食", intent.getStringExtra("name"));
        MoreunionActivity more = Robolectric.buildActivity(MoreunionActivity.class, intent).setup().get();
        settle();
        assertEquals("兑换零食", text(more, R.id.title));
        ListView list = more.findViewById(R.id.listview);
        // The category has four exchange goods, newest first, so the first one stored, 坚果, is at
        // row 3.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("坚果", text(row(list, 3), R.id.item_details));
        list.performItemClick(row(list, 3), 3, 3);
        assertEquals(((Number) nuts).intValue(), next(more, CommodityInfo.class).getIntExtra("goods_id", 0));
    }
}
