/*
 * Shows five detail pages in a ViewPagerNoSrocllable, switched by a custom bottom bar of five
 * entries that each pair a label with an indicator image. onCreate reads name and id from the
 * intent, finds the views and registers a broadcast receiver in initview, fills mFragments in
 * initLayout, then attaches an inline FragmentPagerAdapter and lets judge choose the start page. A
 * click passes through resetColor before the chosen entry is highlighted and the pager moves. A
 * broadcast with action com.kangwei selects the train entry, and the receiver is unregistered in
 * onDestroy.
 */
package com.zaldadex.yb.homepage.religion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.homepage.religion.fragment.FragmentReligionDetsils1;
import com.zaldadex.yb.homepage.religion.fragment.FragmentReligionDetsils2;
import com.zaldadex.yb.homepage.religion.fragment.FragmentReligionDetsils3;
import com.zaldadex.yb.homepage.religion.fragment.FragmentReligionDetsils4;
import com.zaldadex.yb.homepage.religion.fragment.FragmentReligionDetsils5;
import com.zaldadex.yb.view.ViewPagerNoSrocllable;

import java.util.ArrayList;
import java.util.List;

public class ReligionDetails extends BaseActivity {

    /**
     * Bottom bar entries. onClick maps tuijian to page 0, service to 1, rl3 to 2, rl_shuohuo to 3
     * and train to 4, so the visual order and the page index differ.
     */
    private RelativeLayout tuijian;
    private RelativeLayout service;
    private RelativeLayout train;
    private RelativeLayout rl_shuohuo;
    private RelativeLayout rl3;


    /**
     * Labels for the bottom entries; the colour login_bg marks the selected entry and press marks
     * the rest.
     */
    private TextView tv_tuijian;
    private TextView tv_service;
    private TextView tv_train;
    private TextView make_shuohuo;
    private TextView tv3;

    private ViewPagerNoSrocllable pager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Filled once by initLayout. The adapter returns these fragments by index, so their order
     * fixes which entry shows which page.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private TabLayout tab_FindFragment_title;
    //存放标题
    private List<String> list_title;
    //定义fragment
    private FragmentReligionDetsils1 f1;
    private FragmentReligionDetsils2 f2;
    private FragmentReligionDetsils3 f3;
    private FragmentReligionDetsils4 f4;
    private FragmentReligionDetsils5 f5;
    //顶部导航
    private RelativeLayout home_rl_address;
    private EditText et_search;

    /**
     * Indicator images, with only the selected entry's indicator meant to be VISIBLE.
     */
    private ImageView iv_tuijian;
    private ImageView iv_service;
    private ImageView iv_train;
    private ImageView iv_shuohuo;
    private ImageView iv3;
    private String name;
    /**
     * Read from the extra "id" with a default of 0 when absent; in judge only the value 4 changes
     * the start page.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_religion_details);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        Bundle extras = intent.getExtras();
        // getExtras() is called directly, so the code expects the launching intent to carry
        // extras.
        id = extras.getInt("id", 0);
        // initview must run first because judge and the adapter use pager and the labels it finds,
        // and initLayout must run before the adapter serves pages.
        initview();
        initLayout();
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Fixed at 5 to match the five fragments added in initLayout. If that list changes
                // size without this count, getItem either skips pages or throws
                // IndexOutOfBoundsException.
                return 5;
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }
        };
        pager.setAdapter(mAdapter);
        // Runs after setAdapter, since setCurrentItem needs the pages to exist to switch to one.
        judge();
    }

    /**
     * Chooses the start page from id. For example, id = 4 highlights the train entry, hides the
     * recommend indicator and shows page index 4; any other id leaves page 0 with recommend
     * highlighted.
     */
    private void judge() {
        if (id == 4) {
            //修改字体颜色和图标
            tv_train.setTextColor(tv_train.getResources().getColor(R.color.login_bg));
            tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
            //切换图标显示
            iv_train.setVisibility(View.VISIBLE);
            iv_tuijian.setVisibility(View.INVISIBLE);
            //切换到第5页
            pager.setCurrentItem(4);
        }

    }

    private void initview() {

        //注册广播
        receiver = new InnerRecevier();

        filter = new IntentFilter();
        filter.addAction("com.kangwei");

        // Registered here in onCreate and unregistered in onDestroy, so the receiver is active for
        // the whole life of the activity, including while it is in the background.
        registerReceiver(receiver, filter);

        pager = (ViewPagerNoSrocllable) findViewById(R.id.pager);
        tv_tuijian = (TextView) findViewById(R.id.make_tuijian);
        tv_service = (TextView) findViewById(R.id.make_service);
        tv_train = (TextView) findViewById(R.id.make_train);
        make_shuohuo = (TextView) findViewById(R.id.make_shuohuo);
        tv3 = (TextView) findViewById(R.id.tv3);


        iv_tuijian = (ImageView) findViewById(R.id.iv_tuijian);
        iv_service = (ImageView) findViewById(R.id.iv_service);
        iv_train = (ImageView) findViewById(R.id.iv_train);
        iv_shuohuo = (ImageView) findViewById(R.id.iv_shuohuo);
        iv3 = (ImageView) findViewById(R.id.iv3);


        tuijian = (RelativeLayout) findViewById(R.id.rl_make_tuijian);
        service = (RelativeLayout) findViewById(R.id.rl_make_service);
        train = (RelativeLayout) findViewById(R.id.rl_make_train);
        rl_shuohuo = (RelativeLayout) findViewById(R.id.rl_shuohuo);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);


