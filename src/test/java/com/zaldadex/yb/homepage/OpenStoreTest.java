/*
 * Robolectric tests cover the open-store screens: RealName's certification form, and OpenStore and
 * CommodityShow reached from the home tab. submit fills four fields by id and taps the submit
 * button. Tests then check the toast, whether the screen finishes, and the certification records
 * stored for the current user. The two tabbed screens are checked through ReligionTest's fromHome
 * and shownPage: shownList asserts the visible page's class and the same six fixed rows on every
 * tab.
 */
package com.zaldadex.yb.homepage;

import static com.zaldadex.yb.commodity.CartTest.row;
import static com.zaldadex.yb.commodity.CartTest.text;
import static com.zaldadex.yb.commodity.CartTest.waitForToast;
import static com.zaldadex.yb.homepage.ReligionTest.fromHome;
import static com.zaldadex.yb.homepage.ReligionTest.shownPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.R;
import com.zaldadex.yb.commodity.CartTest;
import com.zaldadex.yb.homepage.openStore.CommodityShow;
import com.zaldadex.yb.homepage.openStore.OpenStore;
import com.zaldadex.yb.homepage.openStore.RealName;
import com.zaldadex.yb.homepage.openStore.ShangjiaActivity;
import com.zaldadex.yb.homepage.openStore.fragment.FragmentStore_brand;
import com.zaldadex.yb.homepage.openStore.fragment.FragmentStore_classifty;
import com.zaldadex.yb.homepage.openStore.fragment.Fragment_leiji;
import com.zaldadex.yb.homepage.openStore.fragment.Fragment_xiaoliang;
import com.zaldadex.yb.homepage.openStore.fragment.Fragment_zonghe;

import backend.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 开通店铺: real-name certification, the open-store goods list and 商品陈列. */
@RunWith(RobolectricTestRunner.class)
public class OpenStoreTest {
    /**
     * An 18-character ID number the form accepts. The last form in the empty-field test differs
     * from it only in its final character.
     */
    private static final String VALID_ID = "11010519491231002X";
    /**
     * The post-increment makes the first login number end in 0.
     */
    private static int users;
    private ApiServer server;
    private Object me;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        me = Backend.logIn("1597706001" + (users++)).get("id");
    }

    /** RealName opened as FragmentTuijian's and MyProfession's dialogs open it: no extras. */
    private static RealName realName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealName.class);
        return Robolectric.buildActivity(RealName.class, intent).setup().get();
    }

    /** Fills the form (name, ID number, invite code, service phone) and taps 提交信息. */
    private static void submit(RealName screen, String... fields) {
        // The ids follow the order of fields. Fewer than four fields throws, and extra fields are
        // ignored.
        int[] ids = {R.id.et_name, R.id.et_ID_card, R.id.et_code, R.id.et_service};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(fields[i]);
        }
        screen.findViewById(R.id.btn_realName).performClick();
    }

    /**
     * Compares each record's user_id with me using equals, so other users' certifications are left
     * out.
     */
    private List<Map<String, Object>> myCertifications() {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> c : server.records("certification")) {
            if (me.equals(c.get("user_id"))) {
                mine.add(c);
            }
        }
        return mine;
    }

    /** The shown page's list: six sample rows; answers the list. */
    private static ListView shownList(FragmentActivity screen, Class<?> page) throws Exception {
        // Every tab's page uses the same zonghe_list id and the same six rows, so the class check
        // is what tells the tabs apart.
        assertEquals(page, shownPage(screen).getClass());
        ListView list = shownPage(screen).getView().findViewById(R.id.zonghe_list);
        assertEquals(6, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("意大利水果壶", text(first, R.id.zonghe_text1));
        assertEquals("佣金￥14.2", text(first, R.id.zonghe_text2));
        assertEquals("￥140.2", text(first, R.id.zonghe_text3));
        return list;
    }

    @Test
    public void realNameSubmitsCertificationWithTheTypedInviteCode() throws Exception {
        RealName screen = realName();
        // The invite code and service phone must be stored exactly as typed, under recommend_code
        // and customer_mobile.
        submit(screen, "张三", VALID_ID, "YQ2024", "0791-88886666");
        waitForToast("信息已提交");
        assertTrue(screen.isFinishing());
        List<Map<String, Object>> mine = myCertifications();
        assertEquals(1, mine.size());
        Map<String, Object> sent = mine.get(0);
        assertEquals("张三", sent.get("real_name"));
        assertEquals(VALID_ID, sent.get("id_number"));
        assertEquals("YQ2024", sent.get("recommend_code"));
        assertEquals("0791-88886666", sent.get("customer_mobile"));
    }

    @Test
    public void realNameToastsEachEmptyFieldAndABadCheckDigitAndSendsNothing() throws Exception {
        RealName screen = realName();
        // Each form leaves one field empty, except the last, which uses an ID with a bad check
        // digit. toasts[i] is the message expected for forms[i].
        String[][] forms = {
                {"张三", "", "YQ2024", "0791-88886666"},
                {"", VALID_ID, "YQ2024", "0791-88886666"},
                {"张三", VALID_ID, "", "0791-88886666"},
                {"张三", VALID_ID, "YQ2024", ""},
                {"张三", "110105194912310021", "YQ2024", "0791-88886666"}};
        String[] toasts = {"请填入身份证号码", "请填入姓名", "请填入邀请码", "请填入客服电话",
                "身份证无效，不是合法的身份证号码"};
        for (int i = 0; i < forms.length; i++) {
            submit(screen, forms[i]);
            waitForToast(toasts[i]);
        }
        // The server is checked only after settle(): no certification may be stored, and the
        // screen must still be open.
        CartTest.settle();
        assertTrue(myCertifications().isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void openStoreTabsListGoodsByClassAndBrandAndARowOpensShangjia() throws Exception {
        Intent next = fromHome(R.id.home_open_store);
        assertEquals(OpenStore.class.getName(), next.getComponent().getClassName());
        OpenStore store = Robolectric.buildActivity(OpenStore.class, next).setup().get();
        shownList(store, FragmentStore_classifty.class);
        store.findViewById(R.id.moren).performClick();   // a tab's label switches as its space does
        ListView brand = shownList(store, FragmentStore_brand.class);
        // Row 2 of the brand tab opens ShangjiaActivity. Setting it up checks that it starts with
        // that Intent.
        brand.performItemClick(row(brand, 2), 2, 0);
        Intent shangjia = shadowOf(store).getNextStartedActivity();
        assertEquals(ShangjiaActivity.class.getName(), shangjia.getComponent().getClassName());
        Robolectric.buildActivity(ShangjiaActivity.class, shangjia).setup();
        // all returns to the class tab, whose page still shows the six rows after being switched
        // away from.
        store.findViewById(R.id.all).performClick();
        shownList(store, FragmentStore_classifty.class);
    }

    @Test
    public void commodityShowTabsListGoodsOverallBySalesAndTotal() throws Exception {
        Intent next = fromHome(R.id.home_show);
        assertEquals(CommodityShow.class.getName(), next.getComponent().getClassName());
        CommodityShow show = Robolectric.buildActivity(CommodityShow.class, next).setup().get();
        shownList(show, Fragment_zonghe.class);
        show.findViewById(R.id.moren).performClick();   // a tab's label switches as its space does
        shownList(show, Fragment_xiaoliang.class);
        // tv_fangyong selects the third tab, Fragment_leiji. all then goes back to the first tab.
        show.findViewById(R.id.tv_fangyong).performClick();
        shownList(show, Fragment_leiji.class);
        show.findViewById(R.id.all).performClick();
        shownList(show, Fragment_zonghe.class);
    }
}
