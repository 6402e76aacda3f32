/*
 * Tests the company screens reached from the my tab under Robolectric: MyCompany's member counts
 * and month filter, MyTeam in its type 1 and type 2 modes, Marketing, and CompanyType's comments,
 * members and posts pages. team() logs a fresh user in and writes thirteen invited members plus
 * one second-level member with known join times, and the expected counts and orders are worked out
 * from those times. fromMyTab and open reach and build each screen, and page finds an attached
 * fragment's view. phones reads a list's phone column and asserts no phone repeats. Failure paths
 * wrap the call that should fail in Backend.expireKey and restoreKey.
 */
package com.zaldadex.yb.myCompany;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.record;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static com.zaldadex.yb.fragment.FragmentMakeMoneyTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.fragment.FragmentMy;
import com.zaldadex.yb.makeMoney.NoteDetailsActivity;
import com.zaldadex.yb.myCompany.fragment.FragmentMyAssess;
import com.zaldadex.yb.myCompany.fragment.FragmentMyMember;
import com.zaldadex.yb.myCompany.fragment.FragmentMypublish;
import com.zaldadex.yb.pulltorefresh.PullToRefreshLayout;

import backend.ApiServer;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** My company: member counts, my team in its two modes, marketing, and CompanyType's three pages. */
@RunWith(RobolectricTestRunner.class)
public class MyCompanyTest {
    /**
     * Post-incremented in team(), so the first login phone ends in 0 and each later team() call in
     * the run gets a new one.
     */
    private static int users;
    private ApiServer server;
    /**
     * Kept as the whole map, so a test can change a field and write the record back through the
     * server.
     */
    private Map<String, Object> me;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    private static String member(int i) {
        // Zero-pads i to two digits, so all members share one prefix and differ only in the last
        // two digits; the prefix searches below rely on this.
        return String.format("159000001%02d", i);
    }

    /**
     * Logs a new user in with 13 members they invited, 成员1..13 (phones member(i)), one a month from
     * 2024-01 to 2025-01, and 二级 (2024-03), whom 成员1 invited.
     */
    private void team() throws Exception {
        me = Backend.logIn("1350141000" + users++);
        Object first = null;
        for (int i = 1; i <= 13; i++) {
            // Member i joins in month i of the first year, and member 13 in the first month of the
            // next, each on day 10. Every month-range count and order below follows from these
            // times.
            String month = i <= 12 ? String.format("2024-%02d", i) : "2025-01";
            Object id = server.put("user", map("mobile", member(i), "name", "成员" + i, "inviter_id", me.get("id"),
                    "create_time", month + "-10 09:00:00")).get("id");
            // Keeps member 1's id, the inviter of 二级.
            first = first == null ? id : first;
        }
        // 二级 joins on day 20 of month 3, after member 3 and before member 4, which fixes its place
        // in newest-first orders.
        server.put("user", map("mobile", "15900000200", "name", "二级", "inviter_id", first,
                "create_time", "2024-03-20 09:00:00"));
    }

    /** Taps the my tab's row and answers the intent it started. */
    private static Intent fromMyTab(int row) throws Exception {
        // A new MainActivity is built on each call and reflects whatever login was made last.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_e).performClick();
        settle();
        // The row id picks which screen FragmentMy starts.
        page(main, FragmentMy.class).findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) throws Exception {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return opened;
    }

