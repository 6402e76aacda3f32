/*
 * Drives push delivery the way the push service would. push() sends a broadcast with two string
 * extras and the app's package as its category, then runs the main looper so the receiver has
 * acted before any assertion. The first test follows an opened notification into the activity it
 * starts and builds TestActivity from that very intent. The second logs in, brings MainActivity
 * up, and uses handedOn() to count the MESSAGE_RECEIVED_ACTION broadcasts forwarded while the
 * activity is resumed, paused and destroyed.
 */
package com.zaldadex.yb.JPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Push, through the manifest's receiver (the test does the push service's part and sends its
 * broadcast): an opened notification opens TestActivity; a custom message reaches MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Set in setUp and used by push() and handedOn() for sending broadcasts and reading what was
     * sent.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    private void push(String action, String key1, String value1, String key2, String value2) {
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName())
                .putExtra(key1, value1).putExtra(key2, value2));
        // Under Robolectric's paused main looper, sendBroadcast only queues delivery; idling runs
        // the receivers now, so callers can assert as soon as push() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The MESSAGE_RECEIVED_ACTION broadcasts sent so far. */
    private List<Intent> handedOn() {
        // The recorded broadcasts include the test's own pushes, so only MainActivity's action is
        // kept.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        sent.removeIf(i -> !MainActivity.MESSAGE_RECEIVED_ACTION.equals(i.getAction()));
        return sent;
    }

    @Test
    public void anOpenedNotificationShowsItsTitleAndAlertAndAClickCloses() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "系统通知",
                "cn.jpush.android.ALERT", "您的订单已发货");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), opened.getComponent().getClassName());
        // A start from a receiver's context, not an activity, needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag must be set.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Built from the started intent, so the screen reads the pushed extras: each text gets its
        // fixed prefix, for example the alert becomes 消息内容：您的订单已发货.
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, opened).setup().get();
        assertEquals("星河消息", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("消息来源：系统通知", ((TextView) screen.findViewById(R.id.come)).getText().toString());
        assertEquals("消息内容：您的订单已发货", ((TextView) screen.findViewById(R.id.content)).getText().toString());
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCustomMessageReachesMainActivitysReceiverWhileItIsInFront() throws Exception {
        // MainActivity is brought up only after a login, as in MainActivityTest.
        Backend.logIn("13922220001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "hello", JPushInterface.EXTRA_EXTRA, "{}");
        // With MainActivity resumed, the one push is forwarded exactly once.
        assertEquals(1, handedOn().size());
        Intent message = handedOn().get(0);
        assertEquals("hello", message.getStringExtra(MainActivity.KEY_MESSAGE));
        assertEquals("{}", message.getStringExtra(MainActivity.KEY_EXTRAS));
        // Only one receiver matches the forwarded intent, and it is MainActivity's own
        // MessageReceiver.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(message);
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0) instanceof MainActivity.MessageReceiver);

        main.pause();   // not in front: the message is not handed on
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "later", JPushInterface.EXTRA_EXTRA, "");
        // Still one: the "later" push sent while paused was not forwarded.
        assertEquals(1, handedOn().size());
        main.stop().destroy();
        // After destroy nothing receives the action, so the activity's receiver is unregistered.
        assertFalse(shadowOf(app).hasReceiverForIntent(message));
    }
}
