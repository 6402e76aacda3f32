/*
 * Robolectric tests that drive the goods screen CommodityInfo against the ApiServer that
 * Backend.start returns, with a buyer logged in through Backend.logIn. Each test seeds users,
 * shops, goods and reviews with server.put and opens the screen the same way the cart's
 * recommendation grid does. It then reads the screen's fragment pages and its cart popup, using
 * Backend.waitFor to wait for the asynchronous loads. Refusals are checked through the latest
 * ShadowToast text. What a tap changed on the server, such as cart rows and favourites, is read
 * back from server.records, so both the screen and the stored data are checked.
 */
package com.zaldadex.yb.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.GoodsListImg;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.commodity.fragment.AssessFragment;
import com.zaldadex.yb.commodity.fragment.DetailsFragment;
import com.zaldadex.yb.commodity.fragment.IntroduceFragment;
import com.zaldadex.yb.huanxin.ui.ChatActivity;

import backend.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** A goods page (简介, 详情, 评价) as the cart's recommendations open it; its star, cart popup and chat. */
@RunWith(RobolectricTestRunner.class)
public class CommodityInfoTest {
    /**
     * Set in setUp and read by the goods, cart and collected helpers, so each test seeds and
     * inspects the server it started.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    /**
     * Builds a map from alternating keys and values, so map("a", 1, "b", 2) gives {a=1, b=2}. An
     * odd count fails on fieldsAndValues[i + 1], and a key that is not a String fails the cast. A
     * repeated key keeps its last value.
     */
    private static Map<String, Object> map(Object... fieldsAndValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            m.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return m;
    }

    /**
     * A goods of a shop of the owner (a user id, or a phone for a new seller): 小米 at 12.5, 5 in
     * stock, red or blue, two pictures; the fields given override.
     */
    private int goods(Object owner, Object... fields) {
        // A String owner is a phone number: a seller user is created for it and its id is used
        // from here on. Any other owner is taken as an existing user id.
        if (owner instanceof String) {
            owner = server.put("user", map("mobile", owner, "name", "卖家")).get("id");
        }
        // A new shop is stored on every call, so two goods of one owner belong to two shops.
        Map<String, Object> shop = server.put("shop", map("user_id", owner, "shop_name", "小店"));
        Map<String, Object> goods = map("shop_id", shop.get("id"), "goods_name", "小米", "price", "12.5",
                "inventory", "5", "spec", "500g", "color", "红,蓝",
                "img1", server.url() + "/img/1.png", "img2", server.url() + "/img/2.png");
        // The given fields go in after the defaults, so goods(phone, "inventory", "0") stores a
        // stock of 0 instead of 5.
        goods.putAll(map(fields));
        // The server answers the id as a Number; intValue lets it travel as an int extra.
        return ((Number) server.put("goods", goods).get("id")).intValue();
    }

