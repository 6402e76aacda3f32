/*
 * Robolectric tests for delivery addresses: the list screen SettingAddress and the editor
 * EditAddress, which adds or edits a record, plus deleting and choosing the default. Each test
 * logs in a new buyer and seeds address records on the in-process server. The tests then open the
 * list with the intent its caller would use, follow the intents the screens start, and check both
 * the rows shown and the stored records.
 */
package com.zaldadex.yb.setting;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.record;
import static com.zaldadex.yb.commodity.CartTest.row;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static com.zaldadex.yb.commodity.CartTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldadex.yb.Backend;
import com.zaldadex.yb.R;

import backend.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Delivery addresses: SettingAddress's list, EditAddress's add and edit, delete and the default. */
@RunWith(RobolectricTestRunner.class)
public class SettingAddressTest {
    /**
     * Static so each test gets a new phone across JUnit's per-test instances: "15813000010", then
     * "15813000011".
     */
    private static int buyers;
    private ApiServer server;
    private Object buyer;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        buyer = Backend.logIn("158130000" + (10 + buyers++)).get("id");
    }

    private Map<String, Object> address(String name, String where, int isDefault) {
        // The seeded phone is a valid 11-digit number, so editing a seeded row does not hit the
        // phone check; isDefault is stored as 1 or 0.
        return server.put("address", map("user_id", buyer, "relation_name", name, "relation_tel", "13812345678",
                "address", where, "sex", "1", "is_default", isDefault));
    }

    private List<Map<String, Object>> addresses() {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> a : server.records("address")) {
            // Both ids are compared as strings, so a numeric id still matches the same id held as
            // text.
            if (String.valueOf(buyer).equals(String.valueOf(a.get("user_id")))) {
                mine.add(a);
            }
        }
        return mine;
    }

    /** SettingAddress as Order's address row (or EditAddress after saving) opens it. */
    private SettingAddress open(Intent intent) throws Exception {
        // setup() runs the activity to resumed, and settle lets the list's load complete before
        // rows are read.
        SettingAddress screen = Robolectric.buildActivity(SettingAddress.class, intent).setup().get();
        settle();
        return screen;
    }

    private static ListView list(SettingAddress screen) {
        return (ListView) screen.findViewById(R.id.list_address);
    }

    private static void fill(EditAddress edit, String name, String tel, String where) {
        ((TextView) edit.findViewById(R.id.relation_name)).setText(name);
        ((TextView) edit.findViewById(R.id.relation_tel)).setText(tel);
        ((TextView) edit.findViewById(R.id.address)).setText(where);
        // Submitting after filling the three fields runs the editor's checks on the values just
        // typed.
        edit.findViewById(R.id.submit).performClick();
    }

    @Test
    public void listsAddsThroughEditAddressAndEditsARow() throws Exception {
        Map<String, Object> home = address("张三", "北京路1号", 1);
        // The "order" type is how the order screen's address row opens the list.
        SettingAddress screen = open(new Intent(RuntimeEnvironment.getApplication(), SettingAddress.class)
                .putExtra("type", "order"));
        assertEquals(1, list(screen).getAdapter().getCount());
        assertEquals("张三", text(row(list(screen), 0), R.id.address_name));
        assertEquals("北京路1号", text(row(list(screen), 0), R.id.address_address));

        screen.findViewById(R.id.add_address).performClick();
        // The add button closes the list and starts EditAddress, which later reopens the list
        // after saving.
        assertTrue(screen.isFinishing());
        EditAddress add = Robolectric.buildActivity(EditAddress.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        fill(add, "李四", "12345", "南京路2号");
        // A 5-digit phone is refused at once with a toast; the settle and count that follow show
        // that no record was added.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(1, addresses().size());
        fill(add, "李四", "13900002222", "南京路2号");
        waitForToast("添加成功");
        assertEquals(2, addresses().size());

        // EditAddress starts the list again after saving, and the new address is the first row.
        screen = open(shadowOf(add).getNextStartedActivity());
        assertEquals(2, list(screen).getAdapter().getCount());
        assertEquals("李四", text(row(list(screen), 0), R.id.address_name));
        // Row 1 is the seeded address; its edit button starts EditAddress in "update" mode for
        // that id.
        row(list(screen), 1).findViewById(R.id.address_edit).performClick();
        Intent change = shadowOf(screen).getNextStartedActivity();
        assertEquals(String.valueOf(home.get("id")), change.getStringExtra("address_id"));
        assertEquals("update", change.getStringExtra("way"));
        EditAddress edit = Robolectric.buildActivity(EditAddress.class, change).setup().get();
        // The field is read from the decor view, since the editor shows the stored name there
        // before any typing.
        assertEquals("张三", text(edit.getWindow().getDecorView(), R.id.relation_name));
        fill(edit, "张三", "13812345678", "北京路9号");
        waitForToast("修改成功");
        assertEquals("北京路9号", record(server, "address", home.get("id")).get("address"));
        // An edit changes the record in place, so the buyer still has two addresses.
        assertEquals(2, addresses().size());
    }

    @Test
    public void aRowRecycledForTheDefaultAddressKeepsTheDefaultOnTheServer() throws Exception {
        Map<String, Object> first = address("张三", "北京路1号", 1);
        Map<String, Object> second = address("李四", "南京路2号", 0);
        SettingAddress screen = open(new Intent(RuntimeEnvironment.getApplication(), SettingAddress.class)
                .putExtra("type", "order"));
        ListView list = list(screen);
        // The newer, non-default address is row 0; its view is reused below for the default row.
        View recycled = list.getAdapter().getView(0, null, list);
        assertEquals("李四", text(recycled, R.id.address_name));
        // Binding the default row into that used view must not write anything: after settling,
        // each record keeps its own is_default.
        list.getAdapter().getView(1, recycled, list);
        settle();
        assertEquals("张三", text(recycled, R.id.address_name));
        assertTrue(((CheckBox) recycled.findViewById(R.id.cb_default)).isChecked());
        assertEquals("1", String.valueOf(record(server, "address", first.get("id")).get("is_default")));
        assertEquals("0", String.valueOf(record(server, "address", second.get("id")).get("is_default")));
    }

    @Test
    public void deleteAsksFirstAndTheCheckboxMakesTheOneDefault() throws Exception {
        Map<String, Object> first = address("张三", "北京路1号", 1);
        Map<String, Object> second = address("李四", "南京路2号", 0);
        Map<String, Object> third = address("王五", "上海路3号", 0);
        SettingAddress screen = open(new Intent(RuntimeEnvironment.getApplication(), SettingAddress.class)
                .putExtra("type", "order"));
        ListView list = list(screen);
        // The newest address is row 0, so the delete buttons below act on it.
        assertEquals("王五", text(row(list, 0), R.id.address_name));

        row(list, 0).findViewById(R.id.address_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除该地址~", shadowOf(ask).getMessage().toString());
        // The negative button keeps the address; idling the main looper lets the dialog's click
        // handling finish.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // 暂不
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        assertEquals(3, list.getAdapter().getCount());
        assertNotNull(record(server, "address", third.get("id")));

        row(list, 0).findViewById(R.id.address_delete).performClick();
        // The positive button deletes the row from both the list and the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(2, list.getAdapter().getCount());
        assertNull(record(server, "address", third.get("id")));

        // After the delete, row 0 is the second address. Checking it makes it the only default:
        // its record becomes 1, the old default becomes 0, and the checkboxes match.
        row(list, 0).findViewById(R.id.cb_default).performClick();   // 李四
        settle();
        assertEquals("1", String.valueOf(record(server, "address", second.get("id")).get("is_default")));
        assertEquals("0", String.valueOf(record(server, "address", first.get("id")).get("is_default")));
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.cb_default)).isChecked());
        assertFalse(((CheckBox) row(list, 1).findViewById(R.id.cb_default)).isChecked());
    }
}
