/*
 * Shows a shop management screen and sends taps on its rows to the shop's other screens. getData
 * asks HttpUtil.shopmanage for the shop and parses the reply with Gson into Root. When the result
 * code is "0", it keeps the reply's ObjBean in obj and fills in the shop name, today's turnover,
 * visitor and order counts, and the logo. Every view registered in inITview sends its click to
 * onClick, which starts the matching activity; some of these get the shop's id or balance from
 * obj.
 */
package com.zaldadex.yb.myStore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.homepage.openStore.AddCommodity;
import com.zaldadex.yb.myProfession.consulant.Information;
import com.zaldadex.yb.myPurse.IncomeType;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.CircleTransform;

import java.util.List;

/**
 * 店铺管理界面
 */
public class StoreManager extends BaseActivity {

    private Button submit;
    private RelativeLayout back;
    private RelativeLayout rl_message;
    private RelativeLayout rl_income;
    private RelativeLayout rl_store;
    private RelativeLayout rl_baby;
    private RelativeLayout rl_order;
    private RelativeLayout store_rl11;
    private Root root;
    private List<ListBean> listBeen;
    /**
     * Holds the ObjBean of the latest "0" response. getData overwrites it on each resume, so the
     * id and balance that onClick sends follow the newest data.
     */
    private ObjBean obj;
    private String jsonString;
    private String result;
    private Gson gson;
    private ImageView my_imageview;
    private TextView shop_name;
    private TextView introduce;
    private TextView today_deal;
    private TextView today_visit;
    private TextView today_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_setting);
        setTitle("店铺管理");
        // Views must be bound before getData, because its callback writes straight into shop_name,
        // the three counters and my_imageview.
        inITview();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start onResume follows onCreate, so two shopmanage requests go out. On later
        // returns, such as coming back from StoreSetting or IncomeType, this call alone refreshes
        // the figures.
        getData();
    }

    private void getData() {
        // The reply arrives in the listener, where msg is turned into text with toString and
        // parsed as the shared Root wrapper; its result code decides whether anything is shown.
        HttpUtil.shopmanage(StoreManager.this, new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "店铺管理"+jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                // The rl_baby, rl_income and rl_store branches of onClick read obj and do
                // nothing until a response with code "0" has arrived.
                if (result.equals("0")) {
                    obj = root.getObjBean();
                    shop_name.setText(obj.getShop_name());
                    // The turnover gets a yuan sign. The visitor and order values are concatenated
                    // onto an empty string, so setText receives text and not an int, which
                    // TextView would read as a string resource id.
                    today_deal.setText("￥" + obj.getToday_deal());
                    today_visit.setText("" + obj.getToday_visit());
                    today_order.setText("" + obj.getToday_order());
                    if (TextUtils.isEmpty(obj.getShop_logo())) {
                        // 没有店铺图片时显示默认头像
                        Picasso.with(StoreManager.this).load(R.mipmap.head22).transform(new
                                CircleTransform()).into(my_imageview);
                    } else {
                        // With a logo URL, head22 shows while the logo loads and in its place if
                        // loading fails. Both branches crop the image to a circle with
                        // CircleTransform.
                        Picasso.with(StoreManager.this).load(obj.getShop_logo()).placeholder(
                                R.mipmap.head22).error(R.mipmap.head22).transform(new
                                CircleTransform()).into(my_imageview);
                    }

                }
            }
        });
    }

    private void inITview() {

        // 提交宝贝按钮
        submit = (Button) findViewById(R.id.submit);
        // Each clickable view gets the activity itself as its listener, so every tap arrives in
        // onClick and is told apart there by view id.
        submit.setOnClickListener(this);
        // 商店图片
        my_imageview = (ImageView) findViewById(R.id.my_imageview);
        // 商店名字
        shop_name = (TextView) findViewById(R.id.shop_name);
        // 简介
        introduce = (TextView) findViewById(R.id.introduce);
        // 今日成交额
        today_deal = (TextView) findViewById(R.id.today_deal);
        // 今日访客数
        today_visit = (TextView) findViewById(R.id.today_visit);
        // 今日订单数
        today_order = (TextView) findViewById(R.id.today_order);
        // 商家消息
        rl_message = (RelativeLayout) findViewById(R.id.rl_message);
        rl_message.setOnClickListener(this);
        // 收入结算
        rl_income = (RelativeLayout) findViewById(R.id.rl_income);
        rl_income.setOnClickListener(this);
        //店铺已评价
        rl_store = (RelativeLayout) findViewById(R.id.rl_store);
        rl_store.setOnClickListener(this);
        // 我的宝贝
        rl_baby = (RelativeLayout) findViewById(R.id.rl_baby);
        rl_baby.setOnClickListener(this);
        // 订单管理
        rl_order = (RelativeLayout) findViewById(R.id.rl_order);
        rl_order.setOnClickListener(this);
        // 返回
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        // 店铺设置
        store_rl11 = (RelativeLayout) findViewById(R.id.store_rl11);
        store_rl11.setOnClickListener(this);
        // The customer row is not kept in a field, because only its click is needed.
        findViewById(R.id.rl_customer).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // 返回
            case R.id.back:
                finish();
                break;
            //提交宝贝按钮
            case R.id.submit:
                Intent submit = new Intent(this, AddCommodity.class);
                startActivity(submit);
                break;
            // 我的宝贝
            case R.id.rl_baby:
                if (obj == null) {
                    break;
                }
                Intent my_store = new Intent(this, MyStore.class);
                my_store.putExtra("type", "my_store");
                // Passed as the raw value from getId, whereas rl_store below converts the same id
                // to a String. The receiving screen must read the extra with the matching type, or
                // the Bundle getter returns its default.
                my_store.putExtra("shop_id", obj.getId());
                startActivity(my_store);
                break;
            // 订单管理
            case R.id.rl_order:
                // Order management, messages, customers and shop settings need no shop data, so
                // they open even before getData has succeeded.
                Intent rl_order = new Intent(this, OrderManager.class);
                startActivity(rl_order);
                break;
            //商家消息
            case R.id.rl_message:
                Intent rl3 = new Intent(this, Information.class);
                startActivity(rl3);
                break;
            //收入结算
            case R.id.rl_income:
                if (obj == null) {
                    break;
                }
                Intent rl1 = new Intent(this, IncomeType.class);
                rl1.putExtra("type", "rl1");
                // IncomeType shows this as the withdrawable balance, as PurseIncome passes it.
                rl1.putExtra("purse", obj.getBalance());
                startActivity(rl1);
                break;
            //店铺已评价
            case R.id.rl_store:
                if (obj == null) {
                    break;
                }
                intent = new Intent(this, AssessManager.class);
                // AssessManager receives the shop id as a string, together with type "0".
                intent.putExtra("id",obj.getId()+"");
                intent.putExtra("type","0");
                startActivity(intent);
                break;
            //客户管理
            case R.id.rl_customer:
                startActivity(new Intent(this, CustomerManager.class));
                break;
            //店铺设置
            case R.id.store_rl11:
                Intent store_rl11 = new Intent(this, StoreSetting.class);
                startActivity(store_rl11);
                break;
            default:
                break;
        }
    }
}
