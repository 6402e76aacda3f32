package com.zaldadex.yb.JPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Push: a tapped notification opens TestActivity; a message broadcast reaches MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void anOpenedNotificationShowsItsTitleAndAlertAndAClickCloses() {
        // The extras the push SDK puts when the user opens a notification.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "系统通知")
                .putExtra("cn.jpush.android.ALERT", "您的订单已发货");
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, opened).setup().get();
        assertEquals("星河消息", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("消息来源：系统通知", ((TextView) screen.findViewById(R.id.come)).getText().toString());
        assertEquals("消息内容：您的订单已发货", ((TextView) screen.findViewById(R.id.content)).getText().toString());
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMessageBroadcastReachesMainActivitysReceiverWhileItRuns() throws Exception {
        Backend.logIn("13922220001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent message = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION)
                .putExtra(MainActivity.KEY_MESSAGE, "hello").putExtra(MainActivity.KEY_EXTRAS, "{}");
        List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(message);
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0) instanceof MainActivity.MessageReceiver);
        main.get().sendBroadcast(message);
        Backend.waitFor(() -> true);
        main.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(message));
    }
}