    private static View page(FragmentActivity screen, Class<? extends Fragment> page) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Only a fragment with a view counts; if no such page is showing, the method throws.
            if (page.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static void pickMonth(View field, int year, int month) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, hence month - 1. The day is fixed at 15, and the
        // field text checked below shows only year and month.
        dialog.updateDate(year, month - 1, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's listener, so the field is set before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) throws Exception {
        view.performClick();
        settle();
    }

    private static void loadMore(View root) throws Exception {
        ((BGARefreshLayout) root.findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
        settle();
    }

    /** The list's phones, checked to be each shown once. */
    private static List<String> phones(View root) {
        List<String> phones = rows((ListView) root.findViewById(R.id.mylist), R.id.phone);
        // A set of the phones must be as large as the list, so a page appended twice fails here.
        assertEquals(phones.size(), new HashSet<>(phones).size());
        return phones;
    }

    private static void search(View root, int button, String phone) throws Exception {
        ((EditText) root.findViewById(R.id.mobile)).setText(phone);
        click(root.findViewById(button));
    }

    @Test
    public void myCompanyCountsMembersOfThePickedMonthsAndMyTeamPagesAndSearchesThem() throws Exception {
        team();
        MyCompany company = open(fromMyTab(R.id.my_company), MyCompany.class);
        // 13 direct members; the total of 14 adds 二级.
        assertEquals("13", text(company, R.id.zhishu1));
        assertEquals("14", text(company, R.id.all1));
        // 直属二级 labels the total while the stored user is not at the top.
        assertEquals("直属二级", text(company, R.id.all_people1));
        // Writing is_top into the stored record and opening a new MyCompany changes the label to
        // 全部成员. The variable company still points at the first screen, which the rest of the test
        // uses.
        me.put("is_top", "1");
        server.put("user", me);   // the stored record says the user is at the top
        assertEquals("全部成员", text(open(fromMyTab(R.id.my_company), MyCompany.class), R.id.all_people1));
        // For months 2 to 4, direct members 2, 3 and 4 give 3, and 二级 from month 3 makes the total
        // 4.
        pickMonth(company.findViewById(R.id.start_time), 2024, 2);
        pickMonth(company.findViewById(R.id.end_time), 2024, 4);
        assertEquals("2024-02", text(company, R.id.start_time));
        click(company.findViewById(R.id.search));
        assertEquals("3", text(company, R.id.zhishu1));
        assertEquals("4", text(company, R.id.all1));

        // 查看 of the direct row: by phone, newest first, 12 a page; a new search pages from 1 again.
        company.findViewById(R.id.caozao1).performClick();
        Intent direct = shadowOf(company).getNextStartedActivity();
        // caozao1 opens MyTeam with type 1; rl_noe is visible in this mode and gone in type 2.
        assertEquals("1", direct.getStringExtra("type"));
        View team = open(direct, MyTeam.class).getWindow().getDecorView();
        assertEquals(View.VISIBLE, team.findViewById(R.id.rl_noe).getVisibility());
        // Newest first, so member 13 heads the list. Twelve rows fill a page, and loading more
        // adds the one left.
        assertEquals(member(13), phones(team).get(0));
        assertEquals(12, phones(team).size());
        loadMore(team);
        assertEquals(13, phones(team).size());
        // A full phone leaves just that member. The shared prefix then matches all thirteen again,
        // and paging starts over, giving 12 and then 13.
        search(team, R.id.search, member(5));
        assertEquals(Arrays.asList(member(5)), phones(team));
        search(team, R.id.search, "1590000");
        assertEquals(12, phones(team).size());
        loadMore(team);
        assertEquals(13, phones(team).size());

        // 查看 of the all row: everyone, by the months picked.
        company.findViewById(R.id.caozao2).performClick();
        Intent all = shadowOf(company).getNextStartedActivity();
        assertEquals("2", all.getStringExtra("type"));
        View everyone = open(all, MyTeam.class).getWindow().getDecorView();
        assertEquals(View.GONE, everyone.findViewById(R.id.rl_noe).getVisibility());
        // Twelve rows first, then all fourteen, including 二级, after loading more.
        assertEquals(12, phones(everyone).size());
        loadMore(everyone);
        assertEquals(14, phones(everyone).size());
        // From month 2 onward, members 2 to 13 plus 二级 make 13, split 12 and 1 over two pages.
        pickMonth(everyone.findViewById(R.id.start_time), 2024, 2);
        click(everyone.findViewById(R.id.search2));
        assertEquals(12, phones(everyone).size());
        loadMore(everyone);
        assertEquals(13, phones(everyone).size());
        pickMonth(everyone.findViewById(R.id.end_time), 2024, 4);
        click(everyone.findViewById(R.id.search2));
        // With the end at month 4, the four matches order by join time: member 4, 二级 (month 3, day
        // 20), member 3 (month 3, day 10), member 2.
        assertEquals(Arrays.asList(member(4), "15900000200", member(3), member(2)), phones(everyone));
    }

    @Test
    public void marketingListsMembersPagesThemAndSearchesByPhone() throws Exception {
        team();
        Marketing marketing = open(fromMyTab(R.id.my_marketing), Marketing.class);
        View screen = marketing.getWindow().getDecorView();
        PullToRefreshLayout pull = marketing.findViewById(R.id.refresh_view);
        assertEquals(12, phones(screen).size());
        // Marketing pages through its own onLoadMore, called here directly with its
        // PullToRefreshLayout.
        marketing.onLoadMore(pull);
        settle();
        assertEquals(13, phones(screen).size());
        search(screen, R.id.search, member(7));
        assertEquals(Arrays.asList(member(7)), phones(screen));
        // An empty search returns to the whole list, so one more page again reaches 13.
        search(screen, R.id.search, "");
        marketing.onLoadMore(pull);
        settle();
        assertEquals(13, phones(screen).size());
    }

    @Test
    public void afterAFailedMemberSearchLoadingMoreShowsOnlyItsOwnRows() throws Exception {
        team();
        View members = page(open(fromMyTab(R.id.my_member), CompanyType.class), FragmentMyMember.class);
        assertEquals(12, phones(members).size());
        // The value expireKey returns is given back to restoreKey, so only this search gets a
        // failed answer.
        String key = Backend.expireKey();   // the search's answer is a failure
        search(members, R.id.search, "");
        Backend.restoreKey(key);
        loadMore(members);
        // One row is expected: the thirteenth member, alone on the second page. None of the first
        // page's twelve may remain after the failed search.
        assertEquals(1, phones(members).size());
    }

    @Test
    public void myPostsShowWhatLoadingMoreBringsAfterAFailedFirstPage() throws Exception {
        team();
        for (int i = 1; i <= 13; i++) {
            server.put("post", map("user_id", me.get("id"), "type", "1", "title", "帖" + i,
                    "create_time", String.format("2024-05-%02d 08:00:00", i)));
        }
        Intent intent = fromMyTab(R.id.my_publish);
        // The key is expired before the screen is built, so its first page request fails. After
        // the key is restored, loading more brings the second page.
        String key = Backend.expireKey();   // the first page's answer is a failure
        View posts = page(open(intent, CompanyType.class), FragmentMypublish.class);
        Backend.restoreKey(key);
        loadMore(posts);
        // The posts are dated days 1 to 13 and listed newest first, so the second page holds only
        // 帖1.
        assertEquals(Arrays.asList("帖1"), rows((ListView) posts.findViewById(R.id.mylist), R.id.title));
    }

    @Test
    public void myCommentsMembersAndPostsAreListedAndAPostIsDeletedAfterAsking() throws Exception {
        // Before any login (no key yet), the members page shows the server's refusal.
        Intent member = fromMyTab(R.id.my_member);
        // Cleared so the toast read next belongs to this screen.
        ShadowToast.reset();
        CompanyType refused = open(member, CompanyType.class);
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        // The refused page's list stays empty.
        assertEquals(0, ((ListView) page(refused, FragmentMyMember.class).findViewById(R.id.mylist)).getCount());

        team();
        Object other = server.put("user", map("mobile", "15900000300", "name", "老王")).get("id");
        Object theirs = server.put("post", map("user_id", other, "type", "1", "title", "开店心得",
                "create_time", "2024-05-06 07:08:09")).get("id");
        server.put("postreply", map("post_id", theirs, "user_id", me.get("id"), "content", "学到了",
                "create_time", "2024-05-07 08:00:00"));
        // My two posts are a day apart; the newer must be listed first.
        Object older = server.put("post", map("user_id", me.get("id"), "type", "2", "title", "我的第一帖",
                "create_time", "2024-05-01 08:00:00")).get("id");
        Object newer = server.put("post", map("user_id", me.get("id"), "type", "3", "title", "我的第二帖",
                "create_time", "2024-05-02 08:00:00")).get("id");

        // rows[i] is the my-tab row whose intent carries id extra i. This local array does not
        // hide the imported rows method, because Java keeps method and variable names apart.
        int[] rows = {R.id.my_assess, R.id.my_member, R.id.my_publish};
        String[] titles = {"我的评论", "我的成员", "我的发表"};
        CompanyType screen = null;
        // Counting down leaves screen on id 0, the comments page, which the rest of the test uses.
        // Each intent's id extra must equal its row's index and set the screen title.
        for (int id = 2; id >= 0; id--) {
            Intent intent = fromMyTab(rows[id]);
            assertEquals(id, intent.getIntExtra("id", -1));
            screen = open(intent, CompanyType.class);
            assertEquals(titles[id], screen.getTitle().toString());
        }
        View comments = page(screen, FragmentMyAssess.class);
        ListView list = comments.findViewById(R.id.mylist);
        assertEquals(Arrays.asList("开店心得"), rows(list, R.id.title));
        assertEquals("学到了", text(list.getChildAt(0), R.id.reply));
        // Tapping the comment opens the details of the post it replied to, not of the reply.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(NoteDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(String.valueOf(theirs), details.getStringExtra("id"));

        // rl_make_service switches the same CompanyType to the members page, and rl_make_train
        // later switches it to the posts page.
        click(screen.findViewById(R.id.rl_make_service));
        View members = page(screen, FragmentMyMember.class);
        assertEquals(12, phones(members).size());
        loadMore(members);
        assertEquals(13, phones(members).size());
        search(members, R.id.search, member(9));
        assertEquals(Arrays.asList(member(9)), phones(members));

        click(screen.findViewById(R.id.rl_make_train));
        list = page(screen, FragmentMypublish.class).findViewById(R.id.mylist);
        assertEquals(Arrays.asList("我的第二帖", "我的第一帖"), rows(list, R.id.title));
        // Row 1 is the older post, so the started intent carries older's id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(String.valueOf(older), shadowOf(screen).getNextStartedActivity().getStringExtra("id"));
        // 删除 asks first: 暂不 keeps the post, 删除 removes it.
        list.getChildAt(0).findViewById(R.id.rl_delete).performClick();
        assertEquals("是否删除帖子！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        // The record is still there after the positive button.
        assertNotNull(record(server, "post", newer));
        list.getChildAt(0).findViewById(R.id.rl_delete).performClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // record returns null once the backend no longer holds the post, and the list keeps only
        // the older one.
        assertNull(record(server, "post", newer));
        assertEquals(Arrays.asList("我的第一帖"), rows(list, R.id.title));
    }
}
