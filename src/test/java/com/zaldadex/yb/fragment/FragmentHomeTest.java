/*
 * Robolectric tests for the home tab of MainActivity, run against the ApiServer from Backend.start
 * with a fresh user logged in for each test. Tests seed top-level categories and their goods, open
 * MainActivity and take FragmentHome's view. From there they check the recommended rows and the
 * intents their slots start. They also open the 更多 list, page it through BGARefreshLayout's
 * load-more and check how it filters and recovers from a failed first page. Lastly they tap every
 * entry and check the screen it starts or the bottom tab it selects. Started screens are read
 * through next, which asserts their class.
 */
package com.zaldadex.yb.fragment;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.row;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.homepage.GoodsTypeActivity;
import com.zaldadex.yb.homepage.MoreGoodsActivity;
import com.zaldadex.yb.homepage.SearchActivity;
import com.zaldadex.yb.homepage.GroupPurchase.GroupPurchase;
import com.zaldadex.yb.homepage.openStore.CommodityShow;
import com.zaldadex.yb.homepage.openStore.OpenStore;
import com.zaldadex.yb.homepage.religion.ReligionActivity;

import backend.ApiServer;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home tab: its recommended category rows, 更多 with paging, and its entries. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTest {
    /**
     * The pre-increment gives the first test "13966600001".
     */
    private static int users;
    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.logIn("1396660000" + (++users));
    }

    /** A category (a home row) of that name; answers its id. */
    private Object category(String name) {
        // parent_id "0" makes it a top-level category, which the home list shows as a row.
        return server.put("category", map("class_name", name, "parent_id", "0")).get("id");
    }

    /**
     * Every goods costs 9.9 with an original price of 19.9; recommend is "1" or "0".
     */
    private int goods(Object category, String name, String recommend) {
        return ((Number) server.put("goods", map("goods_name", name, "category_id", category, "price", "9.9",
                "primeval_price", "19.9", "is_recommend", recommend)).get("id")).intValue();
    }

    /** MainActivity as login opens it, on the home tab; answers the tab's view. */
    private View home() throws Exception {
        // Sets the main field that next and shownTab read, so home must run before either of them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentHome) {
                return f.getView();
            }
        }
        throw new AssertionError("no home tab");
    }

    /** The home row of the category, laid out. */
    private static View homeRow(View home, String name) {
        // Rows are matched by their category name; row lays out the row at the matching index.
        ListView list = home.findViewById(R.id.home_list);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (name.equals(((ListBean) rows.getItem(i)).getClass_name())) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private Intent next(Class<?> screen) {
        // Takes the next started intent and asserts its target class; with none started, the class
        // lookup throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeShowsCategoryRowsWhoseGoodsOpenTheirDetails() throws Exception {
        Object kitchen = category("厨房好物");
        // 铁锅 is stored before 菜刀, yet the row shows 菜刀 in slot 1. The unrecommended bowl appears
        // nowhere, leaving slot 3 empty.
        goods(kitchen, "铁锅", "1");
        int knife = goods(kitchen, "菜刀", "1");
        goods(kitchen, "不推荐的碗", "0");
        Object tea = category("茶叶专区");
        goods(tea, "龙井", "1");
        View home = home();

        View row = homeRow(home, "厨房好物");
        assertEquals("菜刀", text(row, R.id.goods_name1));
        assertEquals("￥9.9", text(row, R.id.price1));
        assertEquals("￥19.9", text(row, R.id.price_pass1));
        assertEquals("铁锅", text(row, R.id.goods_name2));
        assertEquals("", text(row, R.id.goods_name3));
        row.findViewById(R.id.rl1).performClick();
        Intent info = next(CommodityInfo.class);
        assertEquals(knife, info.getIntExtra("goods_id", 0));
        // A slot opens CommodityInfo with id 1, type "0" and money_type "spentMoney".
        assertEquals(1, info.getIntExtra("id", 0));
        assertEquals("0", info.getStringExtra("type"));
        assertEquals("spentMoney", info.getStringExtra("money_type"));

        // a slot with no goods behind it only says so
        View teaRow = homeRow(home, "茶叶专区");
        assertEquals("龙井", text(teaRow, R.id.goods_name1));
        // The second tea slot has no goods, so tapping it only toasts and starts nothing.
        teaRow.findViewById(R.id.rl2).performClick();
        assertEquals("暂无该商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void moreListsTheCategoryPageByPage() throws Exception {
        Object fruit = category("水果生鲜");
        int oldest = goods(fruit, "水果1", "0");
        // Twelve goods in all, where only 水果10 to 水果12 are recommended; one more goods sits in
        // another category.
        for (int i = 2; i <= 12; i++) {
            goods(fruit, "水果" + i, i > 9 ? "1" : "0");
        }
        goods(category("别的分类"), "别类商品", "1");
        homeRow(home(), "水果生鲜").findViewById(R.id.rl_more).performClick();
        Intent intent = next(MoreGoodsActivity.class);
        assertEquals(String.valueOf(fruit), intent.getStringExtra("id"));
        assertEquals("水果生鲜", intent.getStringExtra("name"));

        MoreGoodsActivity more = Robolectric.buildActivity(MoreGoodsActivity.class, intent).setup().get();
        settle();
        assertEquals("水果生鲜", text(more, R.id.title));
        ListView list = more.findViewById(R.id.listview);
        // The first page holds 10 of the 12, newest first and recommended or not, so 水果12 leads.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("水果12", text(row(list, 0), R.id.item_details));
        ((BGARefreshLayout) more.findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
        settle();
        // Loading more appends the last two, leaving 水果1, the oldest, at position 11.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("水果1", text(row(list, 11), R.id.item_details));

        // Tapping that row opens CommodityInfo for the oldest goods.
        list.performItemClick(row(list, 11), 11, 11);
        Intent info = shadowOf(more).getNextStartedActivity();
        assertEquals(CommodityInfo.class.getName(), info.getComponent().getClassName());
        assertEquals(oldest, info.getIntExtra("goods_id", 0));
        assertEquals("spentMoney", info.getStringExtra("money_type"));

        // 品牌促销 lists only its goods that are both boutique and recommended
        Object brand = category("品牌促销");
        // Of the two 品牌促销 goods, only this one is both boutique and recommended, and only it is
        // listed.
        server.put("goods", map("goods_name", "促销精品", "category_id", brand, "is_boutique", "1", "is_recommend", "1"));
        goods(brand, "只是推荐", "1");
        Intent promo = new Intent(more, MoreGoodsActivity.class).putExtra("id", String.valueOf(brand))
                .putExtra("name", "品牌促销");
        ListView promoted = Robolectric.buildActivity(MoreGoodsActivity.class, promo).setup().get()
                .findViewById(R.id.listview);
        settle();
        assertEquals(1, promoted.getAdapter().getCount());
        assertEquals("促销精品", text(row(promoted, 0), R.id.item_details));
    }

    @Test
    public void moreWhoseFirstPageFailedShowsWhatLoadingMoreBrings() throws Exception {
        Object toys = category("玩具乐园");
        // Eleven goods make a first page of 10 and a second page of one.
        for (int i = 1; i <= 11; i++) {
            goods(toys, "玩具" + i, "1");
        }
        homeRow(home(), "玩具乐园").findViewById(R.id.rl_more).performClick();
        Intent intent = next(MoreGoodsActivity.class);
        // The key is expired only while the first page loads and is restored before loading more.
        String key = Backend.expireKey();   // the first page's answer is a failure
        MoreGoodsActivity more = Robolectric.buildActivity(MoreGoodsActivity.class, intent).setup().get();
        settle();
        Backend.restoreKey(key);
        ((BGARefreshLayout) more.findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
        settle();
        ListView list = more.findViewById(R.id.listview);
        // Only the second page's single goods is shown: the oldest of the 11, 玩具1.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("玩具1", text(row(list, 0), R.id.item_details));
    }

    @Test
    public void eachEntryOpensItsScreenOrSwitchesTheTab() throws Exception {
        View home = home();
        ViewGroup entries = home.findViewById(R.id.home_entries);
        int categories = 0;
        for (int r = 0; r < entries.getChildCount(); r++) {
            // Only nested groups hold entries; plain views and the list are skipped.
            if (!(entries.getChildAt(r) instanceof ViewGroup) || entries.getChildAt(r) instanceof ListView) {
                continue;
            }
            ViewGroup line = (ViewGroup) entries.getChildAt(r);
            for (int i = 0; i < line.getChildCount(); i++) {
                View entry = line.getChildAt(i);
                // Untagged children are skipped; a tag carries the category id that the entry
                // sends as category_id.
                if (entry.getTag() == null) {
                    continue;
                }
                // a category entry opens the category's goods, titled with the entry's label
                entry.performClick();
                Intent intent = next(GoodsTypeActivity.class);
                assertEquals(entry.getTag(), intent.getStringExtra("category_id"));
                GoodsTypeActivity type = Robolectric.buildActivity(GoodsTypeActivity.class, intent).setup().get();
                assertEquals(((TextView) entry).getText().toString(), text(type, R.id.title));
                categories++;
            }
        }
        // Exactly seven tagged entries are expected across all the lines.
        assertEquals(7, categories);

        // The two arrays run in parallel, with each id paired with the screen at the same index.
        int[] ids = {R.id.home_search, R.id.home_group, R.id.home_religion, R.id.home_show, R.id.home_open_store};
        Class<?>[] screens = {SearchActivity.class, GroupPurchase.class, ReligionActivity.class,
                CommodityShow.class, OpenStore.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            next(screens[i]);
        }

        RadioGroup tabs = main.findViewById(R.id.rg_top_back);
        // 免单 selects the rb_d tab and shows FragmentSpentMoney; the union entry selects rb_union
        // and shows FragmentUnion.
        home.findViewById(R.id.home_free).performClick();
        settle();
        assertEquals(R.id.rb_d, tabs.getCheckedRadioButtonId());
        assertEquals(FragmentSpentMoney.class, shownTab().getClass());
        home.findViewById(R.id.home_union).performClick();
        settle();
        assertEquals(R.id.rb_union, tabs.getCheckedRadioButtonId());
        assertEquals(FragmentUnion.class, shownTab().getClass());
    }

    /**
     * Returns the last fragment in the manager's list that is added and not hidden, or null if
     * there is none.
     */
    private Fragment shownTab() {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            shown = f.isAdded() && !f.isHidden() ? f : shown;
        }
        return shown;
    }
}
