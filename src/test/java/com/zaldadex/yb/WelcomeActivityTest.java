/*
 * Tests the first screen of the app. launch() checks that the package's launcher intent resolves
 * to WelcomeActivity, then builds it. On the first pager page the 跳过 text is shown and start_into
 * is gone; on page 1 it is the other way round. Clicking either one must start LoginAcitvity,
 * finish the welcome screen and set FIRST_IN, which assertOpensLogin checks.
 */
package com.zaldadex.yb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zaldadex.yb.utils.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guide: the launcher's two pages, and both ways on to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private WelcomeActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.zaldadex.yb");
        assertEquals(WelcomeActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        // The activity is built without the launcher intent; the resolution above only checks that
        // the manifest points at it.
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private void assertOpensLogin(WelcomeActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginAcitvity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The flag is read through a new Preference, so it has to be in stored preferences.
        assertTrue(new Preference(activity).getBoolean(Preference.FIRST_IN));
    }

    @Test
    public void skipOnFirstPageOpensLogin() {
        WelcomeActivity activity = launch();
        TextView start = activity.findViewById(R.id.start);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("跳过", start.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.start_into).getVisibility());
        start.performClick();
        assertOpensLogin(activity);
    }

    @Test
    public void enterOnLastPageOpensLogin() {
        WelcomeActivity activity = launch();
        ((ViewPager) activity.findViewById(R.id.welcome_viewpager)).setCurrentItem(1);
        assertEquals(View.GONE, activity.findViewById(R.id.start).getVisibility());
        View enter = activity.findViewById(R.id.start_into);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertOpensLogin(activity);
    }
}
