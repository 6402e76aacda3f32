/*
 * Drives the 赚钱 tab of MainActivity against the test backend and checks what each channel shows.
 * Each test seeds records through the ApiServer that setUp starts and opens the tab with
 * openMakeMoney. It then picks a channel with channel, which needs the main field that
 * openMakeMoney sets. rows lays a ListView out tall enough to get a view for every row and reads
 * one text view from each, so the assertions see all rows, not just those a screen would fit.
 * posts and praises count server records so the UI can be compared with what the backend holds.
 */
package com.zaldadex.yb.fragment;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static com.zaldadex.yb.commodity.CartTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.WebViewActivity;
import com.zaldadex.yb.adapter.Tab_Adapter;
import com.zaldadex.yb.makeMoney.NoteDetailsActivity;

import backend.ApiServer;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** 赚钱: MainActivity's rb_b tab, its five channels, a row's praise and a channel's video. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMakeMoneyTest {
    /**
     * Tab titles in pager order. For the first four, the index plus one is the post type the test
     * files under that channel. Index 4 lists its own fixed rows.
     */
    private static final String[] CHANNELS = {"推荐", "顾问", "创业导师", "师傅", "招商"};
    /**
     * Static so it lasts across the instance JUnit makes for each test. The post-increment gives
     * each test its own login number, ending 0, 1, 2 and so on.
     */
    private static int users;
    private ApiServer server;
    private Map<String, Object> me;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A new backend for each test, started before logIn so the login lands on it.
        server = Backend.start();
        me = Backend.logIn("1866060000" + (users++));
    }

    /** Opens MainActivity after the login and taps rb_b (赚钱); answers the channels' pager. */
    private ViewPager openMakeMoney() throws Exception {
        // Must run after the login in setUp so MainActivity starts signed in. Later channel calls
        // read the tabs from this activity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_b).performClick();
        // settle lets the tab switch and its requests finish before the pager is looked up.
        settle();
        return main.findViewById(R.id.make_money_pager);
    }

    /** Taps the channel's tab; answers its fragment once its answers are in. */
    private Fragment channel(ViewPager pager, int tab) throws Exception {
        TabLayout tabs = main.findViewById(R.id.make_money_tabs);
        // Fails early if the tab order drifts from CHANNELS, which every index in these tests
        // relies on.
        assertEquals(CHANNELS[tab], tabs.getTabAt(tab).getText().toString());
        tabs.getTabAt(tab).select();
        settle();
        // Reads the fragment at that position from the adapter. This only means something once
        // settle has let the page load.
        return ((Tab_Adapter) pager.getAdapter()).getItem(tab);
    }

    /**
     * The list laid out tall enough for every row: the text of each shown row's view. The list must
     * have been told of its adapter's rows (a measure would tell it, so that is checked first).
     */
    public static List<String> rows(ListView list, int id) {
        // getCount only follows the adapter after the list has been told of a change, so this
        // catches an adapter that was filled without notifying the list.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        // Exact sizes of 480 by 8000 px are assumed to be tall enough for every row to get a child
        // view. The next assertion fails if they are not.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        assertEquals(list.getAdapter().getCount(), list.getChildCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), id));
        }
        return rows;
    }

    private int posts(String type) {
        int n = 0;
        for (Map<String, Object> post : server.records("post")) {
            // Compares through String.valueOf so a type stored as a number or as text counts the
            // same.
            n += type.equals(String.valueOf(post.get("type"))) ? 1 : 0;
        }
        return n;
    }

    private int praises(Object postId) {
        int n = 0;
        for (Map<String, Object> praise : server.records("praise")) {
            n += String.valueOf(postId).equals(String.valueOf(praise.get("post_id"))) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void eachChannelListsItsPostsPagesThemOnceRefreshesAndOpensAPost() throws Exception {
        // Maps each title to the id the server gave it, so a tapped row's extra can be checked
        // later.
        Map<String, Object> ids = new HashMap<>();
        for (int type = 1; type <= 4; type++) {
            for (int i = 1; i <= 13; i++) {
                ids.put(CHANNELS[type - 1] + "帖" + i, server.put("post", map("user_id", me.get("id"), "type", String.valueOf(type),
                        "title", CHANNELS[type - 1] + "帖" + i, "content", "内容")).get("id"));
            }
        }
        ViewPager pager = openMakeMoney();
        for (int tab = 0; tab < 4; tab++) {
            String type = String.valueOf(tab + 1);
            View view = channel(pager, tab).getView();
            ListView list = view.findViewById(R.id.consulant_list);
            List<String> page1 = rows(list, R.id.title);
            // The page size is 12, so 13 posts leave one for the next page. Lists are newest
            // first, so post 13 heads the list.
            assertEquals(12, page1.size());
            assertEquals(CHANNELS[tab] + "帖13", page1.get(0));

            BGARefreshLayout refresh = view.findViewById(R.id.rl_recyclerview_refresh);
            refresh.beginLoadingMore();
            settle();
            List<String> shown = rows(list, R.id.title);
            // Each channel holds 13 posts of its type, so page 2 adds one row: 12 + 1 = 13. The
            // HashSet check below fails if any row was appended twice.
            assertEquals(Math.min(24, posts(type)), shown.size());
            assertEquals(shown.size(), new HashSet<>(shown).size());
            for (int i = 1; i <= 13; i++) {
                assertTrue(shown.contains(CHANNELS[tab] + "帖" + i));
            }

            // This post becomes the channel's newest. The refresh must drop the paged-in rows and
            // show only page 1 again, with it on top.
            server.put("post", map("user_id", me.get("id"), "type", type, "title", CHANNELS[tab] + "新帖",
                    "content", "内容"));
            refresh.beginRefreshing();
            settle();
            List<String> refreshed = rows(list, R.id.title);
            assertEquals(12, refreshed.size());
            assertEquals(CHANNELS[tab] + "新帖", refreshed.get(0));
        }
        // 招商 lists FragmentZhaoshang's own rows.
        View zhaoshang = channel(pager, 4).getView();
        assertEquals(4, rows(zhaoshang.findViewById(R.id.consulant_list), R.id.kaifa).size());
        assertEquals("我的招商日记", rows(zhaoshang.findViewById(R.id.consulant_list), R.id.kaifa).get(0));

        // This list was refreshed in the loop, so row 0 is 顾问新帖 and row 1 is 顾问帖13.
        ListView consultants = channel(pager, 1).getView().findViewById(R.id.consulant_list);
        // Laid out first so getChildAt(1) returns a view.
        rows(consultants, R.id.title);
        consultants.performItemClick(consultants.getChildAt(1), 1, 1);
        // The click must start NoteDetailsActivity, carrying the row's post id as a string extra.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("顾问帖13", text(consultants.getChildAt(1), R.id.title));
        assertEquals(String.valueOf(ids.get("顾问帖13")), details.getStringExtra("id"));
    }

    @Test
    public void recommendedChannelWhoseFirstPageFailedShowsWhatLoadingMoreBrings() throws Exception {
        String key = Backend.expireKey();   // the channels' first answers are failures
        ViewPager pager = openMakeMoney();
        // Restored before any more requests, so only the failed first pages are affected.
        Backend.restoreKey(key);
        for (int i = 1; i <= 13; i++) {
            server.put("post", map("user_id", me.get("id"), "type", "1", "title", "补页帖" + i, "content", "内容"));
        }
        View view = ((Tab_Adapter) pager.getAdapter()).getItem(0).getView();
        ((BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
        settle();
        // There are 13 type-1 posts, and a first page that failed still counts as loaded, so
        // loading more asks for page 2: min(12, 13 − 12) = 1 row.
        assertEquals(Math.min(12, posts("1") - 12), rows(view.findViewById(R.id.consulant_list), R.id.title).size());
    }

    @Test
    public void consultantChannelWithMoreBannersThanItsFourViewsStillListsItsPosts() throws Exception {
        // Five banners at location "2", which the 顾问 channel shows. That is one more than its four
        // banner views.
        for (int i = 0; i < 5; i++) {
            server.put("banner", map("location", "2", "img_url", server.url() + "/files/c" + i));
        }
        server.put("post", map("user_id", me.get("id"), "type", "2", "title", "顾问帖", "content", "内容"));
        ListView list = channel(openMakeMoney(), 1).getView().findViewById(R.id.consulant_list);
        assertEquals("顾问帖", rows(list, R.id.title).get(0));
    }

    @Test
    public void aRowIsPraisedOnceAndAStaleRowShowsTheServersRefusal() throws Exception {
        // These posts have no user_id. stale is created second, so it is newest and sits in row 0
        // of the 师傅 list, with first in row 1.
        Object first = server.put("post", map("type", "3", "title", "赞我", "content", "内容")).get("id");
        Object stale = server.put("post", map("type", "3", "title", "别处赞过", "content", "内容")).get("id");
        ListView list = channel(openMakeMoney(), 2).getView().findViewById(R.id.consulant_list);
        assertEquals("别处赞过", rows(list, R.id.title).get(0));
        View row = list.getChildAt(1);
        assertEquals("0", text(row, R.id.tv_zan));

        // The first praise raises the shown count to 1 and leaves exactly one praise record for
        // that post.
        row.findViewById(R.id.ll_can).performClick();
        settle();
        assertEquals("1", text(row, R.id.tv_zan));
        assertEquals(1, praises(first));
        // A second tap is refused with a toast, and neither the count nor the server's records
        // change.
        row.findViewById(R.id.ll_can).performClick();
        settle();
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(row, R.id.tv_zan));
        assertEquals(1, praises(first));

        // Praised meanwhile from elsewhere: the row still offers praise, and the server refuses it.
        server.put("praise", map("post_id", stale, "user_id", me.get("id")));
        // Cleared so the toast awaited next can only come from this tap.
        ShadowToast.reset();
        list.getChildAt(0).findViewById(R.id.ll_can).performClick();
        // Polls rather than settling once, waiting until the refusal toast appears.
        waitForToast("您已经赞过了");
        // The row still shows 0, because the refusal must not raise the count. The server keeps
        // only the praise that was put directly.
        assertEquals("0", text(list.getChildAt(0), R.id.tv_zan));
        assertEquals(1, praises(stale));
    }

    @Test
    public void aChannelsVideoOpensWebViewWithItsUrl() throws Exception {
        // Location "2" ties the video to the 顾问 channel, so the 师傅 channel below has none.
        server.put("video", map("location", "2", "content", "http://127.0.0.1/video/guwen.mp4"));
        ViewPager pager = openMakeMoney();
        channel(pager, 1).getView().findViewById(R.id.video).performClick();
        settle();
        // getNextStartedActivity removes the intent it returns, so the later assertNull sees only
        // starts made after this point.
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1/video/guwen.mp4", video.getStringExtra("url"));
        // Built by hand from the captured intent, because the Robolectric runner only records the
        // start and does not launch the activity.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, video).setup().get();
        assertEquals("推荐视频", text(web, R.id.title));
        assertEquals("http://127.0.0.1/video/guwen.mp4",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // A channel with no video opens nothing.
        channel(pager, 2).getView().findViewById(R.id.video).performClick();
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
