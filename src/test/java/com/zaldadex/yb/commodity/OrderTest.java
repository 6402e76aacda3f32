/*
 * Robolectric tests for checkout on Order and payment on Order_yes, run against the ApiServer from
 * Backend.start. Goods, cart rows, record lookup and the settle wait are borrowed from CartTest.
 * Each test logs in its own buyer from a static counter and reads back only that buyer's orders.
 * Submitting on Order writes the orders, removes their cart rows and starts Order_yes with the
 * order ids and both prices. Order_yes then offers cash or coin payment according to those prices,
 * which the tests check against the server's order state and trade records.
 */
package com.zaldadex.yb.commodity;

import static com.zaldadex.yb.commodity.CartTest.goods;
import static com.zaldadex.yb.commodity.CartTest.inCart;
import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.record;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static com.zaldadex.yb.commodity.CartTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.R;
import com.zaldadex.yb.setting.EditAddress;

import backend.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Placing an order (Order) and paying it (Order_yes), against the server's orders and trades. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Counts the tests set up so far in this JVM, so each one logs in a different buyer.
     */
    private static int buyers;
    private ApiServer server;
    private Map<String, Object> buyer;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // The post-increment gives the first test "15812000010" and the next "15812000011".
        buyer = Backend.logIn("158120000" + (10 + buyers++));
    }

    /**
     * is_default 1 makes this the address Order shows without asking.
     */
    private Map<String, Object> address() {
        return server.put("address", map("user_id", buyer.get("id"), "relation_name", "张三",
                "relation_tel", "13812345678", "address", "北京路1号", "sex", "1", "is_default", 1));
    }

    /** The buyer's orders on the server. */
    private List<Map<String, Object>> orders() {
        List<Map<String, Object>> mine = new ArrayList<>();
        // Ids are compared as Strings, so a numeric user_id and a text one both match.
        for (Map<String, Object> order : server.records("order")) {
            if (String.valueOf(buyer.get("id")).equals(String.valueOf(order.get("user_id")))) {
                mine.add(order);
            }
        }
        return mine;
    }

    /** An unpaid order of the goods, as /order/ordercartcreate stores one. */
    private Map<String, Object> unpaid(Map<String, Object> goods, String total) {
        // state "0" marks the order unpaid; the payment tests check that it stays "0" when paying
        // fails.
        return server.put("order", map("user_id", buyer.get("id"), "goods_id", goods.get("id"),
                "type", goods.get("type"), "num", "1", "total", total, "state", "0"));
    }

    /** Order_yes as Order opens it once the order is made. */
    private Order_yes pay(Object orderId, String price, String unionPrice) throws Exception {
        // The extras match what Order sends when it starts Order_yes: comma-joined ids, cash and
        // coin prices, type "shop", money_type "lonely_buy" and an empty group_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Order_yes.class);
        intent.putExtra("id", String.valueOf(orderId));
        intent.putExtra("price", price);
        intent.putExtra("unionPrice", unionPrice);
        intent.putExtra("type", "shop");
        intent.putExtra("money_type", "lonely_buy");
        intent.putExtra("group_id", "");
        Order_yes screen = Robolectric.buildActivity(Order_yes.class, intent).setup().get();
        // Waits for the screen's own loads, such as the balance, before the caller asserts.
        settle();
        return screen;
    }

    /** The totals line at the foot of Order (its rows have prices of their own). */
    private static String total(Order order) {
        // Rows also contain R.id.price, so the lookup starts at the parent of order_text to read
        // the totals line and not the first row's price.
        return text((View) order.findViewById(R.id.order_text).getParent(), R.id.price);
    }

    private static String dialogText(int id) {
        // Reads a view of the latest dialog; with no dialog shown this fails with a
        // NullPointerException.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void cartCheckoutShowsTheDefaultAddressAndPreviewThenOpensPayment() throws Exception {
        Map<String, Object> address = address();
        // Two apples at 12.5 and one pear at 3 make the total 2 × 12.5 + 1 × 3 = 28.0 with no
        // coins.
        Map<String, Object> apples = inCart(server, buyer.get("id"), goods(server, "苹果", "0", "12.5", "0"), 2);
        Map<String, Object> pears = inCart(server, buyer.get("id"), goods(server, "梨", "0", "3", "0"), 1);
        ShoppingCard cart = CartTest.openCart();
        // Selecting all before settling puts both rows into the checkout.
        cart.findViewById(R.id.SelectAll).performClick();
        cart.findViewById(R.id.shoppingcard_jiesuan).performClick();
        settle();
        ActivityController<Order> controller = Robolectric.buildActivity(Order.class,
                shadowOf(cart).getNextStartedActivity()).setup();
        Order order = controller.get();
        settle();
        assertEquals("张三", text(order, R.id.relation_name));
        assertEquals("收货地址：北京路1号", text(order, R.id.address));
        assertEquals("共2件,总金额", text(order, R.id.order_text));
        assertEquals("人民币:28.0  免单币:0.0", total(order));

        order.findViewById(R.id.order_submit).performClick();
        settle();
        Intent payment = shadowOf(order).getNextStartedActivity();
        assertEquals(Order_yes.class.getName(), payment.getComponent().getClassName());
        List<Map<String, Object>> made = orders();
        assertEquals(2, made.size());
        // The payment intent carries the new order ids joined by a comma in the order they were
        // stored.
        assertEquals(made.get(0).get("id") + "," + made.get(1).get("id"), payment.getStringExtra("id"));
        assertEquals("28.0", payment.getStringExtra("price"));
        assertEquals("0.0", payment.getStringExtra("unionPrice"));
        assertEquals("lonely_buy", payment.getStringExtra("money_type"));
        assertEquals(address.get("id"), made.get(0).get("address_id"));
        // Both cart rows are gone from the server once the orders exist.
        assertNull(record(server, "cart", apples.get("id")));
        assertNull(record(server, "cart", pears.get("id")));
        assertTrue(order.isFinishing());
    }

    @Test
    public void withoutAnAddressSubmitAsksForOneAndTheRowOpensEditAddress() throws Exception {
        Map<String, Object> apples = goods(server, "苹果", "0", "12.5", "0");
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), Order.class);   // the goods popup's 立即购买
        // The goods id comes back as a Number and is sent as an int, like the popup's 立即购买 does.
        buy.putExtra("goods_id", ((Number) apples.get("id")).intValue());
        buy.putExtra("is_cart", 0);
        buy.putExtra("num", 2);
        buy.putExtra("totalPrice", "");
        buy.putExtra("money_type", "lonely_buy");
        buy.putExtra("group_id", "");
        buy.putExtra("back_type", "0");
        buy.putExtra("type", "0");
        buy.putExtra("color", "");
        buy.putExtra("buy_type", "0");
        ActivityController<Order> controller = Robolectric.buildActivity(Order.class, buy).setup();
        Order order = controller.get();
        settle();
        assertEquals("您还未添加地址，点击添加！", text(order, R.id.address));
        // num 2 at 12.5 gives 25.0, even though totalPrice is empty.
        assertEquals("人民币:25.0  免单币:0.0", total(order));
        order.findViewById(R.id.order_submit).performClick();
        // The toast appears on the click itself, before any settle, and neither an order nor a
        // payment screen follows.
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(shadowOf(order).getNextStartedActivity());
        assertTrue(orders().isEmpty());

        // The address row opens EditAddress with way "order"; saving the new address there shows
        // the success toast and finishes it.
        order.findViewById(R.id.rl_order_address).performClick();
        Intent add = shadowOf(order).getNextStartedActivity();
        assertEquals(EditAddress.class.getName(), add.getComponent().getClassName());
        assertEquals("order", add.getStringExtra("way"));
        EditAddress edit = Robolectric.buildActivity(EditAddress.class, add).setup().get();
        ((TextView) edit.findViewById(R.id.relation_name)).setText("李四");
        ((TextView) edit.findViewById(R.id.relation_tel)).setText("13900001111");
        ((TextView) edit.findViewById(R.id.address)).setText("南京路2号");
        edit.findViewById(R.id.submit).performClick();
        waitForToast("添加成功");
        assertTrue(edit.isFinishing());

        controller.pause().resume();   // back on Order: the new default address shows
        settle();
        assertEquals("收货地址：南京路2号", text(order, R.id.address));
        order.findViewById(R.id.order_submit).performClick();
        settle();
        Intent payment = shadowOf(order).getNextStartedActivity();
        assertEquals(String.valueOf(orders().get(0).get("id")), payment.getStringExtra("id"));
        // The quantity from the intent is stored on the order.
        assertEquals("2", String.valueOf(orders().get(0).get("num")));
    }

    @Test
    public void cashOrderOffersCashMethodsAndStaysUnpaidThroughAlipayAndWeChat() throws Exception {
        // A cash-only goods with an unpaid total of 25.00.
        Map<String, Object> unpaid = unpaid(goods(server, "苹果", "0", "12.5", "0"), "25.00");
        Order_yes screen = pay(unpaid.get("id"), "25.0", "0.0");
        assertEquals("人民币：25.0", text(screen, R.id.order_price));
        // With a coin price of 0.0, the coin method is hidden and Alipay and WeChat are shown.
        assertEquals(View.GONE, screen.findViewById(R.id.union).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.zhifubao).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.weChat).getVisibility());

        // The trade count is taken before submitting, so the check below proves that no trade was
        // written.
        int trades = server.records("trade").size();
        screen.findViewById(R.id.submit).performClick();
        // Submitting with no method chosen shows a message dialog instead of paying.
        assertEquals("请选择支付方式", dialogText(android.R.id.message));
        settle();
        assertEquals(trades, server.records("trade").size());

        screen.findViewById(R.id.zhifubao).performClick();
        screen.findViewById(R.id.submit).performClick();
        waitForToast("支付失败！");   // the Alipay stand-in answers 6001
        // After the failed Alipay payment the order is still unpaid.
        assertEquals("0", record(server, "order", unpaid.get("id")).get("state"));

        screen.findViewById(R.id.weChat).performClick();
        screen.findViewById(R.id.submit).performClick();
        // The WeChat choice ends in a toast asking to install WeChat; no screen starts, the order
        // stays unpaid, and Order_yes stays open.
        waitForToast("请您先安装微信");
        assertEquals("0", record(server, "order", unpaid.get("id")).get("state"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void coinOrderPaysWithCoinsOnlyWhenTheBalanceCoversIt() throws Exception {
        // A goods priced in coins only, with an unpaid total of 30.00.
        Map<String, Object> unpaid = unpaid(goods(server, "兑换杯", "1", "0", "30"), "30.00");
        // A balance of 10 is below the 30 coins needed.
        buyer.put("union_coin", "10");
        // The changed buyer map is written back, so the server's user record carries the new
        // balance.
        server.put("user", buyer);
        Order_yes screen = pay(unpaid.get("id"), "0.0", "30.0");
        assertEquals(View.GONE, screen.findViewById(R.id.zhifubao).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.weChat).getVisibility());
        assertEquals("10", text(screen, R.id.blance));

        screen.findViewById(R.id.union).performClick();
        screen.findViewById(R.id.submit).performClick();
        // 10 < 30, so the coin payment is refused.
        waitForToast("免单币不足");

        // The screen is not reopened, so the second submit goes by the balance of 100 that the
        // server now holds, which covers the 30.
        buyer.put("union_coin", "100");
        server.put("user", buyer);
        screen.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("您用免单币兑换商品已成功！", dialogText(R.id.dialog_message));
        // The newest trade records coin payment for exactly this order id.
        Map<String, Object> trade = server.records("trade").get(server.records("trade").size() - 1);
        assertEquals("coin", trade.get("payment"));
        assertEquals(String.valueOf(unpaid.get("id")), trade.get("order_ids"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Confirming the success dialog closes Order_yes.
        assertTrue(screen.isFinishing());
    }
}
