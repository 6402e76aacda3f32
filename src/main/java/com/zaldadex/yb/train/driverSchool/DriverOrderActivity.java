/*
 * Shows one chosen driving course and lets the user pick one of two return options, then places an
 * order. onCreate reads the course name, school, price and id from the intent and fills the text
 * views, including amounts worked out from the price. Radio changes keep back_type current.
 * Submitting sends course_id and back_type through HttpUtil.driverOrder. A reply with result code
 * "0" opens Order_yes with the new order's id and the original price string.
 */
package com.zaldadex.yb.train.driverSchool;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.Order_yes;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.List;

public class DriverOrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    @InjectView(R.id.back)
    RelativeLayout back;
    @InjectView(R.id.zhongjiang)
    RadioButton zhongjiang;
    @InjectView(R.id.quanefan)
    RadioButton quanefan;
    @InjectView(R.id.order_submit)
    TextView orderSubmit;
    @InjectView(R.id.name1)
    TextView nameone;
    @InjectView(R.id.name2)
    TextView nametwo;
    @InjectView(R.id.money)
    TextView money;
    @InjectView(R.id.price)
    TextView priceAll;
    @InjectView(R.id.hight_price)
    TextView hight_price;
    @InjectView(R.id.low_price)
    TextView low_price;
    @InjectView(R.id.back_price)
    TextView back_price;
    @InjectView(R.id.rg_choose)
    RadioGroup rgChoose;

    private String school_name, course_name, price, course_id;
    /**
     * The choice this screen shows: "1" (中奖返还, checked when the screen opens) until another is
     * checked.
     */
    private String back_type = "1";
    private List<ListBean> listBeen;
    private Root roots;
    private String result;
    private Gson gson;
    private String jsonString;
    double count;
    double low_count;
    private ObjBean obj;
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_order);
        // Injection must follow setContentView and come before any field is used; every view field
        // below is null until it runs.
        ButterKnife.inject(this);
        setTitle("已选课程");
        school_name = getIntent().getStringExtra("school_name");
        course_name = getIntent().getStringExtra("course_name");
        price = getIntent().getStringExtra("price");
        course_id = getIntent().getStringExtra("course_id");
        Log.d("tag", "price2=" + price);
        // price must be a decimal string, because parseDouble throws on a missing or non-numeric
        // extra. For example, price "200" gives count 200.0.
        count=Double.parseDouble(price);
        // The lowest amount is a tenth of the price, so "200" gives low_count 20.0, shown as "*
        // 中奖额度最低：20.0元".
        low_count=count*0.1;
        // Setting the listener does not fire it for the button already checked, so back_type keeps
        // its initial "1" until the user changes the choice.
        rgChoose.setOnCheckedChangeListener(this);
        nameone.setText(course_name);
        nametwo.setText(school_name);
        // money and priceAll show the raw extra string, for example ￥200, while the amounts below
        // are built from the doubles and show 200.0.
        money.setText("￥" + price);
        priceAll.setText("￥" + price);
        hight_price.setText("* 中奖额度最高：" + count + "元");
        back_price.setText("* 返还金额：" + count + "元");
        low_price.setText("* 中奖额度最低：" + low_count + "元");
    }

    @Override
    @OnClick({R.id.back, R.id.zhongjiang, R.id.quanefan, R.id.order_submit, R.id.name1, R.id.name2, R.id.money})
    public void onClick(View view) {
        // Only back and order_submit act; clicks on the other five bound views reach no case and
        // do nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.order_submit:
                signUp();
                break;
        }
    }

    /**
     * RadioButton 选择时触发的回调函数
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The choice is read from zhongjiang's own state rather than from checkedId, so any other
        // checked button, quanefan included, yields "2".
        if (zhongjiang.isChecked()) {
            back_type = "1";
        } else {
            back_type = "2";
        }
    }

    private void signUp() {
        Log.d("tag", "course_id=" + course_id);
        Log.d("tag", "back_type=" + back_type);
        // The reply arrives later through the listener. Taps before it arrives send nothing.
        if (submitting) {
            return;
        }
        submitting = true;
        HttpUtil.driverOrder( DriverOrderActivity.this, course_id, back_type, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                // The flag is cleared before parsing, so any reply, including one with a code
                // other than "0", lets the next tap send again.
                submitting = false;
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "驾校-预约报名" + jsonString);
                // ret is not consulted; the outcome depends only on the result code parsed from
                // msg's string form.
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // Any code other than "0" leaves the user on this screen with no message.
                if (result.equals("0")) {
                    obj = roots.getObjBean();
                    Intent order_submit = new Intent(DriverOrderActivity.this, Order_yes.class);
                    // Order_yes reads every extra as a String; a driving course has no coin part.
                    order_submit.putExtra("id", String.valueOf(obj.getId()));
                    order_submit.putExtra("price", price);
                    order_submit.putExtra("unionPrice", "0");
                    order_submit.putExtra("type", "driver");
                    order_submit.putExtra("money_type", "lonely_buy");
                    order_submit.putExtra("group_id", "");
                    startActivity(order_submit);
                }
            }
        });
    }
}