    /** Opens the goods as ShoppingCard's recommendation grid does. */
    private static CommodityInfo open(int goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityInfo.class);
        // id 1, type "0" and money_type "spentMoney" are the same extras that FragmentHomeTest
        // expects a home row to send.
        intent.putExtra("id", 1);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("type", "0");
        intent.putExtra("money_type", "spentMoney");
        // setup() runs the activity through create, start and resume, so the goods request may
        // still be in flight when this returns.
        return Robolectric.buildActivity(CommodityInfo.class, intent).setup().get();
    }

    private static <T extends Fragment> T page(CommodityInfo info, Class<T> kind) throws Exception {
        // The condition is always true, so the wait ends at its first check; the fragment list is
        // read only after it.
        Backend.waitFor(() -> true);
        // Takes the first fragment of the requested class and fails with the page's class name if
        // none is attached.
        return kind.cast(info.getSupportFragmentManager().getFragments().stream().filter(kind::isInstance)
                .findFirst().orElseThrow(() -> new AssertionError("no page " + kind.getSimpleName())));
    }

    private static String text(View root, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so a matching toast followed by another one does not
        // end the wait.
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The 简介 page once the goods has loaded. */
    private static View introduction(CommodityInfo info) throws Exception {
        View intro = page(info, IntroduceFragment.class).getView();
        // tv_show stays empty until the goods answer arrives. For an unknown goods it receives the
        // not-found message, which also ends the wait.
        Backend.waitFor(() -> !text(intro, R.id.tv_show).isEmpty());
        return intro;
    }

    /** Opens the add-to-cart popup and waits for its colours. */
    private static View cartPopup(CommodityInfo info) throws Exception {
        introduction(info).findViewById(R.id.shopping_add).performClick();
        // The popup view is kept in the fragment's contentView and stays null if the popup was
        // never built, as the unknown-goods test checks.
        View popup = page(info, IntroduceFragment.class).contentView;
        GridView colours = popup.findViewById(R.id.mylistview_color);
        // The colour grid gets its adapter only when the goods' colours have loaded.
        Backend.waitFor(() -> colours.getAdapter() != null);
        return popup;
    }

    private static void chooseColour(View popup, String colour) {
        GridView colours = popup.findViewById(R.id.mylistview_color);
        // Every matching entry is clicked, not just the first. The position is also passed as the
        // item id.
        for (int i = 0; i < colours.getAdapter().getCount(); i++) {
            if (colour.equals(((ListBean) colours.getAdapter().getItem(i)).getColor())) {
                colours.performItemClick(colours.getAdapter().getView(i, null, colours), i, i);
            }
        }
    }

    private static void click(View popup, int id, int times) {
        for (int i = 0; i < times; i++) {
            popup.findViewById(id).performClick();
        }
    }

    /** The user's cart rows on the server: "goods_id colour num". */
    private List<String> cart(Object userId) {
        // Each row becomes "goods_id colour num", with the chosen colour stored under remarks,
        // e.g. "7 红 2". Rows keep the server's record order.
        return server.records("cart").stream().filter(r -> userId.equals(r.get("user_id")))
                .map(r -> r.get("goods_id") + " " + r.get("remarks") + " " + r.get("num")).collect(Collectors.toList());
    }

    /** Whether the user's favourites on the server hold the goods. */
    private boolean collected(Object userId, int goodsId) {
        // collect_id is compared as a String on both sides, so a stored 7 and "7" both match the
        // int goods id.
        return server.records("collect").stream().anyMatch(c -> userId.equals(c.get("user_id"))
                && "goods".equals(c.get("type")) && String.valueOf(goodsId).equals(String.valueOf(c.get("collect_id"))));
    }

    @Test
    public void showsTheGoodsItsPicturesAndItsReviews() throws Exception {
        // The buyer and the seller use different phones, so the goods is not the buyer's own.
        Backend.logIn("15803010001");
        int id = goods("15803010101");
        // The first review stored; the second one is expected at position 0 of the list.
        server.put("evaluate", map("goods_id", id, "user_name", "小王", "content", "还行", "star", 3));
        server.put("evaluate", map("goods_id", id, "user_name", "小李", "content", "很好", "reply", "谢谢"));
        CommodityInfo info = open(id);

        View intro = introduction(info);
        assertEquals("小米", text(intro, R.id.tv_show));
        // The 简介 page prints the price with a space after the sign, whereas the popup shows
        // "￥12.5" without one.
        assertEquals("￥ 12.5", text(intro, R.id.tv_price));
        assertEquals("规格：500g", text(intro, R.id.spec));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.banner).getVisibility());

        ListView pictures = page(info, DetailsFragment.class).getView().findViewById(R.id.listview_img);
        Backend.waitFor(() -> pictures.getAdapter() != null);
        // One picture per image field, img1 then img2, so item 1 is img2's URL.
        assertEquals(2, pictures.getAdapter().getCount());
        assertEquals(server.url() + "/img/2.png", ((GoodsListImg) pictures.getAdapter().getItem(1)).getImg());

        info.findViewById(R.id.rl_commodity_assess).performClick();
        ListView reviews = page(info, AssessFragment.class).getView().findViewById(R.id.assess_list);
        Backend.waitFor(() -> reviews.getAdapter() != null);
        assertEquals(2, reviews.getAdapter().getCount());
        // Position 0 holds the review stored last, together with its shop reply under a prefix.
        View newest = reviews.getAdapter().getView(0, null, reviews);
        assertEquals("小李", text(newest, R.id.name));
        assertEquals("很好", text(newest, R.id.content));
        assertEquals("商家回复：谢谢", text(newest, R.id.reply));
    }

    @Test
    public void unknownGoodsSaysSoAndLeavesNoMarkOnTheNextGoods() throws Exception {
        Backend.logIn("15803010002");
        // No goods record carries this id.
        CommodityInfo gone = open(987654);
        View intro = introduction(gone);
        assertEquals("没有该商品或该商品已下架", text(intro, R.id.tv_show));
        intro.findViewById(R.id.shopping_add).performClick();
        assertEquals("没有该商品或该商品已下架", ShadowToast.getTextOfLatestToast());
        // With no goods, the add button only toasts and never builds the popup.
        assertNull(page(gone, IntroduceFragment.class).contentView);

        // The 评价 page of a goods that exists still sells it after an unknown one was seen.
        gone.findViewById(R.id.rl_commodity_assess).performClick();
        View goneStar = page(gone, AssessFragment.class).getView().findViewById(R.id.select);
        ShadowToast.reset();
        // The star is tapped again and again until the 评价 page's own load has finished and it
        // answers with the not-found toast.
        Backend.waitFor(() -> {
            goneStar.performClick();
            return "没有该商品或该商品已下架".equals(ShadowToast.getTextOfLatestToast());
        });
        // A real goods is then opened in a fresh activity.
        CommodityInfo info = open(goods("15803010102"));
        info.findViewById(R.id.rl_commodity_assess).performClick();
        AssessFragment assess = page(info, AssessFragment.class);
        // details_rl becomes visible once the 评价 page has its goods.
        Backend.waitFor(() -> assess.getView().findViewById(R.id.details_rl).getVisibility() == View.VISIBLE);
        ShadowToast.reset();
        assess.getView().findViewById(R.id.shopping_add).performClick();
        assertTrue(assess.contentView != null);
        // After the reset, no toast at all appears, so nothing carried over from the unknown goods
        // refuses the popup.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStarCollectsAndUncollectsOnTheServer() throws Exception {
        // The id of the logged-in user, used to look up that user's favourites.
        Object me = Backend.logIn("15803010003").get("id");
        int id = goods("15803010103");
        CommodityInfo info = open(id);
        View intro = introduction(info);

        // The first tap adds the goods to the favourites and shows the red star; the second tap
        // removes it and shows the white star.
        intro.findViewById(R.id.select).performClick();
        waitForToast("已加入收藏");
        assertEquals(View.VISIBLE, intro.findViewById(R.id.red_start).getVisibility());
        assertTrue(collected(me, id));
        intro.findViewById(R.id.select).performClick();
        waitForToast("已取消收藏");
        assertEquals(View.VISIBLE, intro.findViewById(R.id.white_start).getVisibility());
        assertFalse(collected(me, id));

        // The 评价 page's star turns the same way.
        info.findViewById(R.id.rl_commodity_assess).performClick();
        View assess = page(info, AssessFragment.class).getView();
        // Waits until the 评价 page has loaded the goods before tapping its star.
        Backend.waitFor(() -> assess.findViewById(R.id.details_rl).getVisibility() == View.VISIBLE);
        assess.findViewById(R.id.select).performClick();
        waitForToast("已加入收藏");
        assertTrue(collected(me, id));
        assess.findViewById(R.id.select).performClick();
        waitForToast("已取消收藏");
        assertFalse(collected(me, id));
    }

    @Test
    public void popupChecksQuantityColourAndStockThenTheCartShowsTheGoods() throws Exception {
        Object me = Backend.logIn("15803010004").get("id");
        int id = goods("15803010104");
        CommodityInfo info = open(id);
        View popup = cartPopup(info);
        // The stock of 5 comes from the default inventory in goods.
        assertEquals("5", text(popup, R.id.inventory));
        assertEquals("￥12.5", text(popup, R.id.tv_money));

        // Minus at 1 leaves the quantity at 1.
        click(popup, R.id.delate, 1);
        assertEquals("1", text(popup, R.id.et_number));
        // Five taps of plus go from 1 to 6, one above the stock of 5. The number still changes,
        // but the stock toast appears.
        click(popup, R.id.add, 5);
        assertEquals("6", text(popup, R.id.et_number));
        assertEquals("库存不足，请减少购买数量", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Confirming with 6 is refused with the same stock message.
        click(popup, R.id.btn_yes, 1);
        assertEquals("库存不足，请减少购买数量", ShadowToast.getTextOfLatestToast());
        // 6 − 4 = 2, which is within the stock.
        click(popup, R.id.delate, 4);
        assertEquals("2", text(popup, R.id.et_number));
        // The quantity is valid but no colour has been chosen, so the popup asks for one and
        // writes no cart row.
        click(popup, R.id.btn_yes, 1);
        assertEquals("请选择颜色", ShadowToast.getTextOfLatestToast());
        assertTrue(cart(me).isEmpty());

        chooseColour(popup, "红");
        click(popup, R.id.btn_yes, 1);
        // A confirmed add starts another activity; the wait lasts until one is queued.
        Backend.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        // The queued intent is built as a ShoppingCard to check that the new row shows the name
        // and the quantity 2.
        ShoppingCard card = Robolectric.buildActivity(ShoppingCard.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ListView rows = card.findViewById(R.id.myllistview);
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("小米", text(row, R.id.goods_name));
        assertEquals("2", text(row, R.id.et_number));

        // A second popup starts again at 1: the blue row holds one.
        popup = cartPopup(info);
        assertEquals("1", text(popup, R.id.et_number));
        chooseColour(popup, "蓝");
        click(popup, R.id.btn_yes, 1);
        // Both adds are stored as separate rows, red before blue, each with its own quantity.
        Backend.waitFor(() -> cart(me).size() == 2);
        assertEquals(id + " 红 2", cart(me).get(0));
        assertEquals(id + " 蓝 1", cart(me).get(1));
    }

    @Test
    public void goodsOutOfStockIsNotAdded() throws Exception {
        Object me = Backend.logIn("15803010005").get("id");
        // inventory "0" overrides the default stock of 5.
        View popup = cartPopup(open(goods("15803010105", "inventory", "0")));
        click(popup, R.id.btn_yes, 1);
        assertEquals("没有库存啦", ShadowToast.getTextOfLatestToast());
        assertTrue(cart(me).isEmpty());
    }

    @Test
    public void serviceOpensTheChatWithTheSellerButNotWithOneself() throws Exception {
        // The seller logs in and owns the goods, so the id is passed as the owner instead of a
        // phone.
        Object seller = Backend.logIn("15803010006").get("id");
        int id = goods(seller);
        CommodityInfo own = open(id);
        introduction(own).findViewById(R.id.service).performClick();
        // The goods' own seller is refused the chat, and no activity is started.
        assertEquals("不能与自己聊天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(own).getNextStartedActivity());

        // A different user logs in and opens the same goods.
        Backend.logIn("15803010007");
        CommodityInfo info = open(id);
        introduction(info).findViewById(R.id.service).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives the seller's phone as userId, and the chat screen shows it in its
        // title.
        assertEquals("15803010006", chat.getStringExtra("userId"));
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals("正在与 15803010006 聊天", text(screen.getWindow().getDecorView(), R.id.chat_with));
    }
}
