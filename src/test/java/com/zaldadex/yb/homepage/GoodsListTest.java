/*
 * Robolectric tests drive three goods-list screens against a backend started fresh for each test:
 * a category list, search, and the user's share list reached through MainActivity. Each test seeds
 * records with server.put and opens the screen with the extras the screen reads. It then drives
 * refresh, load-more, search and row taps, and checks adapter counts, row texts and the Intent
 * each tap starts. The asserted first-page counts show ten goods or twelve shares per page. setUp
 * logs in with a phone number ending in a counter, so each test method gets its own user.
 */
package com.zaldadex.yb.homepage;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.row;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.commodity.CommodityInfo;

import backend.ApiServer;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The home tab's goods lists: goods by category, search, and 我的分享 from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
    /**
     * Static, so it keeps counting across the instances JUnit creates for each test method. The
     * pre-increment makes the first number end in 1.
     */
    private static int users;
    private ApiServer server;
    private Map<String, Object> me;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Keeps the login's answer; the share test reads its "id" to own the seeded shares.
        me = Backend.logIn("1396670000" + (++users));
    }

    /**
     * Seeds one goods record priced 5 in the given category and returns the server's id. It goes
     * through Number so the id converts whatever numeric type the record holds.
     */
    private int goods(String name, String category) {
        return ((Number) server.put("goods", map("goods_name", name, "category_id", category, "price", "5"))
                .get("id")).intValue();
    }

    /**
     * settle() runs before the lookup, so every list assertion here reads the list only after
     * settle returns.
     */
    private static ListView list(Activity screen, int id) throws Exception {
        settle();
        return screen.findViewById(id);
    }

    /**
     * beginRefreshing and beginLoadingMore on this layout trigger the page-1 reload and the
     * next-page load in the tests.
     */
    private static BGARefreshLayout refresh(Activity screen) {
        return screen.findViewById(R.id.rl_recyclerview_refresh);
    }

    @Test
    public void goodsTypeListsTheCategoryWithRefreshAndLoadMore() throws Exception {
        // Eleven goods in category 51 overflow a ten-row page by one, so load-more has exactly one
        // row to add. The goods in category 13 must appear on neither page.
        for (int i = 1; i <= 11; i++) {
            goods("特产" + i, "51");
        }
        goods("别类商品", "13");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsTypeActivity.class)
                .putExtra("category_id", "51");
        GoodsTypeActivity screen = Robolectric.buildActivity(GoodsTypeActivity.class, intent).setup().get();
        ListView list = list(screen, R.id.fukuan_list);
        // The title follows the category id passed in the Intent: 51 shows 特产食品.
        assertEquals("特产食品", text(screen, R.id.title));
        assertEquals(10, list.getAdapter().getCount());
        // Newest first: the last one seeded heads page 1, and the first one seeded ends at row 10
        // after load-more.
        assertEquals("特产11", text(row(list, 0), R.id.item_details));
        refresh(screen).beginLoadingMore();
        settle();
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("特产1", text(row(list, 10), R.id.item_details));

        // a refresh starts over from page 1 with what came since; load-more goes on from there
        int fresh = goods("特产新品", "51");
        // With 12 goods now in the category, refresh shows the ten newest headed by 特产新品 and drops
        // the eleventh row loaded before. Load-more must then add exactly 特产2 and 特产1 to reach 12,
        // with 特产1 last at row 11.
        refresh(screen).beginRefreshing();
        settle();
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("特产新品", text(row(list, 0), R.id.item_details));
        refresh(screen).beginLoadingMore();
        settle();
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("特产1", text(row(list, 11), R.id.item_details));

        // Row 0 is the newest goods, so the started CommodityInfo must carry its id and the
        // makeMoney money type.
        list.performItemClick(row(list, 0), 0, 0);
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommodityInfo.class.getName(), info.getComponent().getClassName());
        assertEquals(fresh, info.getIntExtra("goods_id", 0));
        assertEquals("makeMoney", info.getStringExtra("money_type"));
    }

    @Test
    public void searchFindsGoodsByNameListsAllForNoTextAndShowsNoMatch() throws Exception {
        // Two names contain 雪松香薰 and one does not. The lamp was seeded before the candle, so
        // newest first puts it at row 1.
        int lamp = goods("雪松香薰灯", "");
        goods("雪松香薰蜡烛", "");
        goods("薄荷牙膏", "");
        // as the home tab's 搜索 entry opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("goods_type", "");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText query = screen.findViewById(R.id.et_search);
        View search = screen.findViewById(R.id.home_iv_search);
        View none = screen.findViewById(R.id.rl_no);

        query.setText("雪松香薰");
        search.performClick();
        ListView list = list(screen, R.id.fukuan_list);
        // Only the two matching goods are listed, and rl_no stays hidden while there are results.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("雪松香薰蜡烛", text(row(list, 0), R.id.item_details));
        assertEquals(View.GONE, none.getVisibility());
        // Tapping row 1 must open CommodityInfo for the lamp, proving that position maps to the
        // right goods id.
        list.performItemClick(row(list, 1), 1, 1);
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommodityInfo.class.getName(), info.getComponent().getClassName());
        assertEquals(lamp, info.getIntExtra("goods_id", 0));

        // no text is not refused: it lists every goods, newest first
        query.setText("");
        search.performClick();
        list = list(screen, R.id.fukuan_list);
        // The expectation counts goods whose String.valueOf(is_shelf) equals "1", so a number or a
        // string both match. It then caps that count at the ten-row page: 3 on shelf expects 3, 14
        // expects 10.
        long onShelf = server.records("goods").stream().filter(g -> "1".equals(String.valueOf(g.get("is_shelf")))).count();
        assertEquals(Math.min(10, onShelf), list.getAdapter().getCount());
        // The last seeded goods must head the unfiltered list.
        assertEquals("薄荷牙膏", text(row(list, 0), R.id.item_details));

        query.setText("没有这种商品");
        search.performClick();
        list = list(screen, R.id.fukuan_list);
        // A query that matches nothing leaves the adapter empty and shows rl_no.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    @Test
    public void searchWhoseFirstPageFailedShowsWhatLoadingMoreBrings() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("goods_type", "");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_search)).setText("翻页台灯");
        // The key is restored only after the failed search has been settled. Load-more's request
        // therefore goes out with a working key.
        String key = Backend.expireKey();   // the first page's answer is a failure
        screen.findViewById(R.id.home_iv_search).performClick();
        settle();
        Backend.restoreKey(key);
        // The goods are seeded only after the failed first page. With eleven goods newest first,
        // page 2 holds just the oldest, 翻页台灯1. The single row expected shows that load-more asks
        // for page 2, not for page 1 again.
        for (int i = 1; i <= 11; i++) {
            goods("翻页台灯" + i, "");
        }
        refresh(screen).beginLoadingMore();
        ListView list = list(screen, R.id.fukuan_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("翻页台灯1", text(row(list, 0), R.id.item_details));
    }

    /** 我的分享 opened from the 我的 tab of MainActivity, as a person reaches it. */
    private ShareListActivity myShares() throws Exception {
        // rb_e is tapped, and settle() runs, before my_share is tapped. The Intent that my_share
        // starts is then used unchanged to open ShareListActivity, so the screen gets the app's
        // own extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_e).performClick();
        settle();
        main.findViewById(R.id.my_share).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShareListActivity.class, intent).setup().get();
    }

    /**
     * Reads share_content from every adapter row in order, so the caller can check both the count
     * and the duplicates.
     */
    private static List<String> contents(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(text(row(list, i), R.id.share_content));
        }
        return shown;
    }

    @Test
    public void mySharesListsTheUsersSharesEachOnceAcrossPages() throws Exception {
        // A share by another user is seeded so that the 13 rows shown prove the list keeps only
        // the logged-in user's shares.
        Object other = server.put("user", map("mobile", "13966679999", "name", "别人")).get("id");
        server.put("share", map("user_id", other, "content", "别人的分享", "img1", "", "create_time", "2024-01-01"));
        // Each share's create_time grows with i, so share 13 is newest. Page 1 holds 12 of the 13,
        // and load-more adds exactly one.
        for (int i = 1; i <= 13; i++) {
            server.put("share", map("user_id", me.get("id"), "content", "分享" + i, "img1", "",
                    "create_time", "2024-02-" + (10 + i)));
        }
        // each time the screen is opened, page 1 then load-more show every share once
        for (int visit = 0; visit < 2; visit++) {
            ShareListActivity screen = myShares();
            ListView list = list(screen, R.id.listview);
            assertEquals("我的分享", text(screen, R.id.title));
            assertEquals(12, list.getAdapter().getCount());
            assertEquals("分享13", text(row(list, 0), R.id.share_content));
            // The time row shows create_time as stored for the newest share.
            assertEquals("2024-02-23", text(row(list, 0), R.id.share_time));
            refresh(screen).beginLoadingMore();
            settle();
            List<String> shown = contents(list);
            assertEquals(13, shown.size());
            // A set as large as the list means no text repeats. A load-more that returned page 1
            // again would fail here or at the size check.
            assertEquals(13, new HashSet<>(shown).size());
            assertEquals("分享1", shown.get(12));
        }
    }
}
