/*
 * Checks how MainActivity switches tabs. Each setUp logs in a new account, numbered by a static
 * counter, and builds the activity. shown() looks through the support fragment manager for
 * fragments that are added and not hidden, and fails unless there is exactly one. Tabs change
 * through the radio buttons or through the two broadcast actions the activity answers. One test
 * reads Kw's private static activities list by reflection to see which screens are still counted
 * as open.
 */
package com.zaldadex.yb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.zaldadex.yb.apps.Kw;
import com.zaldadex.yb.fragment.FragmentFind;
import com.zaldadex.yb.fragment.FragmentHome;
import com.zaldadex.yb.fragment.FragmentMakeMoney;
import com.zaldadex.yb.fragment.FragmentMy;
import com.zaldadex.yb.fragment.FragmentSpentMoney;
import com.zaldadex.yb.fragment.FragmentUnion;
import com.zaldadex.yb.setting.LoginPassword1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

/** MainActivity opens on the home tab, and each tab button (or broadcast) shows its own tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Static, so it keeps counting across tests and each setUp logs in a different phone: the
     * first is 13100000001, the second 13100000002.
     */
    private static int users;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // MainActivity follows a login: its tabs' requests need the signed-in key.
        Backend.logIn("1310000000" + (++users));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The one visible fragment in the tab container. */
    private Fragment shown() throws InterruptedException {
        // The condition already holds, so this only lets Backend.waitFor do whatever it does
        // before its check, once, before the fragments are read.
        Backend.waitFor(() -> true);
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                // Fails as soon as a second fragment is visible.
                assertEquals(null, visible);
                visible = f;
            }
        }
        assertNotNull(visible);
        return visible;
    }

    @Test
    public void opensOnHomeAndEachButtonShowsItsTab() throws Exception {
        assertTrue(shown() instanceof FragmentHome);
        // The two arrays run in parallel: the button at each index must show the tab at that
        // index, and rb_a comes last to lead back to home.
        int[] buttons = {R.id.rb_b, R.id.rb_d, R.id.rb_c, R.id.rb_union, R.id.rb_e, R.id.rb_a};
        Class<?>[] tabs = {FragmentMakeMoney.class, FragmentSpentMoney.class, FragmentFind.class,
                FragmentUnion.class, FragmentMy.class, FragmentHome.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(tabs[i], shown().getClass());
        }
    }

    @Test
    public void aRecreatedScreenShowsOnlyTheHomeTab() throws Exception {
        // Uses a second MainActivity, since recreate needs the controller; the field is switched
        // to it so shown() inspects this screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.rb_e).performClick();
        assertEquals(FragmentMy.class, shown().getClass());
        activity = controller.recreate().get();
        // After recreate only the home tab shows; the My tab chosen before is not brought back.
        assertEquals(FragmentHome.class, shown().getClass());
    }

    @Test
    public void closedScreensLeaveTheAppsListOfOpenOnes() throws Exception {
        Robolectric.buildActivity(LoginPassword1.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // A private static field, so it is opened by reflection and read with a null instance.
        Field open = Kw.class.getDeclaredField("activities");
        open.setAccessible(true);
        // Both destroyed screens are gone from the list; only the activity from setUp remains.
        assertEquals(Arrays.asList(activity), open.get(null));
    }

    @Test
    public void broadcastsSwitchToTheirTabAndButton() throws Exception {
        RadioGroup bar = activity.findViewById(R.id.rg_top_back);
        activity.sendBroadcast(new Intent("com.kw.free"));
        assertEquals(FragmentSpentMoney.class, shown().getClass());
        // The broadcast also checks that tab's button in the radio group.
        assertEquals(R.id.rb_d, bar.getCheckedRadioButtonId());
        activity.sendBroadcast(new Intent("com.kw.bussiness"));
        assertEquals(FragmentUnion.class, shown().getClass());
        assertEquals(R.id.rb_union, bar.getCheckedRadioButtonId());
    }
}
