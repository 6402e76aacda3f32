/*
 * Shows how many orders sit in each status for two kinds of order, as number badges, and opens the
 * matching order list when a row is tapped. geGeneral fills the shoppong_tv badges from
 * HttpUtil.general, and getDriverGeneral fills the driver badges from HttpUtil.drivergeneral. Both
 * callbacks write to the shared fields gson, jsonString, roots and result, so after both return
 * those fields hold whichever reply came last. Both requests run from onCreate and again from
 * onResume, so the counts are refreshed each time the screen comes back into view. onClick turns
 * each row id into an Intent to MyOrder, MyDriverOrder or MadeAppointment, with an int "id" extra.
 */
package com.zaldadex.yb.myOrder;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.madeAppointment.MadeAppointment;
import com.zaldadex.yb.myOrder.myDriverOrder.MyDriverOrder;
import com.zaldadex.yb.myOrder.myShoppingOrder.MyOrder;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreOrderActivity extends BaseActivity {

    private RelativeLayout my_order;
    private RelativeLayout my_yuyue;
    private TextView shoppong_tv1, shoppong_tv2, shoppong_tv3, shoppong_tv4;
    /**
     * Result code from the most recently parsed reply. The driver callback and the shopping
     * callback both overwrite it.
     */
    private String result;
    private RelativeLayout rl1, rl2, rl3, rl4, rl5, rl6, rl7, rl8, rl9, rl_order;
    private RelativeLayout rl15, rl16, rl17, rl18, rl19;
    private RelativeLayout back;
    private ImageView message;
    private ObjBean obj;
    private Gson gson;
    private String jsonString;
    private com.zaldadex.yb.bean.Root roots;
    /**
     * list holds the driver-order counts and listbean holds the shopping-order counts. Entries 0
     * to 3 of each map, in order, to the four badges of that group.
     */
    private List<com.zaldadex.yb.bean.ListBean> list;
    private List<com.zaldadex.yb.bean.ListBean> listbean;
    /**
     * Badges for the driver-order statuses, filled by getDriverGeneral.
     */
    private TextView driver1, driver2, driver3, driver4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_order);
        setTitle("全部订单");
        // Must run before the two fetches, because their callbacks write to the TextViews that
        // initview looks up.
        initview();
        geGeneral();
        getDriverGeneral();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate on first launch, so each request is sent twice
        // when the screen opens. Later calls refresh the badges after the user returns from an
        // order list.
        geGeneral();
        getDriverGeneral();
    }

    /**
     * Requests the driver-order status summary, parses the reply into Root and, when the result
     * code is "0", copies state_count of the first four list entries into driver1 to driver4. For
     * example, counts 0, 3, 0, 1 hide driver1 and driver3, and show "3" on driver2 and "1" on
     * driver4.
     */
    private void getDriverGeneral() {
        // Replaced by the parsed list in the callback, so this empty list only exists while the
        // request is pending.
        list = new ArrayList<>();
        HttpUtil.drivergeneral(this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                // The reply object is turned into its string form and parsed as JSON into Root.
                // The same parsing pattern is used in geGeneral.
                jsonString = msg.toString();
                Log.d("tag", "驾校订单状态 ： " + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                list = roots.getList();
                // Any code other than "0" leaves the badges as they were from the previous reply.
                if (result.equals("0")) {
                    // Assumes the reply list has at least four entries, because indexes 0 to 3 are
                    // read without a size check.
                    if (list.get(0).getState_count() == 0) {
                        // INVISIBLE hides a zero count but keeps the badge's layout space, so the
                        // rows do not shift.
                        driver1.setVisibility(View.INVISIBLE);
                    } else {
                        driver1.setVisibility(View.VISIBLE);
                        // Appending "" turns the int into text. Passing a bare int to setText
                        // would make Android look it up as a string resource id.
                        driver1.setText(list.get(0).getState_count() + "");
                    }
                    if (list.get(1).getState_count() == 0) {
                        driver2.setVisibility(View.INVISIBLE);
                    } else {
                        driver2.setVisibility(View.VISIBLE);
                        driver2.setText(list.get(1).getState_count() + "");
                    }
                    if (list.get(2).getState_count() == 0) {
                        driver3.setVisibility(View.INVISIBLE);
                    } else {
                        driver3.setVisibility(View.VISIBLE);
                        driver3.setText(list.get(2).getState_count() + "");
                    }
                    if (list.get(3).getState_count() == 0) {
                        driver4.setVisibility(View.INVISIBLE);
                    } else {
                        driver4.setVisibility(View.VISIBLE);
                        driver4.setText(list.get(3).getState_count() + "");
                    }

                }
            }

        });
    }

    /**
     * Binds the badge TextViews and the tappable rows, and registers this activity as the click
     * listener for each row. Every id registered here needs a matching case in onClick, or a tap
     * on it does nothing.
     */
    private void initview() {
        driver1 = (TextView) findViewById(R.id.driver1);
        driver2 = (TextView) findViewById(R.id.driver2);
        driver3 = (TextView) findViewById(R.id.driver3);
        driver4 = (TextView) findViewById(R.id.driver4);
        rl_order = (RelativeLayout) findViewById(R.id.rl_order);
        rl_order.setOnClickListener(this);
        shoppong_tv1 = (TextView) findViewById(R.id.shoppong_tv1);
        shoppong_tv2 = (TextView) findViewById(R.id.shoppong_tv2);
        shoppong_tv3 = (TextView) findViewById(R.id.shoppong_tv3);
        shoppong_tv4 = (TextView) findViewById(R.id.shoppong_tv4);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        my_order = (RelativeLayout) findViewById(R.id.my_order);
        my_order.setOnClickListener(this);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl1.setOnClickListener(this);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl2.setOnClickListener(this);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl3.setOnClickListener(this);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl4.setOnClickListener(this);
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        rl5.setOnClickListener(this);
        rl6 = (RelativeLayout) findViewById(R.id.rl6);
        rl6.setOnClickListener(this);
        rl7 = (RelativeLayout) findViewById(R.id.rl7);
        rl7.setOnClickListener(this);
        rl8 = (RelativeLayout) findViewById(R.id.rl8);
        rl8.setOnClickListener(this);
        rl9 = (RelativeLayout) findViewById(R.id.rl9);
        rl9.setOnClickListener(this);
        my_yuyue = (RelativeLayout) findViewById(R.id.my_yuyue);
        my_yuyue.setOnClickListener(this);
        rl15 = (RelativeLayout) findViewById(R.id.rl15);
        rl15.setOnClickListener(this);
        rl16 = (RelativeLayout) findViewById(R.id.rl16);
        rl16.setOnClickListener(this);
        rl17 = (RelativeLayout) findViewById(R.id.rl17);
        rl17.setOnClickListener(this);
        rl18 = (RelativeLayout) findViewById(R.id.rl18);
        rl18.setOnClickListener(this);
        rl19 = (RelativeLayout) findViewById(R.id.rl19);
        rl19.setOnClickListener(this);
    }


    /**
     * Does the same work as getDriverGeneral for shopping orders. It reads the general summary and
     * maps state_count of entries 0 to 3 onto shoppong_tv1 to shoppong_tv4, hiding a badge when
     * its count is zero.
     */
    private void geGeneral() {
        HttpUtil.general(this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品订单状态 ： " + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                listbean = roots.getList();
                // As in the driver callback, a non-"0" code leaves the shopping badges unchanged.
                // Four list entries are assumed when the code is "0".
                if (result.equals("0")) {
                    if (listbean.get(0).getState_count() == 0) {
                        shoppong_tv1.setVisibility(View.INVISIBLE);
                    } else {
                        shoppong_tv1.setVisibility(View.VISIBLE);
                        shoppong_tv1.setText(listbean.get(0).getState_count() + "");
                    }
                    if (listbean.get(1).getState_count() == 0) {
                        shoppong_tv2.setVisibility(View.INVISIBLE);
                    } else {
                        shoppong_tv2.setVisibility(View.VISIBLE);
                        shoppong_tv2.setText(listbean.get(1).getState_count() + "");
                    }
                    if (listbean.get(2).getState_count() == 0) {
                        shoppong_tv3.setVisibility(View.INVISIBLE);
                    } else {
                        shoppong_tv3.setVisibility(View.VISIBLE);
                        shoppong_tv3.setText(listbean.get(2).getState_count() + "");
                    }
                    if (listbean.get(3).getState_count() == 0) {
                        shoppong_tv4.setVisibility(View.INVISIBLE);
                    } else {
                        shoppong_tv4.setVisibility(View.VISIBLE);
                        shoppong_tv4.setText(listbean.get(3).getState_count() + "");
                    }
                }
            }

        });
    }

    /**
     * Dispatches a tap by view id. Every row opens a screen with an int extra under the key "id".
     * That value is 0 for the whole-list rows (my_order, rl_order, my_yuyue) and 1 upward for the
     * status rows of each group.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes this screen and returns to the one beneath it.
            case R.id.back://返回
                finish();
                break;
            // rl1 to rl5 open MyOrder with "id" 1 to 5 in row order.
            case R.id.rl1:

                Intent intent = new Intent(this, MyOrder.class);
                intent.putExtra("id", 1);

                startActivity(intent);
                break;
            case R.id.rl2:

                Intent daifahuo = new Intent(this, MyOrder.class);
                daifahuo.putExtra("id", 2);
                startActivity(daifahuo);
                break;
            case R.id.rl3:

                Intent daishouhuo = new Intent(this, MyOrder.class);
                daishouhuo.putExtra("id", 3);
                startActivity(daishouhuo);
                break;
            case R.id.rl4:

                Intent shouhuo = new Intent(this, MyOrder.class);
                shouhuo.putExtra("id", 4);
                startActivity(shouhuo);
                break;
            case R.id.rl5:

                Intent quxiao = new Intent(this, MyOrder.class);
                quxiao.putExtra("id", 5);
                startActivity(quxiao);
                break;
            case R.id.rl6:

                // Driver rows: rl6 sends 1, and rl7 to rl9 send 2 to 4. rl_order opens the same
                // screen with 0.
                Intent daiqueren = new Intent(this, MyDriverOrder.class);
                daiqueren.putExtra("id", 1);
                startActivity(daiqueren);
                break;
            case R.id.rl_order:
                Intent order = new Intent(this, MyDriverOrder.class);
                order.putExtra("id", 0);
                startActivity(order);
                break;
            case R.id.rl7:

                Intent queren = new Intent(this, MyDriverOrder.class);
                queren.putExtra("id", 2);
                startActivity(queren);
                break;
            case R.id.rl8:

                Intent jinxingzhong = new Intent(this, MyDriverOrder.class);
                jinxingzhong.putExtra("id", 3);
                startActivity(jinxingzhong);
                break;
            case R.id.rl9:

                Intent yiwancheng = new Intent(this, MyDriverOrder.class);
                yiwancheng.putExtra("id", 4);
                startActivity(yiwancheng);
                break;
            // Shopping-order header row. It opens MyOrder with 0, not the 1 to 5 that the status
            // rows send.
            case R.id.my_order:
                Intent my_order = new Intent(this, MyOrder.class);
                my_order.putExtra("id", 0);
                startActivity(my_order);
                break;
            // Appointment header row. It opens MadeAppointment with 0, and rl15 to rl19 below send
            // 1 to 5 in row order.
            case R.id.my_yuyue:
                Intent my_yuyue = new Intent(this, MadeAppointment.class);
                my_yuyue.putExtra("id", 0);
                startActivity(my_yuyue);
                break;

            case R.id.rl15:

                Intent dfk = new Intent(this, MadeAppointment.class);
                dfk.putExtra("id", 1);
                startActivity(dfk);
                break;
            case R.id.rl16:

                Intent dfh = new Intent(this, MadeAppointment.class);
                dfh.putExtra("id", 2);
                startActivity(dfh);
                break;
            case R.id.rl17:

                Intent dsh = new Intent(this, MadeAppointment.class);
                dsh.putExtra("id", 3);
                startActivity(dsh);
                break;
            case R.id.rl18:

                Intent ysh = new Intent(this, MadeAppointment.class);
                ysh.putExtra("id", 4);
                startActivity(ysh);
                break;
            case R.id.rl19:

                Intent yqx = new Intent(this, MadeAppointment.class);
                yqx.putExtra("id", 5);
                startActivity(yqx);
                break;

        }
    }
}