        //给底部导航添加点击事件
        tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
        tuijian.setOnClickListener(this);
        service.setOnClickListener(this);
        train.setOnClickListener(this);
        rl_shuohuo.setOnClickListener(this);
        rl3.setOnClickListener(this);


        //顶部导航
        home_rl_address = (RelativeLayout) findViewById(R.id.home_rl_address);
        home_rl_address.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint("搜索宗教");
        tab_FindFragment_title = (TabLayout) findViewById(R.id.tab_FindFragment_title);

    }

    /**
     * Puts every label back to press and hides four indicators, but leaves tuijian in login_bg and
     * its indicator untouched. Each non-recommend branch in onClick therefore resets tuijian and
     * hides iv_tuijian itself.
     */
    public void resetColor() {

        tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
        tv_service.setTextColor(tv_service.getResources().getColor(R.color.press));
        tv_train.setTextColor(tv_train.getResources().getColor(R.color.press));
        make_shuohuo.setTextColor(make_shuohuo.getResources().getColor(R.color.press));
        tv3.setTextColor(tv3.getResources().getColor(R.color.press));


        iv_service.setVisibility(View.INVISIBLE);
        iv_train.setVisibility(View.INVISIBLE);
        iv_shuohuo.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);
    }

    /**
     * These locals hold the fragments, and mFragments keeps them in page order, Detsils1 at index
     * 0 through Detsils5 at index 4.
     */
    public void initLayout() {

        FragmentReligionDetsils1 f1 = new FragmentReligionDetsils1();
        FragmentReligionDetsils2 f2 = new FragmentReligionDetsils2();
        FragmentReligionDetsils3 f3 = new FragmentReligionDetsils3();
        FragmentReligionDetsils4 f4 = new FragmentReligionDetsils4();
        FragmentReligionDetsils5 f5 = new FragmentReligionDetsils5();
        mFragments.add(f1);
        mFragments.add(f2);
        mFragments.add(f3);
        mFragments.add(f4);
        mFragments.add(f5);

    }


    @Override
    public void onClick(View v) {

        // Runs for every click, including the top-bar one that only finishes the screen.
        resetColor();
        switch (v.getId()) {
            case R.id.rl_make_tuijian:
                //修改字体颜色和图标
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
                //切换图标显示
                iv_tuijian.setVisibility(View.VISIBLE);
                //切换到第1页
                pager.setCurrentItem(0);
                break;
            case R.id.rl_make_service:
                //修改字体颜色和图标
                tv_service.setTextColor(tv_service.getResources().getColor(R.color.login_bg));
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
                //切换图标显示
                iv_service.setVisibility(View.VISIBLE);
                iv_tuijian.setVisibility(View.INVISIBLE);
                //切换到第2页
                pager.setCurrentItem(1);
                break;
            // The train entry goes to the last page, index 4, matching what judge and the receiver
            // do.
            case R.id.rl_make_train:
                //修改字体颜色和图标
                tv_train.setTextColor(tv_train.getResources().getColor(R.color.login_bg));
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
                //切换图标显示
                iv_train.setVisibility(View.VISIBLE);
                iv_tuijian.setVisibility(View.INVISIBLE);
                //切换到第5页
                pager.setCurrentItem(4);
                break;
            // rl3 goes to page index 2, not to a page matching its place in the bar.
            case R.id.rl3:
                //修改字体颜色和图标
                tv3.setTextColor(tv3.getResources().getColor(R.color.login_bg));
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
                //切换图标显示
                iv3.setVisibility(View.VISIBLE);
                iv_tuijian.setVisibility(View.INVISIBLE);
                //切换到第3页
                pager.setCurrentItem(2);

                break;

            case R.id.home_rl_address:
                finish();
                break;
            // rl_shuohuo goes to page index 3.
            case R.id.rl_shuohuo:
                //修改字体颜色和图标
                make_shuohuo.setTextColor(make_shuohuo.getResources().getColor(R.color.login_bg));
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
                //切换图标显示
                iv_shuohuo.setVisibility(View.VISIBLE);
                iv_tuijian.setVisibility(View.INVISIBLE);
                //切换到第4页
                pager.setCurrentItem(3);

                break;

        }
    }

    /**
     * Both are assigned in initview; the receiver is also needed in onDestroy to unregister it.
     */
    IntentFilter filter;
    BroadcastReceiver receiver;

    //广播接收者内部类
    private class InnerRecevier extends BroadcastReceiver {
        //接收到广播后回调的方法
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() is compared below by calling equals on it, so this code expects the
            // broadcast to carry an action.
            String action = intent.getAction();
            // Only this action was added to the filter. Unlike onClick, resetColor is not called
            // first, so only the train and recommend entries change appearance.
            if (action.equals("com.kangwei")) {
                //修改字体颜色和图标
                tv_train.setTextColor(tv_train.getResources().getColor(R.color.login_bg));
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
                //切换图标显示
                iv_train.setVisibility(View.VISIBLE);
                iv_tuijian.setVisibility(View.INVISIBLE);
                //切换到第5页
                pager.setCurrentItem(4);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that initview registered, pairing each registration with one
        // removal.
        super.onDestroy();
        //当Activity销毁时就取消广播接收者
        unregisterReceiver(receiver);
    }
}
