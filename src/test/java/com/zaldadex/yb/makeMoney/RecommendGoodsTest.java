/*
 * Tests the recommend-goods flow through Robolectric against the ApiServer that Backend.start
 * returns, with two top categories and one child of each stored before every test. The search test
 * enters YinjinActivity from the make-money tab's channel 4, changes the category spinners and
 * searches by brand. It covers the no-result branch, whose 我要推荐 button carries the form into a
 * DengJiActivity Intent, and the found branch with its result row. The registration tests build
 * that same Intent themselves and log in a fresh user. They then tap 提交 and check the stored
 * recommend records, the toast and whether the screen moved on.
 */
package com.zaldadex.yb.makeMoney;

import static com.zaldadex.yb.commodity.CartTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Recommending goods: the 招商 channel's YinjinActivity searches them, DengJiActivity registers them. */
@RunWith(RobolectricTestRunner.class)
public class RecommendGoodsTest {
    /**
     * Static, so each login through RoleTest.makeMoneyTab or register() uses a new number.
     */
    private static int users;
    private ApiServer server;

    /** Two top categories (ids 1 and 2: YinjinActivity asks the second list by position + 1), each with one below. */
    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Top categories have parent_id 0; ids 11 and 21 are the children of 1 and 2.
        server.put("category", map("id", 1, "category_name", "食品", "parent_id", 0));
        server.put("category", map("id", 2, "category_name", "日用", "parent_id", 0));
        server.put("category", map("id", 11, "category_name", "零食", "parent_id", 1));
        server.put("category", map("id", 21, "category_name", "洗护", "parent_id", 2));
    }

    private static Object selected(YinjinActivity screen, int spinner) {
        return ((Spinner) screen.findViewById(spinner)).getSelectedItem();
    }

    /**
     * Fills the brand field, taps search and waits for the answer.
     */
    private static void search(YinjinActivity screen, String brand) throws Exception {
        ((EditText) screen.findViewById(R.id.txt_product_brand)).setText(brand);
        screen.findViewById(R.id.btn_search).performClick();
        CartTest.settle();
    }

    private static boolean shown(YinjinActivity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void picksACategoryAndSearchesTheRecommendedGoods() throws Exception {
        // The only recommendation, under category "2": brand 蓝月亮 finds it, and brand 白猫 finds
        // nothing.
        server.put("recommend", map("goods_category_id", "2", "brand", "蓝月亮", "provider", "蓝月亮日化"));
        MainActivity main = RoleTest.makeMoneyTab("1330000000" + (++users));
        // Channel 4's submit button opens the search screen.
        RoleTest.channel(main, 4).getView().findViewById(R.id.submit).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(YinjinActivity.class.getName(), opened.getComponent().getClassName());
        YinjinActivity screen = Robolectric.buildActivity(YinjinActivity.class, opened).setup().get();
        CartTest.settle();
        // Once loading ends, the first top category and its child are selected.
        assertEquals("食品", selected(screen, R.id.spinner1));
        assertEquals("零食", selected(screen, R.id.spinner2));
        // As on a phone, the selection reaches the listener with its row after the next layout
        // (Robolectric's one-argument setSelection calls it at once with no row).
        ((Spinner) screen.findViewById(R.id.spinner1)).setSelection(1, false);
        CartTest.settle();
        // Choosing position 1 (日用) reloads the second spinner with that category's child.
        assertEquals("洗护", selected(screen, R.id.spinner2));

        search(screen, "白猫");
        // No match, so the empty view shows and the results don't.
        assertTrue(shown(screen, R.id.ll_no_result));
        assertFalse(shown(screen, R.id.ll_has_result));
        ((EditText) screen.findViewById(R.id.txt_product_supplier)).setText("白猫公司");
        screen.findViewById(R.id.btn_submit_recommend).performClick();
        Intent register = shadowOf(screen).getNextStartedActivity();
        assertEquals(DengJiActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("白猫", register.getStringExtra("et_brant"));
        assertEquals("白猫公司", register.getStringExtra("et_provider"));
        assertEquals("日用", register.getStringExtra("spinner1"));
        assertEquals("洗护", register.getStringExtra("spinner2"));
        // Position is the first spinner's position plus 1, so 日用 at position 1 sends 2, which is
        // its category id.
        assertEquals(2, register.getIntExtra("Position", 0));

        ((EditText) screen.findViewById(R.id.txt_product_supplier)).setText("");
        search(screen, "蓝月亮");
        assertTrue(shown(screen, R.id.ll_has_result));
        assertFalse(shown(screen, R.id.ll_no_result));
        // When there is a result, the recommend button is hidden.
        assertFalse(shown(screen, R.id.btn_submit_recommend));
        ListView rows = screen.findViewById(R.id.mylist);
        assertEquals(1, rows.getAdapter().getCount());
        // The row shows the category name for goods_category_id "2", not the id.
        assertEquals("日用", CartTest.text(CartTest.row(rows, 0), R.id.category));
        assertEquals("品牌：蓝月亮", CartTest.text(CartTest.row(rows, 0), R.id.brand));
        assertEquals("供应商：蓝月亮日化", CartTest.text(CartTest.row(rows, 0), R.id.provider));
    }

    /** DengJiActivity as YinjinActivity's 我要推荐 opens it, after a login; its 提交 clicked. */
    private static DengJiActivity register(String brand, String provider) throws Exception {
        // The same extras YinjinActivity put on its Intent after 日用 and 洗护 were chosen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DengJiActivity.class)
                .putExtra("et_brant", brand).putExtra("et_provider", provider)
                .putExtra("spinner1", "日用").putExtra("spinner2", "洗护").putExtra("Position", 2);
        // A fresh login before the screen opens.
        Backend.logIn("1330000010" + (++users));
        DengJiActivity screen = Robolectric.buildActivity(DengJiActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_submit).performClick();
        CartTest.settle();
        return screen;
    }

    private List<Map<String, Object>> recommended(String brand) {
        List<Map<String, Object>> rows = server.records("recommend");
        // Removes from the list that server.records returned every row whose brand differs, then
        // returns that list.
        rows.removeIf(r -> !brand.equals(r.get("brand")));
        return rows;
    }

    @Test
    public void registersTheGoodsAndReturnsToTheSearch() throws Exception {
        DengJiActivity screen = register("立白", "立白日化");
        // The spinners show the names carried in the extras.
        assertEquals("日用", CartTest.text(screen, R.id.spinner1));
        assertEquals("洗护", CartTest.text(screen, R.id.spinner2));
        assertEquals("引进成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> stored = recommended("立白");
        assertEquals(1, stored.size());
        // The stored category id comes from the Position extra.
        assertEquals("2", stored.get(0).get("goods_category_id"));
        assertEquals("立白日化", stored.get(0).get("provider"));
        // After a success the screen opens the search again and finishes.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(YinjinActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedRegistrationLeavesTheFormOpen() throws Exception {
        // An empty brand, which the server is expected to refuse.
        DengJiActivity screen = register("", "无名商行");
        // No record with an empty brand was stored.
        assertTrue(recommended("").isEmpty());
        // Checked only as not being the success text, since the refusal's wording is not asserted
        // here.
        assertFalse("引进成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
