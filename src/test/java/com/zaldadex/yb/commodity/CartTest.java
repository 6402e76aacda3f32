/*
 * Tests the cart screens ShoppingCard and EditShopping against records the test puts on the
 * server. Goods, with their seller and shop, and cart rows for a buyer logged in through Backend
 * are created first, then the screen is opened. settle() waits until the shared OkHttp client has
 * no running or queued calls and the main looper is idle, so list rows and totals reflect every
 * answer. row() forces a layout so the list's child views exist, and text() reads a TextView. Each
 * test checks both the screen texts and the server's records.
 */
package com.zaldadex.yb.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.R;
import com.zhy.http.okhttp.OkHttpUtils;

import backend.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** The cart: ShoppingCard as the goods popup opens it, and its 编辑 screen EditShopping. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private ApiServer server;
    /**
     * The logged-in buyer's user id, set by twoRows.
     */
    private Object buyer;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    // ---- shared with OrderTest and SettingAddressTest ----

    public static Map<String, Object> map(Object... namesAndValues) {
        // The arguments are read in name-value pairs and a LinkedHashMap keeps their order, so
        // map("a", 1, "b", 2) gives {a=1, b=2}. An odd count throws ArrayIndexOutOfBoundsException
        // and a non-String name throws ClassCastException.
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    /** A goods of a seller's shop, 20 in stock: type "0" at the price, type "1" at the union_coin. */
    static Map<String, Object> goods(ApiServer server, String name, String type, String price, String coin) {
        // Each call adds its own seller and shop, so two goods end up in two shops.
        Object seller = server.put("user", map("mobile", "15800000000", "name", "卖家")).get("id");
        Object shop = server.put("shop", map("user_id", seller, "shop_name", "卖家小店")).get("id");
        // Returns the goods record that put gives back, which holds its new id.
        return server.put("goods", map("shop_id", shop, "goods_name", name, "type", type, "price", price,
                "union_coin", coin, "inventory", "20"));
    }

    /** A cart row as /order/addgoodscart stores it. */
    static Map<String, Object> inCart(ApiServer server, Object user, Map<String, Object> goods, int num) {
        return server.put("cart", map("user_id", user, "goods_id", goods.get("id"), "num", num, "remarks", ""));
    }

    /** The record of a kind with that id, as the server holds it now. */
    public static Map<String, Object> record(ApiServer server, String kind, Object id) {
        for (Map<String, Object> r : server.records(kind)) {
            // Both ids are compared as strings, so an Integer 5 matches "5"; when no record
            // matches, null is returned.
            if (String.valueOf(id).equals(String.valueOf(r.get("id")))) {
                return r;
            }
        }
        return null;
    }

    /** Waits until no call is on its way and every answer has been delivered on the main looper. */
    public static void settle() throws Exception {
        // OkHttpUtils keeps its client in a private static CLIENT field, read by reflection to
        // reach its Dispatcher.
        Field client = OkHttpUtils.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        Backend.waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        // Idling delivers the answers on the main thread, and their callbacks may start new
        // requests. So the check repeats, and settle recurses until a pass ends with no call in
        // flight.
        shadowOf(Looper.getMainLooper()).idle();
        if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
            settle();
        }
    }

    public static void waitForToast(String text) throws InterruptedException {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The list's shown row at the position, laid out. */
    public static View row(ListView list, int position) {
        // An exact 480 by 4000 size gives a tall window for a forced layout; only the children the
        // list lays out exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Children are indexed from the first visible position, and getChildAt gives null for a
        // position that is not laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        // Searches the decor view, so a view anywhere in the window is found.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Opens the cart as the goods popup does (no extras) once every answer is in. */
    static ShoppingCard openCart() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingCard.class);
        ShoppingCard cart = Robolectric.buildActivity(ShoppingCard.class, intent).setup().get();
        settle();
        return cart;
    }

    // ---- the jobs ----

    private ListView rowsOf(Activity screen) {
        return (ListView) screen.findViewById(R.id.myllistview);
    }

    /**
     * Static, so each twoRows call logs in a new buyer: 15811000010, then 15811000011.
     */
    private static int buyers;

    private Map<String, Object>[] twoRows() throws Exception {
        // Post-increment: the first call uses 10 and leaves buyers at 1.
        buyer = Backend.logIn("158110000" + (10 + buyers++)).get("id");
        @SuppressWarnings("unchecked")
        Map<String, Object>[] rows = new Map[] {
                inCart(server, buyer, goods(server, "苹果", "0", "12.5", "0"), 2),
                inCart(server, buyer, goods(server, "兑换杯", "1", "0", "30"), 1)};
        return rows;
    }

    @Test
    public void listsSelectsTotalsAndChangesQuantity() throws Exception {
        Map<String, Object>[] cart = twoRows();
        ShoppingCard screen = openCart();
        ListView list = rowsOf(screen);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("苹果", text(row(list, 0), R.id.goods_name));
        assertEquals("2", text(row(list, 0), R.id.et_number));
        assertEquals("30  免单币", text(row(list, 1), R.id.union_price));

        row(list, 0).findViewById(R.id.ck_chose).performClick();
        assertEquals("结算(1)", text(screen, R.id.shoppingcard_jiesuan));
        // Only row 0 is chosen: 12.5 × 2 = 25.0, and the count shows 1.
        assertEquals("25.0", text(screen, R.id.shoppingcard_money));
        screen.findViewById(R.id.SelectAll).performClick();
        assertEquals("结算(2)", text(screen, R.id.shoppingcard_jiesuan));
        // With all rows chosen, the coin total 30.0 shows in shoppingcard_r4's union_price.
        assertEquals("30.0", text(screen.findViewById(R.id.shoppingcard_r4), R.id.union_price));

        row(list, 0).findViewById(R.id.img_add).performClick();
        settle();
        assertEquals("3", text(row(list, 0), R.id.et_number));
        // One more of row 0: 12.5 × 3 = 37.5, and the server's cart row now holds 3.
        assertEquals("37.5", text(screen, R.id.shoppingcard_money));
        assertEquals("3", String.valueOf(record(server, "cart", cart[0].get("id")).get("num")));
        row(list, 1).findViewById(R.id.img_delete).performClick();
        settle();
        // Decreasing at 1 leaves 1, on the screen and on the server.
        assertEquals("1", text(row(list, 1), R.id.et_number));
        assertEquals("1", String.valueOf(record(server, "cart", cart[1].get("id")).get("num")));
    }

    @Test
    public void checkoutNeedsASelectionAndOffersCashGoodsWhenCoinsAreShort() throws Exception {
        Map<String, Object>[] cart = twoRows();
        ShoppingCard screen = openCart();
        screen.findViewById(R.id.shoppingcard_jiesuan).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // the coin goods costs 30 免单币 and the buyer has none: only the cash goods go on
        screen.findViewById(R.id.SelectAll).performClick();
        screen.findViewById(R.id.shoppingcard_jiesuan).performClick();
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog shortOfCoins = ShadowAlertDialog.getLatestAlertDialog();
        // The buyer has no coins, so the message reports a balance of 0.
        assertEquals("您的免单币仅0不足以支付此次购物！", shadowOf(shortOfCoins).getMessage().toString());
        // The negative button goes on without the coin goods.
        shortOfCoins.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the click posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(Order.class.getName(), order.getComponent().getClassName());
        // Only cart[0]'s id is passed on. getIntExtra falls back to 0, so reading 1 shows is_cart
        // was set.
        assertEquals(String.valueOf(cart[0].get("id")), order.getStringExtra("cart_ids"));
        assertEquals(1, order.getIntExtra("is_cart", 0));
    }

    @Test
    public void editShoppingChangesQuantityAndDeletesTheSelectedAfterConfirming() throws Exception {
        Map<String, Object>[] cart = twoRows();
        ShoppingCard shopping = openCart();
        // share_right starts EditShopping, which is built from the started intent.
        shopping.findViewById(R.id.share_right).performClick();
        EditShopping screen = Robolectric.buildActivity(EditShopping.class,
                shadowOf(shopping).getNextStartedActivity()).setup().get();
        settle();
        ListView list = rowsOf(screen);
        assertEquals(2, list.getAdapter().getCount());

        row(list, 0).findViewById(R.id.img_add).performClick();
        settle();
        assertEquals("3", text(row(list, 0), R.id.et_number));
        assertEquals("3", String.valueOf(record(server, "cart", cart[0].get("id")).get("num")));

        // Saved before the click, so assertSame can show that no new dialog opens when nothing is
        // chosen.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.shopping_delete).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        row(list, 0).findViewById(R.id.ck_chose).performClick();
        screen.findViewById(R.id.shopping_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要删除？删除后将无法恢复数据~", shadowOf(confirm).getMessage().toString());
        // Confirming deletes the chosen row: one row is left (兑换杯), cart[0]'s record is gone and
        // cart[1] keeps its quantity of 1.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("兑换杯", text(row(list, 0), R.id.goods_name));
        assertNull(record(server, "cart", cart[0].get("id")));
        assertEquals("1", String.valueOf(record(server, "cart", cart[1].get("id")).get("num")));
    }
}
