/*
 * Shows one product across four pager pages: introduction, details, a page for insufficient
 * permission, and reviews. Three header tabs choose the page. onCreate binds the views and reads
 * the launching intent. It then fills the fragment list and attaches an adapter that reads that
 * list, and jumps to details when the extra id is 2. Each tab press first returns all tabs to
 * their base colours and then highlights the pressed one. A broadcast with action
 * com.kw.goods_details, registered while the activity exists, switches to details from outside.
 */
package com.zaldadex.yb.commodity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.commodity.fragment.AssessFragment;
import com.zaldadex.yb.commodity.fragment.DetailsFragment;
import com.zaldadex.yb.commodity.fragment.IntroduceFragment;
import com.zaldadex.yb.myOrder.myShoppingOrder.fragment.FragmentGone;
import com.zaldadex.yb.view.ViewPagerNoSrocllable;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品简介
 */
public class CommodityInfo extends BaseActivity {
    private RelativeLayout back;
    private TextView title;
    private ViewPagerNoSrocllable commodity_pager;//控制ViewPager禁止滑动
    private TextView commodity_details, commodity_assess,commodity_method;    //详情，评价
    private ImageView iv_commodity_method,iv_commodity_details, iv_commodity_assess;//详情，评价下面的图片
    private RelativeLayout rl_commodity_method,rl_commodity_details, rl_commodity_assess;//详情，评价模块
    /**
     * id is read from the extras with a default of 0 and chooses the starting page in judgement; 2
     * opens details.
     */
    private int id, goods_id;
    private FragmentPagerAdapter mAdapter;
    /**
     * Pages in index order are 0 introduction, 1 details, 2 permission page and 3 reviews. The tab
     * handlers and judgement hard-code these indices, so reordering initLayout changes which page
     * each tab opens.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private String type;
    private String money_type;//makeMoney 赚钱，spentMoney 省钱
    IntentFilter filter;//前往和评价页面跳转传值的
    BroadcastReceiver receiver;//前往和评价页面跳转传值的


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before getAllIntent and initview, because both look up views with
        // findViewById.
        setContentView(R.layout.activity_commodity_info);

        getAllIntent();
        initview();

        title.setText("商品简介");
        // The fragment list must be filled before the adapter is created and attached, since
        // getCount returns mFragments.size() when the pager sets up its pages.
        initLayout();
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }
        };
        // The adapter is attached before judgement runs, so setCurrentItem(1) has a page to move
        // to.
        commodity_pager.setAdapter(mAdapter);

        /**
         * 判断哪个Fragment
         */
        judgement();

