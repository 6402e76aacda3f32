/*
 * Robolectric tests cover the religion screens and provide two helpers that OpenStoreTest also
 * uses. fromHome builds MainActivity after setUp's login, finds FragmentHome's view, taps an entry
 * and returns the Intent it started. shownPage returns the single fragment whose user-visible hint
 * is set. Tests match ReligionActivity's five tabs to pager items and ReligionDetails' bottom bar
 * to its five pages. They also check that the id extra picks the starting page, and test the
 * sign-up page's checks and the faith record it stores.
 */
package com.zaldadex.yb.homepage;

import static com.zaldadex.yb.commodity.CartTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.commodity.CartTest;
import com.zaldadex.yb.fragment.FragmentHome;
import com.zaldadex.yb.homepage.religion.ReligionActivity;
import com.zaldadex.yb.homepage.religion.ReligionDetails;
import com.zaldadex.yb.homepage.religion.fragment.FragmentBuddhist;
import com.zaldadex.yb.homepage.religion.fragment.FragmentCatholicism;
import com.zaldadex.yb.homepage.religion.fragment.FragmentChristianism;
import com.zaldadex.yb.homepage.religion.fragment.FragmentIslam;
import com.zaldadex.yb.homepage.religion.fragment.FragmentReligionDetsils1;
import com.zaldadex.yb.homepage.religion.fragment.FragmentReligionDetsils2;
import com.zaldadex.yb.homepage.religion.fragment.FragmentReligionDetsils3;
import com.zaldadex.yb.homepage.religion.fragment.FragmentReligionDetsils4;
import com.zaldadex.yb.homepage.religion.fragment.FragmentReligionDetsils5;
import com.zaldadex.yb.homepage.religion.fragment.FragmentTaoism;

