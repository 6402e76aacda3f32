/*
 * Logs a user in with a name and a file-backed avatar, opens MainActivity's rb_e tab, and checks
 * that the FragmentMy page shows both. It then taps each entry row in turn and checks which
 * activity it starts. The avatar is a 40 by 40 JPEG written to a temporary file, so the loaded
 * image can be told apart from the placeholder by its width.
 */
package com.zaldadex.yb.fragment;

import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.homepage.ShareListActivity;
import com.zaldadex.yb.myOrder.MoreOrderActivity;
import com.zaldadex.yb.myPurse.MyPurse;
import com.zaldadex.yb.setting.AccountActivity;
import com.zaldadex.yb.setting.FeedBackActivity;
import com.zaldadex.yb.setting.PersonalActivity;
import com.zaldadex.yb.setting.SettingHelp;

import backend.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

/** The my tab: the logged-in user's name and avatar, and an entry for each of its screens. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMyTest {

    @Test
    public void showsTheUsersNameAndAvatarAndEachEntryOpensItsScreen() throws Exception {
        ApiServer server = Backend.start();
        Map<String, Object> user = Backend.logIn("13911110001");
        // headimg refers to this file by a file Uri, so the image is read from local disk rather
        // than fetched from the server.
        File avatar = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        user.put("name", "小明");
        user.put("headimg", Uri.fromFile(avatar).toString());
        // The new name and headimg are put to the server before MainActivity opens, so its first
        // request for the user sees them.
        server.put("user", user);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_e).performClick();
        settle();
        // Found by type among the activity's fragments. get() fails the test if no FragmentMy was
        // added.
        View my = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentMy)
                .findFirst().get().getView();
        assertEquals("小明", text(my, R.id.my_name));
        ImageView head = my.findViewById(R.id.my_head);
        // waitFor repeats this check. Each round moves the paused main-looper clock 200 ms so
        // pending image batches are delivered.
        Backend.waitFor(() -> {
            // Picasso hands finished images over in batches 200 ms apart (on the paused clock); the
            // placeholder head22 is 48 px wide here, the avatar, cut round, 40
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Drawable shown = head.getDrawable();
            return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 40;
        });

        // rows and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] rows = {R.id.my_personal, R.id.my_all_order, R.id.my_share, R.id.my_purse, R.id.my_account,
                R.id.my_feedback, R.id.my_help};
        Class<?>[] screens = {PersonalActivity.class, MoreOrderActivity.class, ShareListActivity.class,
                MyPurse.class, AccountActivity.class, FeedBackActivity.class, SettingHelp.class};
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            // Each click's intent is popped here, so the next round sees only its own start.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
