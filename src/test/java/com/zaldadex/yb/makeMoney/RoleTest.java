/*
 * Drives the role-taking screens of the 赚钱 tab under Robolectric, with a backend started by setUp
 * before each test. The static helpers makeMoneyTab and channel are shared with another test
 * class. makeMoneyTab logs a phone in and opens MainActivity on the tab, and channel selects a
 * channel tab and hands back that page's fragment. The first test follows four channels through
 * BaseInfo, PersonalIntroduce and FieldActivity, building each form from the intent the previous
 * one started. The second starts at FieldActivity and follows Material's photo pick, crop, upload
 * and return to MainActivity.
 */
package com.zaldadex.yb.makeMoney;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.commodity.CartTest;

import backend.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

/** Taking a role: a channel's 我要… opens BaseInfo, PersonalIntroduce, FieldActivity and Material. */
@RunWith(RobolectricTestRunner.class)
public class RoleTest {
    /**
     * Bumped by each test so every login in a run uses a phone not used before. It is static
     * because JUnit creates a new instance for each test method, and a per-instance field would
     * start again at 0.
     */
    private static int users;
    /**
     * Set by setUp; the second test reads the logged-in user's stored record from it to find the
     * uploaded head image.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    // ---- shared with RecommendGoodsTest ----

    /** MainActivity after the phone's login, on its 赚钱 tab (rb_b). */
    public static MainActivity makeMoneyTab(String phone) throws Exception {
        // The login happens before the activity is built, so MainActivity starts with the session
        // already present.
        Backend.logIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rb_b is the bottom button that selects the 赚钱 tab.
        main.findViewById(R.id.rb_b).performClick();
        CartTest.settle();
        return main;
    }

    /** The tab's channel page at the position (推荐, 顾问, 创业导师, 师傅, 招商), chosen by its tab. */
    public static Fragment channel(MainActivity main, int position) throws Exception {
        ((TabLayout) main.findViewById(R.id.make_money_tabs)).getTabAt(position).select();
        CartTest.settle();
        ViewPager pager = main.findViewById(R.id.make_money_pager);
        // The fragment is taken from the pager's adapter at the same position as the tab, so
        // positions 0 to 4 follow the tab order given above.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    // ---- the jobs ----

    @Test
    public void eachChannelSendsItsRoleThroughTheThreeForms() throws Exception {
        // One login and one MainActivity serve all four channels.
        MainActivity main = makeMoneyTab("1320000000" + (++users));
        // roles[i] and titles[i] belong to channel position i. For example, i = 1 (顾问) must carry
        // type consulant and show 我要做顾问 on all three forms. Only positions 0 to 3 are walked, so
        // 招商 is not covered.
        String[] roles = {"tuijian", "consulant", "teacher", "worker"};
        String[] titles = {"我要推商品", "我要做顾问", "我要当老师", "我要当师傅"};
        Class<?>[] forms = {BaseInfo.class, PersonalIntroduce.class, FieldActivity.class};
        for (int i = 0; i < roles.length; i++) {
            // The channel's submit button starts BaseInfo, the first form.
            channel(main, i).getView().findViewById(R.id.submit).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            for (int f = 0; f < forms.length; f++) {
                assertEquals(forms[f].getName(), intent.getComponent().getClassName());
                assertEquals(roles[i], intent.getStringExtra("type"));
                @SuppressWarnings("unchecked")
                Activity form = Robolectric.buildActivity((Class<Activity>) forms[f], intent).setup().get();
                assertEquals(titles[i], CartTest.text(form, R.id.title));
                // FieldActivity, the last form, is not advanced here; its next button leads to
                // Material through a dialog, which the second test covers.
                if (f < forms.length - 1) {
                    form.findViewById(R.id.next).performClick();
                    intent = shadowOf(form).getNextStartedActivity();
                }
            }
        }
    }

    @Test
    public void credentialsArePickedCroppedAndUploadedAsTheHeadImage() throws Exception {
        // The returned map supplies the user id whose stored record is read at the end.
        Map<String, Object> user = Backend.logIn("1320000010" + (++users));
        // Starting FieldActivity directly with type worker skips the two earlier forms.
        Intent toField = new Intent(RuntimeEnvironment.getApplication(), FieldActivity.class).putExtra("type", "worker");
        FieldActivity field = Robolectric.buildActivity(FieldActivity.class, toField).setup().get();
        field.findViewById(R.id.next).performClick();
        // Next raises an alert. Confirming it and idling the main looper lets the Material intent
        // be started before it is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toMaterial = shadowOf(field).getNextStartedActivity();
        assertEquals(Material.class.getName(), toMaterial.getComponent().getClassName());
        Material material = Robolectric.buildActivity(Material.class, toMaterial).setup().get();

        // Submitting before any photo is chosen only shows a toast.
        material.findViewById(R.id.submit).performClick();
        assertEquals("请先选择证件照片", ShadowToast.getTextOfLatestToast());

        // 从相册里选择: the system picker answers a picture, the system cropper writes its square.
        material.findViewById(R.id.credentials).performClick();
        // btnTop is the 从相册里选择 choice of the dialog, and it starts the picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTop).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(material).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        // Answering the pick with a content URI makes Material ask for a crop of that same
        // picture.
        shadowOf(material).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        ShadowActivity.IntentForResult crop = shadowOf(material).getNextStartedActivityForResult();
        assertEquals(chosen, crop.intent.getData());
        // Robolectric only records the crop request, so the test writes a 600x600 JPEG itself at
        // the path Material passed as EXTRA_OUTPUT, making the folder first.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop answer carries no data intent, so the bitmap checked next has to come from the
        // output file.
        shadowOf(material).receiveResult(crop.intent, Activity.RESULT_OK, null);
        ImageView shown = material.findViewById(R.id.credentials);
        assertNotNull(((BitmapDrawable) shown.getDrawable()).getBitmap());

        // the document photo lies in the app's own folder, not the shared root, and goes once it is sent
        assertEquals(material.getExternalFilesDir(null), cropped.getParentFile());
        // The bytes are read before submitting, because the file must be gone once the upload
        // succeeds.
        byte[] photo = Files.readAllBytes(cropped.toPath());
        material.findViewById(R.id.submit).performClick();
        CartTest.waitForToast("上传成功");
        assertFalse(cropped.exists());
        Intent home = shadowOf(material).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP returns to the MainActivity already in the stack, and Material has to finish
        // itself.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(material.isFinishing());
        // headimg holds a URL; fetching it must give exactly the bytes of the cropped file.
        String headimg = (String) CartTest.record(server, "user", user.get("id")).get("headimg");
        try (InputStream in = new URL(headimg).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }
}
