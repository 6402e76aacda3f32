/*
 * Checks the 我的收藏 screen under Robolectric by writing users, shops, goods, posts, replies and
 * collect rows straight into the test backend, then reading what each tab's list shows. collect
 * writes one collect row for the logged-in user. list finds the list view of an attached page. tap
 * clicks a row and returns the intent it started. The first test reaches the screen through the my
 * tab and checks the three tabs in turn. The second opens the screen with nothing collected and
 * collects afterwards, so rows can arrive only through loading more.
 */
package com.zaldadex.yb.myCollection;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static com.zaldadex.yb.fragment.FragmentMakeMoneyTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.fragment.FragmentMy;
import com.zaldadex.yb.makeMoney.NoteDetailsActivity;
import com.zaldadex.yb.myStore.MyStore;

import backend.ApiServer;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My collections (我的收藏): the collected goods, posts and shops, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {
    private ApiServer server;
    private Object me;

    /** Stores the user's collect of the record, as /collect/* and /post/collection store it. */
    private Object collect(String type, Object id) {
        // type is goods, shop or post, and collect_id is the collected record's id. The returned
        // row id lets a test check later that the row has been removed.
        return server.put("collect", map("user_id", me, "type", type, "collect_id", id)).get("id");
    }

    private static ListView list(MyCollection screen, Class<? extends Fragment> page) {
        // A page counts only if it is an instance of the class and its view exists. All three
        // pages here use the list id commofity_list.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.commofity_list);
            }
        }
        // Fails the test when no page of that class is showing.
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static Intent tap(MyCollection screen, ListView list, int position) {
        // getChildAt indexes visible child views, so the position matches the adapter position
        // only while the list is at its top. The row id passed is the position too.
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void collectedGoodsPostsAndShopsAreListedOpenTheirScreensAndAPostIsUncollected() throws Exception {
        server = Backend.start();
        me = Backend.logIn("13501420001").get("id");
        // The seller owns the shop and both posts, so the posts list shows 卖家 as the author.
        Object seller = server.put("user", map("mobile", "13501420009", "name", "卖家")).get("id");
        Object shop = server.put("shop", map("user_id", seller, "shop_name", "无图小店", "shop_logo", "")).get("id");
        Object goods = server.put("goods", map("shop_id", shop, "goods_name", "小米", "price", "12.5",
                "goods_img", server.url() + "/img/1.png")).get("id");
        // Type 1 with union_coin makes a goods priced in 免单币, which the list writes as 30  免单币
        // instead of a ￥ price.
        Object coins = server.put("goods", map("shop_id", shop, "goods_name", "茶杯", "type", "1", "union_coin", "30",
                "goods_img", server.url() + "/img/2.png")).get("id");
        Object post = server.put("post", map("user_id", seller, "type", "1", "title", "开店心得")).get("id");
        Object kept = server.put("post", map("user_id", seller, "type", "1", "title", "进货渠道")).get("id");
        // This one reply from me makes the post's reply count read 1.
        server.put("postreply", map("post_id", post, "user_id", me, "content", "好"));
        // The order of these collects matters, because each list comes newest collect first: 茶杯
        // precedes 小米, and post precedes kept.
        collect("goods", goods);
        collect("goods", coins);
        collect("shop", shop);
        collect("post", kept);
        // Keeps this collect row's id to check that deleting the post removes it.
        Object collected = collect("post", post);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_e).performClick();
        settle();
        // The FragmentMy page is found by type among MainActivity's fragments; its my_collection
        // row starts MyCollection.
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentMy).findFirst()
                .get().getView().findViewById(R.id.my_collection).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCollection.class.getName(), intent.getComponent().getClassName());
        MyCollection screen = Robolectric.buildActivity(MyCollection.class, intent).setup().get();
        settle();
        TabLayout tabs = screen.findViewById(R.id.collection_tabs);
        // The tab titles are gathered in order and compared as one list.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList("收藏的商品", "收藏的帖子", "收藏的店铺"), titles);

        // Goods, newest collect first, at their price or in 免单币; a goods opens CommodityInfo.
        ListView goodsList = list(screen, FragmentCommodity.class);
        assertEquals(Arrays.asList("茶杯", "小米"), rows(goodsList, R.id.collection_text1));
        assertEquals(Arrays.asList("30  免单币", "￥12.5"), rows(goodsList, R.id.collection_text2));
        // Row 1 is 小米, the older collect. Its intent carries the goods id, an id extra of 1 and
        // money_type spentMoney.
        Intent info = tap(screen, goodsList, 1);
        assertEquals(CommodityInfo.class.getName(), info.getComponent().getClassName());
        assertEquals(((Number) goods).intValue(), info.getExtras().getInt("goods_id"));
        assertEquals(1, info.getExtras().getInt("id"));
        assertEquals("spentMoney", info.getStringExtra("money_type"));

        // Posts: title, author and replies; a post opens its details; 删除 asks, then uncollects it.
        tabs.getTabAt(1).select();
        settle();
        ListView posts = list(screen, FragmentNote.class);
        // 开店心得 was collected after 进货渠道, so it comes first.
        assertEquals(Arrays.asList("开店心得", "进货渠道"), rows(posts, R.id.title));
        assertEquals("卖家", text(posts.getChildAt(0), R.id.name));
        assertEquals("1", text(posts.getChildAt(0), R.id.number));
        Intent details = tap(screen, posts, 0);
        assertEquals(NoteDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(String.valueOf(post), details.getStringExtra("id"));
        // In this dialog dialog_negative is the button that deletes. After it, the row leaves the
        // list and the collect row is gone from the backend.
        posts.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals("是否删除帖子！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        settle();
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("进货渠道"), rows(posts, R.id.title));
        assertTrue(server.records("collect").stream().noneMatch(c -> collected.equals(c.get("id"))));

        // Shops: one without a logo shows (the default picture); it opens the shop's page.
        tabs.getTabAt(2).select();
        settle();
        ListView shops = list(screen, FragmentStore.class);
        // The shop has no logo and is still listed by its name.
        assertEquals(Arrays.asList("无图小店"), rows(shops, R.id.collection_text1));
        Intent store = tap(screen, shops, 0);
        assertEquals(MyStore.class.getName(), store.getComponent().getClassName());
        // MyStore gets type store and the shop id. Building it from that intent must show the
        // shop's name in store_id.
        assertEquals("store", store.getStringExtra("type"));
        assertEquals(((Number) shop).intValue(), store.getExtras().getInt("shop_id"));
        MyStore page = Robolectric.buildActivity(MyStore.class, store).setup().get();
        settle();
        assertEquals("无图小店", text(page, R.id.store_id));
    }

    @Test
    public void goodsAndShopsCollectedAfterAnEmptyFirstPageShowOnLoadingMore() throws Exception {
        server = Backend.start();
        me = Backend.logIn("13501420002").get("id");
        // The screen is built before anything is collected, so the first load of each page finds
        // no rows.
        MyCollection screen = Robolectric.buildActivity(MyCollection.class).setup().get();
        settle();
        Object shop = server.put("shop", map("shop_name", "小店")).get("id");
        // Thirteen goods are collected only after that empty first load.
        for (int i = 1; i <= 13; i++) {
            collect("goods", server.put("goods", map("shop_id", shop, "goods_name", "商品" + i, "price", "1")).get("id"));
        }
        ListView goods = list(screen, FragmentCommodity.class);
        ((BGARefreshLayout) goods.getParent()).beginLoadingMore();
        settle();
        // Only 商品1 is expected. With thirteen collects newest first and twelve a page, the second
        // page holds just the oldest, and the list shows that page's rows alone.
        assertEquals(Arrays.asList("商品1"), rows(goods, R.id.collection_text1));

        // the shops tab, its first page loaded before any shop is collected
        ((TabLayout) screen.findViewById(R.id.collection_tabs)).getTabAt(2).select();
        settle();
        for (int i = 1; i <= 13; i++) {
            collect("shop", server.put("shop", map("shop_name", "店铺" + i)).get("id"));
        }
        ListView shops = list(screen, FragmentStore.class);
        ((BGARefreshLayout) shops.getParent()).beginLoadingMore();
        settle();
        // The same reasoning as for goods leaves only 店铺1, the oldest of the thirteen shops.
        assertEquals(Arrays.asList("店铺1"), rows(shops, R.id.collection_text1));
    }
}