        //前往按钮和评价模块跳转的Fragment
        receiver = new InnerRecevier();
        filter = new IntentFilter();
        filter.addAction("com.kw.goods_details");
        // The receiver is registered here and unregistered in onDestroy, so broadcasts reach the
        // activity only between those two calls.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销Brodecast
        unregisterReceiver(receiver);

    }

    protected void onResume() {
        super.onResume();
        // The Umeng page timing started here under "CommodityInfo" is ended in onPause under the
        // same page name.
        MobclickAgent.onPageStart("CommodityInfo");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommodityInfo");
        MobclickAgent.onPause(this);
    }

    /**
     * Reads the launch extras. id falls back to 0 when absent, and getInt without a default also
     * gives 0 for a missing goods_id. Both money_type branches set the same label text.
     */
    private void getAllIntent() {
        if (TextUtils.isEmpty(type)) {
            type = "0";
        } else {
            type = getIntent().getStringExtra("type");
        }
        commodity_method= (TextView) findViewById(R.id.commodity_method);

        money_type = getIntent().getStringExtra("money_type");

        id = getIntent().getExtras().getInt("id", 0);
        goods_id = getIntent().getExtras().getInt("goods_id");
        if (money_type.equals("makeMoney")) {
            commodity_method.setText("商品简介");
        } else if (money_type.equals("spentMoney")) {
            commodity_method.setText("商品简介");
        }

    }

    /**
     * Only id 2 changes the start: it applies the same highlight as the details tab and moves the
     * pager to page 1. Any other id leaves the pager on page 0.
     */
    private void judgement() {

//        arg0: 0是商品简介，1是详细信息，2是权限不足，3是商品评价
        if (id == 2) {
            title.setText("商品详情");
            commodity_details.setTextColor(commodity_details.getResources().getColor(R.color.login_bg));
            commodity_method.setTextColor(commodity_method.getResources().getColor(R.color.press));
            iv_commodity_details.setVisibility(View.VISIBLE);
            iv_commodity_method.setVisibility(View.INVISIBLE);
            commodity_pager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        // resetColor runs before the switch, so every case starts from the introduction label in
        // login_bg with all indicator images hidden, and then adjusts from there.
        resetColor();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_commodity_method:
                title.setText("商品简介");
                commodity_method.setTextColor(commodity_method.getResources().getColor(R.color.login_bg));
                iv_commodity_method.setVisibility(View.VISIBLE);
                commodity_pager.setCurrentItem(0);
                break;
            case R.id.rl_commodity_details:
                title.setText("商品详情");
                commodity_details.setTextColor(commodity_details.getResources().getColor(R.color.login_bg));
                // The introduction label goes back to press here, because resetColor left it in
                // the highlight colour.
                commodity_method.setTextColor(commodity_method.getResources().getColor(R.color.press));
                iv_commodity_details.setVisibility(View.VISIBLE);
                iv_commodity_method.setVisibility(View.INVISIBLE);
                commodity_pager.setCurrentItem(1);
                break;
            case R.id.rl_commodity_assess:
                title.setText("商品评价");
                commodity_assess.setTextColor(commodity_assess.getResources().getColor(R.color.login_bg));
                commodity_method.setTextColor(commodity_method.getResources().getColor(R.color.press));
                iv_commodity_assess.setVisibility(View.VISIBLE);
                iv_commodity_method.setVisibility(View.INVISIBLE);
                // Reviews sit at index 3, not 2; index 2 holds the permission page, which none of
                // the tabs selects.
                commodity_pager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Puts the tabs in their base state: introduction text in login_bg, the other two labels in
     * press, and all three indicator images hidden. Callers then highlight one tab.
     */
    public void resetColor() {

        commodity_method.setTextColor(commodity_method.getResources().getColor(R.color.login_bg));
        commodity_details.setTextColor(commodity_details.getResources().getColor(R.color.press));
        commodity_assess.setTextColor(commodity_assess.getResources().getColor(R.color.press));
        iv_commodity_method.setVisibility(View.INVISIBLE);
        iv_commodity_details.setVisibility(View.INVISIBLE);
        iv_commodity_assess.setVisibility(View.INVISIBLE);
    }

    /**
     * 绑定控件
     */
    private void initview() {
        // title is bound to the share_text view; the commodity_method label is bound earlier, in
        // getAllIntent, not here.
        back = (RelativeLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.share_text);
        commodity_pager = (ViewPagerNoSrocllable) findViewById(R.id.commodity_pager);//控制ViewPager禁止滑动
        commodity_details = (TextView) findViewById(R.id.commodity_details);//商品详情
        commodity_assess = (TextView) findViewById(R.id.commodity_assess);//商品评价
        rl_commodity_method= (RelativeLayout) findViewById(R.id.rl_commodity_method);
        rl_commodity_details = (RelativeLayout) findViewById(R.id.rl_commodity_details);//商品详情按钮
        rl_commodity_assess = (RelativeLayout) findViewById(R.id.rl_commodity_assess);//商品评价按钮
        iv_commodity_method= (ImageView) findViewById(R.id.iv_commodity_method);
        iv_commodity_details = (ImageView) findViewById(R.id.iv_commodity_details);//商品详情下面的图片
        iv_commodity_assess = (ImageView) findViewById(R.id.iv_commodity_assess);//商品评价下面的图片

        // The activity itself handles clicks on the back button and the three tabs, through
        // onClick.
        back.setOnClickListener(this);
        rl_commodity_method.setOnClickListener(this);
        rl_commodity_details.setOnClickListener(this);
        rl_commodity_assess.setOnClickListener(this);
    }

    /**
     * Adds the four pages; f4 is added before f3 so the permission page is index 2 and reviews
     * index 3.
     */
    public void initLayout() {
        IntroduceFragment f1 = new IntroduceFragment();//商品简介
        DetailsFragment f2 = new DetailsFragment();//商品详情
        FragmentGone f4 = new FragmentGone();//权限不足
        AssessFragment f3 = new AssessFragment();//商品评价

        mFragments.add(f1);
        mFragments.add(f2);
        mFragments.add(f4);
        mFragments.add(f3);
    }






    /**
     * 内部类接收广播的
     */
    private class InnerRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Moves the screen to the details page with the same text colours and indicator
            // changes as the details tab in onClick.
            if (intent.getAction().equals("com.kw.goods_details")) {
                title.setText("商品详情");
                commodity_details.setTextColor(commodity_details.getResources().getColor(R.color.login_bg));
                commodity_method.setTextColor(commodity_method.getResources().getColor(R.color.press));
                iv_commodity_details.setVisibility(View.VISIBLE);
                iv_commodity_method.setVisibility(View.INVISIBLE);
                commodity_pager.setCurrentItem(1);
            }
        }
    }
}
