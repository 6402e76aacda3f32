/*
 * Robolectric tests cover the wallet screens, with income, bills, coins, withdrawing and the bank
 * card steps, against a backend started per test, each test logged in under a fresh phone number.
 * Helpers write fields onto the stored user record and add bill or coin-bill records, then open a
 * screen from an Intent built as its caller would build it, or follow the Intent the last screen
 * started. After each server round trip, `settle` or a wait runs before asserting. The tests check
 * totals derived from the stored records, paging of twelve rows at a time, recovery after a failed
 * first page, withdrawing with a pay password, the prompts shown without a bound Alipay account,
 * and the order of the card screens.
 */
package com.zaldadex.yb.myPurse;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.record;
import static com.zaldadex.yb.commodity.CartTest.row;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static com.zaldadex.yb.commodity.CartTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.LoginAcitvity;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.fragment.FragmentMy;
import com.zaldadex.yb.utils.Preference;

import backend.ApiServer;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The wallet (我的 tab → 我的钱包): income, bills, coins, withdrawing to Alipay, the bank card steps. */
@RunWith(RobolectricTestRunner.class)
public class PurseTest {
    /**
     * Bumped before use and formatted as "159111%05d", so the first test's phone is "15911100001",
     * always eleven digits below 100000 tests.
     */
    private static int users;
    private ApiServer server;
    private String phone;
    private Object userId;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        phone = String.format("159111%05d", ++users);
        userId = Backend.logIn(phone).get("id");
    }

    /** Sets fields on the logged-in user's stored record. */
    private void set(Object... fields) {
        // Read, merge, write back: later pairs overwrite earlier ones and the record's other
        // fields stay as stored.
        Map<String, Object> user = record(server, "user", userId);
        user.putAll(map(fields));
        server.put("user", user);
    }

    /**
     * `kind` picks the record collection ("bill" or "coinbill"). As the tests show, `addsub` "1"
     * adds and "0" subtracts: money "40" with "0" is listed as "-40.00".
     */
    private void bill(String kind, String type, String reason, String money, String addsub, String time) {
        server.put(kind, map("user_id", userId, "type", type, "reason", reason, "money", money, "addsub", addsub,
                "create_time", time));
    }

    /**
     * Zero-pads the day to two digits at a fixed 10:00:00, so day(3) gives day "03". A higher d
     * means a newer record, and the lists show the newest first.
     */
    private static String day(int d) {
        return String.format("2024-05-%02d 10:00:00", d);
    }

    /** A screen started by an Intent as its caller builds it (String extras), its answers in. */
    private static <T extends Activity> T open(Class<T> type, String... extras) throws Exception {
        // Extras come in key-value pairs; an odd count makes `extras[i + 1]` throw. Only String
        // extras can be passed this way.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(intent, type);
    }

    /** The screen that the last one started, built from its Intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // If the last screen started nothing, the Intent is null and `start` fails with a
        // `NullPointerException`, not an assertion message.
        return start(shadowOf(from).getNextStartedActivity(), type);
    }

    private static <T extends Activity> T start(Intent intent, Class<T> type) throws Exception {
        // The component is checked before building, so a wrong target fails on the class name
        // rather than inside the activity's lifecycle.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return screen;
    }

    private static void loadMore(Activity screen) throws Exception {
        ((BGARefreshLayout) screen.findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
        settle();
    }

    /** Waits for a message box (BaseActivity.showDialog) with the text. */
    private static void waitForAlert(String message) throws InterruptedException {
        // Polls until the newest dialog is showing with exactly this message; while no dialog or
        // message view exists yet, the check stays false.
        Backend.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView text = latest == null ? null : latest.findViewById(android.R.id.message);
            return text != null && latest.isShowing() && message.equals(text.getText().toString());
        });
    }

    private static List<String> texts(Activity screen, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(screen, id));
        }
        return texts;
    }

    @Test
    public void walletShowsIncomeBalanceAndCoinsAndItsRowsOpenTheirScreens() throws Exception {
        set("balance", "88.50", "bank_card", "2", "union_coin", "30");
        // Income counts only the added bills, 20 + 5.5 = 25.50, so the subtracted 3 is left out.
        // The balance, card count and coins come from the user fields instead.
        bill("bill", "4", "开店", "20", "1", day(1));
        bill("bill", "1", "中奖", "5.5", "1", day(2));
        bill("bill", "4", "提现", "3", "0", day(3));
        // Reaches the wallet as a user would, through the bottom tab `rb_e` and then
        // `FragmentMy`'s `my_purse` row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_e).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMy) {
                f.getView().findViewById(R.id.my_purse).performClick();
            }
        }
        MyPurse purse = next(main, MyPurse.class);
        assertEquals(List.of("25.50", "25.50", "88.50", "2", "30"),
                texts(purse, R.id.incoming, R.id.all, R.id.balance, R.id.bank_card, R.id.net_coin));

        int[] rows = {R.id.right, R.id.purse1, R.id.purse2, R.id.purse3, R.id.purse4};
        Class<?>[] screens = {AllAccount.class, PurseIncome.class, PurseBalance.class, CreditCard.class, WangBi.class};
        // `purse1` and `purse2` pass the balance "88.50" as "purse" and the bill row passes type
        // "all". Rows with an empty pair are checked only for their target screen.
        String[][] extras = {{"type", "all"}, {"purse", "88.50"}, {"purse", "88.50"}, {}, {}};
        for (int i = 0; i < rows.length; i++) {
            purse.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(purse).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (extras[i].length > 0) {
                assertEquals(extras[i][1], intent.getStringExtra(extras[i][0]));
            }
        }
    }

    @Test
    public void walletWithMoreBannersThanItsFourViewsStillShowsItsFigures() throws Exception {
        set("balance", "12.00", "bank_card", "1", "union_coin", "7");
        // Five banners for location "11" exceed the four banner views the test name refers to. The
        // figures and the balance extra must still come through.
        for (int i = 0; i < 5; i++) {
            server.put("banner", map("location", "11", "img_url", server.url() + "/files/w" + i));
        }
        MyPurse purse = open(MyPurse.class);
        assertEquals(List.of("12.00", "1", "7"), texts(purse, R.id.balance, R.id.bank_card, R.id.net_coin));
        purse.findViewById(R.id.purse2).performClick();
        assertEquals("12.00", shadowOf(purse).getNextStartedActivity().getStringExtra("purse"));
    }

    @Test
    public void incomeShowsEachKindAndARowOpensThatKindsIncome() throws Exception {
        // Stamped with the current time so these bills fall in today's and this month's totals.
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String[] kinds = {"1", "3", "4", "5", "6", "7"};
        for (int i = 0; i < kinds.length; i++) {
            bill("bill", kinds[i], "收入", String.valueOf(i + 1), "1", today);
        }
        // Kinds 1, 3, 4, 5, 6 and 7 get 1 to 6, and the older kind-7 bill of 10 makes driver 6 +
        // 10 = 16.00. The subtracted 100 counts nowhere. Today and month are 1 + 2 + … + 6 =
        // 21.00, and all is 21 + 10 = 31.00.
        bill("bill", "7", "旧学费", "10", "1", "2001-01-01 08:00:00");
        bill("bill", "7", "退费", "100", "0", today);
        PurseIncome income = open(PurseIncome.class, "purse", "88.50");
        assertEquals(List.of("1.00", "2.00", "3.00", "4.00", "5.00", "16.00", "21.00", "21.00", "31.00"),
                texts(income, R.id.zhongjiang, R.id.tv_back, R.id.store, R.id.yinjin, R.id.yingxiao, R.id.driver,
                        R.id.today, R.id.month, R.id.all));

        // Row rl3 passes type "rl3". `IncomeType` then shows the driving-school income (today
        // 6.00, month 6.00, all 16.00), and its `tixian` field shows the "purse" extra.
        income.findViewById(R.id.rl3).performClick();
        IncomeType driver = next(income, IncomeType.class);
        assertEquals("rl3", driver.getIntent().getStringExtra("type"));
        assertEquals(List.of("驾校收入", "88.50", "6.00", "6.00", "16.00"),
                texts(driver, R.id.share_text, R.id.tixian, R.id.today, R.id.month, R.id.all));
    }

    @Test
    public void billsPageAndFollowTheTypePickedInThePopupAndIncomeTypesOwnBills() throws Exception {
        // 13 bills each of kinds 4 and 1, plus two newer ones, give 28. A page holds 12: row 0 is
        // the newest (the subtracted 40 as "-40.00") and row 1 the 30 before it. One load-more
        // brings the list to 24.
        for (int i = 1; i <= 13; i++) {
            bill("bill", "4", "开店" + i, "1", "1", day(i));
            bill("bill", "1", "中奖" + i, "2", "1", day(i));
        }
        bill("bill", "7", "驾校学费", "30", "1", day(20));
        bill("bill", "3", "全额返还", "40", "0", day(21));
        AllAccount bills = open(AllAccount.class, "type", "all");
        ListView list = bills.findViewById(R.id.zhagndan_list);
        assertEquals("全部账单", text(bills, R.id.share_text));
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(List.of("全额返还", "-40.00"), List.of(text(row(list, 0), R.id.details),
                text(row(list, 0), R.id.wangbi_add)));
        assertEquals("+30.00", text(row(list, 1), R.id.wangbi_add));
        loadMore(bills);
        assertEquals(24, list.getAdapter().getCount());

        // The popup's item at position 4 filters to kind 1. Its 13 bills fill one page of 12 and
        // then one more row, the oldest, at index 12.
        bills.findViewById(R.id.all).performClick();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.frame_list);
        types.performItemClick(row(types, 4), 4, 4);
        settle();
        assertEquals("中奖账单", text(bills, R.id.share_text));
        assertEquals(12, list.getAdapter().getCount());
        loadMore(bills);
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("中奖1", text(row(list, 12), R.id.details));

        // IncomeType's 账单 for the driving-school and full-refund kinds
        for (String[] kind : new String[][] {{"rl3", "驾校账单", "驾校学费"}, {"rl10", "全额返账单", "全额返还"}}) {
            IncomeType income = open(IncomeType.class, "type", kind[0], "purse", "0.00");
            income.findViewById(R.id.right).performClick();
            AllAccount own = next(income, AllAccount.class);
            assertEquals(kind[1], text(own, R.id.share_text));
            ListView ownList = own.findViewById(R.id.zhagndan_list);
            loadMore(own);
            assertEquals(1, ownList.getAdapter().getCount());
            assertEquals(kind[2], text(row(ownList, 0), R.id.details));
        }
    }

    @Test
    public void coinsShowTheTotalsAndTheCoinBillsPage() throws Exception {
        set("union_coin", "30");
        for (int i = 1; i <= 13; i++) {
            bill("coinbill", "1", "购物送币" + i, "5", "1", day(i));
        }
        bill("coinbill", "1", "兑换商品", "8", "0", day(20));
        WangBi coins = open(WangBi.class);
        assertEquals(List.of("30", "30", "30"),
                texts(coins, R.id.wangbi_zong_number, R.id.wangbi_yue_number, R.id.wangbi_keyong_number));
        coins.findViewById(R.id.share_right).performClick();
        WangbiListView bills = next(coins, WangbiListView.class);
        ListView list = bills.findViewById(R.id.wangib_list);
        assertEquals(12, list.getAdapter().getCount());
        // 14 coin bills: the newest, the subtracted 8, comes first with its date. A load-more
        // brings in the oldest at index 13.
        assertEquals(List.of("兑换商品", day(20), "-8.00"), List.of(text(row(list, 0), R.id.wangbi_song),
                text(row(list, 0), R.id.wangbi_date), text(row(list, 0), R.id.wangbi_add)));
        assertEquals("+5.00", text(row(list, 1), R.id.wangbi_add));
        loadMore(bills);
        assertEquals("购物送币1", text(row(list, 13), R.id.wangbi_song));
    }

    @Test
    public void coinBillsAndBillsLoadMoreAfterAFailedFirstPage() throws Exception {
        for (int i = 1; i <= 13; i++) {
            bill("coinbill", "1", "购物送币" + i, "5", "1", day(i));
            bill("bill", "4", "开店" + i, "1", "1", day(i));
        }
        // each screen: its list, the row's text and page 2's one row
        Object[][] screens = {{WangbiListView.class, R.id.wangib_list, R.id.wangbi_song, "购物送币1"},
                {AllAccount.class, R.id.zhagndan_list, R.id.details, "开店1"}};
        for (Object[] screen : screens) {
            // The first page's request fails, and the key is restored before the load-more. A
            // single row, the oldest, shows the load-more asked for page two and not for the
            // failed first page again.
            String key = Backend.expireKey();   // the first page's answer is a failure
            @SuppressWarnings("unchecked")
            Activity bills = open((Class<? extends Activity>) screen[0]);
            Backend.restoreKey(key);
            loadMore(bills);
            ListView list = bills.findViewById((Integer) screen[1]);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(screen[3], text(row(list, 0), (Integer) screen[2]));
        }
    }

    @Test
    public void withAlipayBoundTheRightPayPasswordWithdrawsAndLowersTheBalance() throws Exception {
        // Only a test binds Alipay: on the stored user, then a login saves the flag.
        set("balance", "50.00", "pay_password", "123456", "is_ali", "1", "is_wx", "0");
        LoginAcitvity login = Robolectric.buildActivity(LoginAcitvity.class).setup().get();
        settle();
        ((TextView) login.findViewById(R.id.tv_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.tv_password)).setText("pw" + phone);
        login.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(() -> "1".equals(Preference.instance(login).getAlipay()));

        // With Alipay bound, opening `IncomeType` and `PurseBalance` must leave the newest dialog
        // unchanged, so neither screen prompts for binding.
        Dialog before = ShadowDialog.getLatestDialog();
        open(IncomeType.class, "type", "rl1", "purse", "50.00");
        PurseBalance balance = open(PurseBalance.class, "purse", "50.00");
        assertSame(before, ShadowDialog.getLatestDialog());
        balance.findViewById(R.id.yue_tixian).performClick();
        TixianActivity tixian = next(balance, TixianActivity.class);
        TextView amount = tixian.findViewById(R.id.et_number);
        TextView password = tixian.findViewById(R.id.et_password);
        // The checks run in order: an empty amount, then an empty password, then the server
        // refusing a wrong password, which leaves the balance at 50.00.
        tixian.findViewById(R.id.submit).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText("20");
        tixian.findViewById(R.id.submit).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        password.setText("654321");
        tixian.findViewById(R.id.submit).performClick();
        waitForToast("支付密码错误");
        assertEquals("50.00", record(server, "user", userId).get("balance"));

        password.setText("123456");
        tixian.findViewById(R.id.submit).performClick();
        // 50.00 − 20 leaves "30.00"; the newest bill records the withdrawal as "20.00", two
        // decimals from the "20" typed.
        waitForAlert("您已提现成功");
        assertEquals("30.00", record(server, "user", userId).get("balance"));
        List<Map<String, Object>> bills = server.records("bill");
        assertEquals("提现", bills.get(bills.size() - 1).get("reason"));
        assertEquals("20.00", bills.get(bills.size() - 1).get("money"));
    }

    @Test
    public void withoutAlipayTheScreensOfferBindingWhichTheServiceRefuses() throws Exception {
        // Without a binding, `IncomeType` prompts to bind.
        open(IncomeType.class, "type", "rl1", "purse", "50.00");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您还未绑定您的支付宝，去绑定~", text(prompt.getWindow().getDecorView(), R.id.dialog_title));
        PurseBalance balance = open(PurseBalance.class, "purse", "50.00");
        // Arguments are evaluated left to right, so the old prompt is compared with the newest
        // dialog, which is also stored in `prompt`.
        assertNotSame(prompt, prompt = ShadowDialog.getLatestDialog());
        prompt.findViewById(R.id.dialog_negative).performClick();
        settle();
        // The sign-in stand-in refuses: nothing binds, and withdrawing still asks to bind.
        Thread.sleep(200);
        settle();
        assertEquals("0", record(server, "user", userId).get("is_ali"));
        assertEquals("0", Preference.instance(balance).getAlipay());
        // Withdrawing while unbound shows a new dialog and starts no screen.
        balance.findViewById(R.id.yue_tixian).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(balance).getNextStartedActivity());

        // `PurseIncome`'s own withdraw button behaves the same: a new dialog and no started
        // screen.
        PurseIncome income = open(PurseIncome.class, "purse", "50.00");
        prompt = ShadowDialog.getLatestDialog();
        income.findViewById(R.id.tixian).performClick();
        assertNotSame(prompt, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(income).getNextStartedActivity());
    }

    @Test
    public void bankCardStepsOpenInTurnAndTheCardFormChecksAndSavesNothing() throws Exception {
        // The card steps chain in turn: `CreditCard`, `Check_Identity`, `CheckActivity2` (which
        // shows the user's phone), `CheckActivity`, then `AddCreditCard`.
        CreditCard card = open(CreditCard.class);
        card.findViewById(R.id.add_card).performClick();
        Check_Identity identity = next(card, Check_Identity.class);
        identity.findViewById(R.id.add_card_submit).performClick();
        CheckActivity2 mobile = next(identity, CheckActivity2.class);
        assertEquals(phone, text(mobile, R.id.check_phone));
        mobile.findViewById(R.id.check_next).performClick();
        CheckActivity check = next(mobile, CheckActivity.class);
        check.findViewById(R.id.ok).performClick();
        AddCreditCard form = next(check, AddCreditCard.class);

        int[] fields = {R.id.card_user, R.id.card_number, R.id.card_bank, R.id.card_phone};
        // Each case rewrites all four fields, so no earlier value carries over. Name, card number,
        // bank and phone are checked in turn: a card number of four digits, a bank of only a
        // space, and a seven-digit phone are each refused.
        String[][] cases = {
                {"", "6222020200112233445", "工商银行", "13800000000", "请输入持卡人姓名"},
                {"张三", "6222", "工商银行", "13800000000", "请输入正确的银行卡号"},
                {"张三", "6222020200112233445", " ", "13800000000", "请输入开户银行"},
                {"张三", "6222020200112233445", "工商银行", "1380000", "请输入正确的手机号码"},
                {"张三", "6222020200112233445", "工商银行", "13800000000", null},
        };
        for (String[] c : cases) {
            for (int i = 0; i < fields.length; i++) {
                ((TextView) form.findViewById(fields[i])).setText(c[i]);
            }
            form.findViewById(R.id.card_submit).performClick();
            if (c[4] != null) {
                assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            }
        }
        // The valid last case raises no toast check; the form answers with a message box saying
        // nothing was saved.
        waitForAlert("暂不支持绑定银行卡，信息没有保存");
    }
}
