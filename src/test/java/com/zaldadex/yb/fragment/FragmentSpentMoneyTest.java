/*
 * Drives MainActivity's spend-money tab and GoodsCateActivity against the test backend. Each test
 * logs in a fresh user in setUp and seeds goods, banners or categories with server.put. It reaches
 * a pager page through page, which opens MainActivity once and reuses it until main is set back to
 * null. loadMore pulls for the next page and checks that the adapter announced the change, while
 * next pops the latest started intent and checks where it goes. Several tests expire the backend
 * key around a page's first request, so that page begins from a failure.
 */
package com.zaldadex.yb.fragment;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.row;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.Tab_Adapter;
import com.zaldadex.yb.bean.Category;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.spentMoney.GoodsCateActivity;

import backend.ApiServer;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The spend-money tab (rb_d): recommended goods, group buying and the four free-category pages. */
@RunWith(RobolectricTestRunner.class)
public class FragmentSpentMoneyTest {
    /**
     * Pre-incremented, so logins end in 1, 2, 3 and so on, one for each test method.
     */
    private static int users;
    private ApiServer server;
    private MainActivity main;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.logIn("1397770000" + (++users));
    }

    /** MainActivity as login opens it, switched by rb_d to the spend-money tab. */
    public static FragmentSpentMoney spentMoney(MainActivity main) throws Exception {
        // Switches tabs on the given activity. Callers must have set it up after a login.
        main.findViewById(R.id.rb_d).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Skips hidden instances, so only the fragment now on screen is returned. If none is
            // visible, the method throws.
            if (f instanceof FragmentSpentMoney && !f.isHidden()) {
                return (FragmentSpentMoney) f;
            }
        }
        throw new AssertionError("no spend-money tab");
    }

    /** Selects the tab of that title and answers its page, loaded. */
    private View page(String title) throws Exception {
        // Opened lazily and kept, so several page calls in one test share one MainActivity and its
        // paging state. Setting main to null forces a fresh one.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View tab = spentMoney(main).getView();
            pager = tab.findViewById(R.id.spent_money_pager);
        }
        TabLayout tabs = main.findViewById(R.id.spent_money_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Matched by title text rather than position, so callers don't depend on tab order.
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
                settle();
                // Confirms the pager followed the tab before the page at that same index is read.
                assertEquals(i, pager.getCurrentItem());
                return ((Tab_Adapter) pager.getAdapter()).getItem(i).getView();
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private int goods(String name, Object... fields) {
        // Six slots hold the defaults, followed by the caller's key-value pairs. For 推荐1 that
        // gives 6 + 12 = 18 entries.
        Object[] all = new Object[fields.length + 6];
        System.arraycopy(new Object[] {"goods_name", name, "price", "9.9", "carriage", "0"}, 0, all, 0, 6);
        System.arraycopy(fields, 0, all, 6, fields.length);
        // The id may come back as any Number, so it is narrowed to int to compare with intent
        // extras.
        return ((Number) server.put("goods", map(all)).get("id")).intValue();
    }

    /** Pulls the page up for more; the list shown (its adapter's observer) must be told of the rows. */
    private static void loadMore(View page, AdapterView<?> shown) throws Exception {
        boolean[] told = {false};
        // Registered on the adapter that is set now, before the pull. If the view swapped in a new
        // adapter, this observer would not fire and the assertion would fail.
        shown.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        ((BGARefreshLayout) page.findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
        settle();
        assertTrue("the list shown was not told of the new rows", told[0]);
    }

    private Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void recommendedGoodsPageOnWithTheSameFilterAndOpenTheirDetails() throws Exception {
        for (int i = 0; i < 5; i++) {   // more banners than the page's four views
            server.put("banner", map("location", "7", "img_url", server.url() + "/files/b" + i));
        }
        // Put first, so it is the oldest and comes last in newest-first lists.
        int oldest = goods("推荐1", "is_boutique", "1", "back_type", "2", "free", "1", "spec", "大号",
                "sale_num", 3, "shop_name", "推荐小店");
        for (int i = 2; i <= 9; i++) {
            goods("推荐" + i, "is_boutique", "1", "back_type", "2", "free", i % 2 == 0 ? "0" : "1");
        }
        // Each of these two lacks either is_boutique or back_type, so they must not appear. Nine
        // of the eleven goods match.
        goods("不是精品", "back_type", "2");
        goods("不返现", "is_boutique", "1");
        View all = page("商品推荐");
        ListView list = all.findViewById(R.id.make_list);
        // Nine matches and a page size of 8, so page 1 runs from 推荐9 down to 推荐2.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("推荐9", text(row(list, 0), R.id.item_details));
        assertEquals("推荐2", text(row(list, 7), R.id.item_details));

        loadMore(all, list);   // page 2 keeps page 1's filter
        // Page 2 holds only 推荐1, so the list grows from 8 to 9 rows.
        assertEquals(9, list.getCount());
        assertEquals("推荐1", text(row(list, 8), R.id.item_details));
        list.performItemClick(row(list, 8), 8, 8);
        // Opening a row passes the goods' fields as extras, with money_type marking the
        // recommended list.
        Intent info = next(main, CommodityInfo.class);
        assertEquals(1, info.getIntExtra("id", 0));
        assertEquals("spentMoney", info.getStringExtra("money_type"));
        assertEquals(oldest, info.getExtras().getInt("goods_id"));
        assertEquals("推荐1", info.getStringExtra("goods_name"));
        assertEquals("9.9", info.getStringExtra("price"));
        assertEquals("大号", info.getStringExtra("spec"));
        assertEquals("推荐小店", info.getStringExtra("shop_name"));
        assertEquals(3, info.getExtras().getInt("sale_num"));

        main = null;   // MainActivity opened again (a new login): paging starts after page 1 again
        all = page("商品推荐");
        list = all.findViewById(R.id.make_list);
        loadMore(all, list);
        assertEquals(9, list.getCount());
        ((BGARefreshLayout) all.findViewById(R.id.rl_recyclerview_refresh)).beginRefreshing();
        settle();
        assertEquals(8, list.getAdapter().getCount());
    }

    @Test
    public void groupGoodsPageOnAndOpenInGroupMode() throws Exception {
        // Group goods carry group_price and group_num. 不是团购 has neither and stays out of the list.
        int oldest = goods("团购1", "group_price", "5.5", "group_num", "3");
        for (int i = 2; i <= 9; i++) {
            goods("团购" + i, "group_price", "5.5", "group_num", "3");
        }
        goods("不是团购");
        View group = page("团购");
        ListView list = group.findViewById(R.id.make_list);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("团购9", text(row(list, 0), R.id.item_details));
        // Rows show the group price, not the default 9.9.
        assertEquals("￥5.5", text(row(list, 0), R.id.item_tv_money));

        loadMore(group, list);
        assertEquals("团购1", text(row(list, 8), R.id.item_details));
        list.performItemClick(row(list, 8), 8, 8);
        Intent info = next(main, CommodityInfo.class);
        assertEquals(1, info.getIntExtra("id", 0));
        // money_type group_buy tells CommodityInfo that the item was opened from the group list.
        assertEquals("group_buy", info.getStringExtra("money_type"));
        assertEquals(oldest, info.getIntExtra("goods_id", 0));

        main = null;   // MainActivity opened again (a new login): paging starts after page 1 again
        group = page("团购");
        list = group.findViewById(R.id.make_list);
        loadMore(group, list);
        assertEquals(9, list.getCount());
    }

    @Test
    public void freePagesListTheirCategoriesAndRestartPagingOnASwitch() throws Exception {
        // Each pair holds a page title and the name of its first category cell. Every grid is
        // expected to end with a 全部 cell.
        String[][] grids = {{"电器", "电饭煲"}, {"美食", "果仁果脯"}, {"玩具", "为您推荐"}, {"家居", "保温杯"}};
        for (String[] grid : grids) {
            AdapterView<?> cells = page(grid[0]).findViewById(R.id.mygridview);
            // getView with a null convertView builds a fresh cell, so the adapter is read without
            // relying on layout.
            assertEquals(grid[1], text(cells.getAdapter().getView(0, null, cells), R.id.cate_name));
            int last = cells.getAdapter().getCount() - 1;
            assertEquals("全部", text(cells.getAdapter().getView(last, null, cells), R.id.cate_name));
        }
        // 电磁炉1 is put before any other goods, so it is the oldest category_id 160 goods. The loop
        // then adds 电饭煲1–11 and 电磁炉2–11, 11 of each.
        int first = goods("电磁炉1", "category_id", "160");
        for (int i = 1; i <= 11; i++) {
            goods("电饭煲" + i, "category_id", "159");
            if (i > 1) {
                goods("电磁炉" + i, "category_id", "160");
            }
        }
        View free = page("电器");
        AdapterView<?> cells = free.findViewById(R.id.mygridview);
        ListView list = free.findViewById(R.id.make_list);
        cells.performItemClick(null, 0, 0);
        settle();
        assertEquals("电饭煲11", text(row(list, 0), R.id.item_name));
        loadMore(free, list);
        // The page size here is 10. Page 1 holds 电饭煲11 down to 电饭煲2, and loading more brings 电饭煲1
        // in as row 10.
        assertEquals("电饭煲1", text(row(list, 10), R.id.item_name));

        cells.performItemClick(null, 1, 1);   // page 2 of the new category, not page 3
        settle();
        // Cell 1 lists the category_id 160 goods. The old category's rows are replaced by the new
        // category's page 1 of 10.
        assertEquals(10, list.getAdapter().getCount());
        loadMore(free, list);
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("电磁炉1", text(row(list, 10), R.id.item_name));
        list.performItemClick(row(list, 10), 10, 10);
        Intent info = next(main, CommodityInfo.class);
        assertEquals(first, info.getIntExtra("goods_id", 0));
        // These rows carry type "0" in the intent rather than a money_type.
        assertEquals("0", info.getStringExtra("type"));

        cells.performItemClick(null, 8, 8);   // 扫地机器人: none, the old rows go
        settle();
        // A category with no goods empties the list and shows rl_no, rather than keeping the
        // previous rows.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, free.findViewById(R.id.rl_no).getVisibility());
        cells.performItemClick(null, 9, 9);   // 全部
        // The 全部 cell opens GoodsCateActivity instead of filtering the list.
        next(main, GoodsCateActivity.class);
    }

    @Test
    public void goodsCateSwitchesSubCategoriesAndPagesTheirGoods() throws Exception {
        // parent_id "0" marks the top-level category. Its two children are what the left list
        // offers.
        Object top = server.put("category", map("category_name", "家电", "parent_id", "0")).get("id");
        Object fans = server.put("category", map("category_name", "电风扇", "parent_id", top)).get("id");
        Object lamps = server.put("category", map("category_name", "台灯", "parent_id", top)).get("id");
        goods("落地扇", "category_id", fans);
        for (int i = 1; i <= 13; i++) {
            goods("台灯" + i, "category_id", lamps);
        }
        GoodsCateActivity cate = Robolectric.buildActivity(GoodsCateActivity.class).setup().get();
        settle();
        ListView left = cate.findViewById(R.id.listview);
        AdapterView<?> grid = cate.findViewById(R.id.goods_list);
        // Each left-list click sets the title to that category. The last click, on 台灯, leaves the
        // lamp goods in the grid.
        for (String name : new String[] {"电风扇", "台灯"}) {
            int at = position(left.getAdapter(), name);
            left.performItemClick(row(left, at), at, at);
            settle();
            assertEquals(name, text(cate, R.id.title));
        }
        // There are 13 lamps and a page size of 12, so 台灯13 comes first and page 2 adds only 台灯1.
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals("台灯13", text(grid.getAdapter().getView(0, null, grid), R.id.goods_name));
        // loadMore searches the whole window for rl_recyclerview_refresh, since the activity has
        // no separate page view.
        loadMore(cate.getWindow().getDecorView(), grid);
        assertEquals(13, grid.getAdapter().getCount());
        assertEquals("台灯1", text(grid.getAdapter().getView(12, null, grid), R.id.goods_name));
        grid.performItemClick(null, 12, 12);
        // The started intent's goods_id must match the id of the bean at that grid position.
        assertEquals(((ListBean) grid.getAdapter().getItem(12)).getId(),
                next(cate, CommodityInfo.class).getIntExtra("goods_id", 0));

        int at = position(left.getAdapter(), "电风扇");
        left.performItemClick(row(left, at), at, at);
        settle();
        // Switching back replaces the 13 lamp rows with the single fan.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("落地扇", text(grid.getAdapter().getView(0, null, grid), R.id.goods_name));
    }

    @Test
    public void freePagesWhoseFirstPageFailedShowWhatLoadingMoreBrings() throws Exception {
        String[][] pages = {{"电器", "1"}, {"美食", "15"}, {"玩具", "12"}, {"家居", "13"}};   // title, first cate_id
        for (String[] p : pages) {
            // Eleven goods per page. With 10 to a page, page 2 holds only the oldest one, p[0] +
            // "1".
            for (int i = 1; i <= 11; i++) {
                goods(p[0] + i, "category_id", p[1]);
            }
        }
        for (String[] p : pages) {
            String key = Backend.expireKey();   // the page's first answer, when first shown, is a failure
            View free = page(p[0]);
            Backend.restoreKey(key);
            ((BGARefreshLayout) free.findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
            settle();
            // The failed first page still counts as loaded, so loading more asks for page 2, and
            // its only row becomes row 0.
            assertEquals(p[0] + "1", text(row(free.findViewById(R.id.make_list), 0), R.id.item_name));
        }
    }

    @Test
    public void goodsCateWhoseFirstGoodsPageFailedShowsWhatLoadingMoreBrings() throws Exception {
        Object top = server.put("category", map("category_name", "文具", "parent_id", "0")).get("id");
        server.put("category", map("category_name", "铅笔", "parent_id", top));
        // Split into create() and the later lifecycle calls so that expireKey falls between them.
        ActivityController<GoodsCateActivity> opening = Robolectric.buildActivity(GoodsCateActivity.class).create();
        String key = Backend.expireKey();   // the categories were asked for; the first category's goods fail
        GoodsCateActivity cate = opening.start().postCreate(null).resume().visible().get();
        settle();
        Backend.restoreKey(key);
        ListView left = cate.findViewById(R.id.listview);
        // Goods are filed under whichever category comes first in the left list, because that is
        // the one whose goods request failed.
        String first = ((Category) left.getAdapter().getItem(0)).getId();
        for (int i = 1; i <= 13; i++) {   // page 2 of 12 starts with the oldest
            goods("笔" + i, "category_id", first);
        }
        ((BGARefreshLayout) cate.findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
        settle();
        AdapterView<?> grid = cate.findViewById(R.id.goods_list);
        assertEquals("笔1", text(grid.getAdapter().getView(0, null, grid), R.id.goods_name));
    }

    /**
     * Looks a category up by name so clicks don't depend on the order the server returns. It
     * throws if the name is absent.
     */
    private static int position(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((Category) adapter.getItem(i)).getCategory_name())) {
                return i;
            }
        }
        throw new AssertionError("no category " + name);
    }
}
