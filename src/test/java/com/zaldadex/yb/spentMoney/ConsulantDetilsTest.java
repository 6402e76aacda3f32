/*
 * Follows the spend-money tab's consultant entry into ConsulantDetils, then checks two things.
 * Both topic entries must open TopicActivity with the newest stored topic, and each booking step
 * view must move the pager and recolour the step labels. Each screen is built from the intent the
 * screen before it started, popped in launch order by next().
 */
package com.zaldadex.yb.spentMoney;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.fragment.FragmentSpentMoneyTest;

import backend.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The spend-money tab's 详情 entry: ConsulantDetils, its topics (TopicActivity) and booking (YuYue). */
@RunWith(RobolectricTestRunner.class)
public class ConsulantDetilsTest {

    /**
     * Consumes the oldest started intent not yet taken, so calls must follow launch order; it
     * fails if that intent targets another class.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void topicsShowTheNewestAndBookingStepsSwitch() throws Exception {
        ApiServer server = Backend.start();
        Backend.logIn("13977780001");
        server.put("topic", map("title", "旧话题", "content", "旧的内容"));
        // Only this topic has a create_time, and both entries must show it rather than the older
        // one.
        server.put("topic", map("title", "怎样挑选好茶", "content", "先看产地", "create_time", "2024-05-01"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentSpentMoneyTest.spentMoney(main).getView().findViewById(R.id.spent_consulant).performClick();
        ConsulantDetils details = Robolectric.buildActivity(ConsulantDetils.class,
                next(main, ConsulantDetils.class)).setup().get();

        for (int topic : new int[] {R.id.rl_topic1, R.id.rl_topic2}) {
            // Each click starts its own TopicActivity, which next() pops before the following
            // click.
            details.findViewById(topic).performClick();
            TopicActivity shown = Robolectric.buildActivity(TopicActivity.class,
                    next(details, TopicActivity.class)).setup().get();
            settle();
            assertEquals("怎样挑选好茶", text(shown, R.id.topic_title));
            assertEquals("先看产地", text(shown, R.id.topic_content));
        }

        details.findViewById(R.id.yuding).performClick();
        YuYue book = Robolectric.buildActivity(YuYue.class, next(details, YuYue.class)).setup().get();
        ViewPager pager = book.findViewById(R.id.yuyue_pager);
        // The arrays line up by index: clicking rlN selects page N-1. For example rl3 gives page
        // 2, whose step text starts 付款, and its label fukuan takes the selected colour. No step is
        // clicked right after its neighbour, so resetting the previous label can't depend on the
        // two being adjacent.
        int[] steps = {R.id.rl3, R.id.rl5, R.id.rl2, R.id.rl4, R.id.rl1};
        int[] pages = {2, 4, 1, 3, 0};
        int[] labels = {R.id.fukuan, R.id.pingjia, R.id.quereng, R.id.jinamian, R.id.yuyue};
        String[] texts = {"付款", "评价", "确认", "见面", "预约"};
        int selected = book.getResources().getColor(R.color.login_bg);
        for (int i = 0; i < steps.length; i++) {
            book.findViewById(steps[i]).performClick();
            settle();
            assertEquals(pages[i], pager.getCurrentItem());
            TextView step = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pages[i]).getView()
                    .findViewById(R.id.yuyue_step);
            // Only the first two characters are compared, so the step text may continue after its
            // name.
            assertEquals(texts[i], step.getText().toString().substring(0, 2));
            assertEquals(selected, ((TextView) book.findViewById(labels[i])).getCurrentTextColor());
            // The label clicked just before must have gone back to the normal colour; the first
            // pass has no earlier label.
            if (i > 0) {
                assertEquals(book.getResources().getColor(R.color.normal),
                        ((TextView) book.findViewById(labels[i - 1])).getCurrentTextColor());
            }
        }
    }
}