import backend.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** 宗教: the religion tabs from the home tab, the detail pages' bottom bar and the sign-up form. */
@RunWith(RobolectricTestRunner.class)
public class ReligionTest {
    /**
     * The post-increment gives each test method its own login number, with the first ending in 0.
     */
    private static int users;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.logIn("1597705001" + (users++));
    }

    /** Taps the home tab's entry in MainActivity (after a login); answers the intent it starts. */
    public static Intent fromHome(int entry) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Keeps the last FragmentHome view. If there is none, home stays null and the click
        // throws.
        View home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            home = f instanceof FragmentHome ? f.getView() : home;
        }
        home.findViewById(entry).performClick();
        // getNextStartedActivity removes the Intent from the queue, so a later call sees only
        // activities started afterwards.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** The page that the screen's pager shows now: the adapter's primary (visible) fragment. */
    public static Fragment shownPage(FragmentActivity screen) throws Exception {
        Backend.waitFor(() -> true);
        Fragment shown = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // A second visible fragment fails the null check, and none at all fails after the
            // loop.
            if (f.getUserVisibleHint()) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        assertNotNull(shown);
        return shown;
    }

    /** ReligionDetails opened with the extras it reads (nothing in the app opens it). */
    private static ReligionDetails details(int id) {
        // The name is always 佛教. id picks the page the screen opens on: 0 the first, 4 the sign-up
        // page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReligionDetails.class)
                .putExtra("name", "佛教").putExtra("id", id);
        return Robolectric.buildActivity(ReligionDetails.class, intent).setup().get();
    }

    @Test
    public void religionEntryShowsFiveTabsEachSelectingItsPage() throws Exception {
        Intent next = fromHome(R.id.home_religion);
        assertEquals(ReligionActivity.class.getName(), next.getComponent().getClassName());
        ReligionActivity religion = Robolectric.buildActivity(ReligionActivity.class, next).setup().get();
        TabLayout tabs = religion.findViewById(R.id.tab_FindFragment_title);
        ViewPager pager = religion.findViewById(R.id.pager);
        String[] titles = {"佛教", "道教", "天主教", "基督教", "伊斯兰教"};
        Class<?>[] pages = {FragmentBuddhist.class, FragmentTaoism.class, FragmentCatholicism.class,
                FragmentChristianism.class, FragmentIslam.class};
        assertEquals(titles.length, tabs.getTabCount());
        // Walks from the last tab down, so each select moves away from the page already shown. Tab
        // i must move the pager to item i and show pages[i].
        for (int i = titles.length - 1; i >= 0; i--) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(pages[i], shownPage(religion).getClass());
        }
    }

    @Test
    public void detailsBottomBarShowsEachPageAndId4OpensOnTheSignUpPage() throws Exception {
        ReligionDetails religion = details(0);
        ViewPager pager = religion.findViewById(R.id.pager);
        assertEquals(FragmentReligionDetsils1.class, shownPage(religion).getClass());
        // The bar runs opposite to the pages: entry i selects pager item 4 - i. For example,
        // rl_make_train (i = 0) shows item 4, FragmentReligionDetsils5, and rl_make_tuijian (i =
        // 4) shows item 0.
        int[] bar = {R.id.rl_make_train, R.id.rl_shuohuo, R.id.rl3, R.id.rl_make_service, R.id.rl_make_tuijian};
        Class<?>[] pages = {FragmentReligionDetsils5.class, FragmentReligionDetsils4.class,
                FragmentReligionDetsils3.class, FragmentReligionDetsils2.class, FragmentReligionDetsils1.class};
        for (int i = 0; i < bar.length; i++) {
            religion.findViewById(bar[i]).performClick();
            assertEquals(4 - i, pager.getCurrentItem());
            assertEquals(pages[i], shownPage(religion).getClass());
        }

        ReligionDetails train = details(4);
        ViewPager trainPager = train.findViewById(R.id.pager);
        assertEquals(4, trainPager.getCurrentItem());
        assertEquals(FragmentReligionDetsils5.class, shownPage(train).getClass());
        // Opened with id 4, the screen starts on the sign-up page with iv_train shown.
        assertEquals(View.VISIBLE, train.findViewById(R.id.iv_train).getVisibility());
    }

    @Test
    public void signUpPageWithMoreBannersThanItsFourViewsStillShowsTheForm() throws Exception {
        // Five banners at location 17 are seeded before the screen opens, each with an image URL
        // on the backend's /files path.
        for (int i = 0; i < 5; i++) {
            server.put("banner", CartTest.map("location", "17", "img_url", server.url() + "/files/r" + i));
        }
        ReligionDetails religion = details(4);
        CartTest.settle();
        Fragment page = shownPage(religion);
        assertEquals(FragmentReligionDetsils5.class, page.getClass());
        // The page must still reach a state where its submit button shows.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void signUpChecksNameThenPhoneAndStoresTheFaithRecord() throws Exception {
        ReligionDetails religion = details(4);
        View page = shownPage(religion).getView();
        // The ids read oddly: tv_phone holds the name and tv_code the phone number, as the toasts
        // below confirm.
        EditText name = page.findViewById(R.id.tv_phone);
        EditText phone = page.findViewById(R.id.tv_code);
        int before = server.records("faith").size();

        // The name is checked first. With only a phone, the name toast shows; with a name and no
        // phone, the phone toast shows. Neither attempt adds a faith record.
        phone.setText("13912345678");
        page.findViewById(R.id.submit).performClick();
        waitForToast("请先输入姓名");
        name.setText("王五");
        phone.setText("");
        page.findViewById(R.id.submit).performClick();
        waitForToast("请输入手机号");
        CartTest.settle();
        assertEquals(before, server.records("faith").size());

        // With both fields filled, the success toast shows and exactly one faith record is added.
        // It is the last record and holds the name and mobile as typed.
        phone.setText("13912345678");
        page.findViewById(R.id.submit).performClick();
        waitForToast("报名成功，分享给好友吧");
        List<Map<String, Object>> faith = server.records("faith");
        assertEquals(before + 1, faith.size());
        Map<String, Object> record = faith.get(faith.size() - 1);
        assertEquals("王五", record.get("name"));
        assertEquals("13912345678", record.get("mobile"));
    }
}
