/*
 * Shows three fragment pages in a ViewPager under a row of three tabs, and keeps the tabs' look in
 * step with whichever page is visible. onCreate first looks up the views and fills the fragment
 * list, then wraps that list in a FragmentPagerAdapter and installs a page-change listener. Taps
 * on a tab's label or its RelativeLayout only move the pager, and the listener then restyles every
 * tab through resetColor, so tapping and swiping share one styling path. A tap on home_rl_address
 * closes the activity.
 */
package com.zaldadex.yb.homepage.openStore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.homepage.openStore.fragment.Fragment_leiji;
import com.zaldadex.yb.homepage.openStore.fragment.Fragment_xiaoliang;
import com.zaldadex.yb.homepage.openStore.fragment.Fragment_zonghe;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品陈列
 */
public class CommodityShow extends BaseActivity {

    /**
     * The list index is the pager position, so the order here must match the 0, 1 and 2 cases in
     * onClick and in onPageSelected.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Built in onCreate after mFragments is filled; getItem and getCount only read that list,
     * which is not changed afterwards.
     */
    private FragmentPagerAdapter mAdapter;

    private RelativeLayout custom_all;// 综合
    private RelativeLayout custom_default;// 默认
    private RelativeLayout fanyuong;//返佣

    private RelativeLayout home_rl_address;

    private ViewPager customer_pager;

    /**
     * After a page change the selected tab's label is in login_bg and the other labels are in
     * press.
     */
    private TextView all, moren, tv_fangyong;// 综合,默认,返佣
    /**
     * resetColor hides all three, and each page case shows only its own, so at most one is visible
     * after a page change.
     */
    private ImageView custom_iv_all, custom_iv_default, fangyong_iv;// 综合,默认,返佣
    /**
     * resetColor sets both to sanjiao_hei, and nothing else on this screen changes them.
     */
    private ImageView store_iv1, store_iv2; // 下方箭头
    private ImageView sandian;// 三点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initview, because findViewById only finds views once the layout is set.
        setContentView(R.layout.activity_commodity_show);

        // Both calls must run before setAdapter: the adapter's count comes from mFragments, and
        // the listener and resetColor use the fields that initview fills.
        initview();
        initLayout();

        // 页面适配器
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Positions run from 0 to getCount() minus one, so this lookup stays inside the
                // list.
                return mFragments.get(position);

            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

        };

        customer_pager.setAdapter(mAdapter);
        customer_pager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    private int currentIndex;
                    @Override
                    public void onPageSelected(int arg0) {

                        // Resets every tab first, so each case only highlights its own tab. For
                        // example, moving to page 2 resets, then sets tv_fangyong to login_bg,
                        // sets all back to press and shows only fangyong_iv.
                        resetColor();
                        switch (arg0) {
                            case 0:
                                all.setTextColor(all.getResources().getColor(
                                        R.color.login_bg));
                                custom_iv_all.setVisibility(View.VISIBLE);
                                break;

                            case 1:
                                moren.setTextColor(moren.getResources()
                                        .getColor(R.color.login_bg));
                                // resetColor leaves all in login_bg, so pages 1 and 2 must turn it
                                // back to press themselves.
                                all.setTextColor(all.getResources().getColor(
                                        R.color.press));
                                custom_iv_default.setVisibility(View.VISIBLE);
                                custom_iv_all.setVisibility(View.INVISIBLE);
                                break;

                            case 2:
                                tv_fangyong.setTextColor(tv_fangyong
                                        .getResources().getColor(R.color.login_bg));
                                all.setTextColor(all.getResources().getColor(
                                        R.color.press));
                                fangyong_iv.setVisibility(View.VISIBLE);
                                custom_iv_all.setVisibility(View.INVISIBLE);
                                break;
                            default:
                                all.setTextColor(all.getResources().getColor(
                                        R.color.login_bg));

                                break;
                        }
                        currentIndex = arg0;
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });

    }

    /**
     * 恢复默认颜色
     */
    public void resetColor() {
        // The base state highlights all rather than no tab, which is why page 0 only has to show
        // its marker while pages 1 and 2 recolor all.
        all.setTextColor(all.getResources().getColor(R.color.login_bg));
        moren.setTextColor(moren.getResources().getColor(R.color.press));
        tv_fangyong.setTextColor(tv_fangyong.getResources().getColor(R.color.press));

        store_iv1.setBackgroundResource(R.mipmap.sanjiao_hei);
        store_iv2.setBackgroundResource(R.mipmap.sanjiao_hei);

        custom_iv_all.setVisibility(View.INVISIBLE);
        custom_iv_default.setVisibility(View.INVISIBLE);
        fangyong_iv.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化View
     */
    private void initview() {
        sandian = (ImageView) findViewById(R.id.sandian);
        sandian.setBackgroundResource(R.mipmap.more_black);
        home_rl_address = (RelativeLayout) findViewById(R.id.home_rl_address);
        // home_rl_address is not part of the tab set; onClick finishes the activity for this id.
        home_rl_address.setOnClickListener(this);

        custom_all = (RelativeLayout) findViewById(R.id.custom_all);
        custom_default = (RelativeLayout) findViewById(R.id.custom_default);
        fanyuong = (RelativeLayout) findViewById(R.id.fanyuong);

        customer_pager = (ViewPager) findViewById(R.id.customer_pager);

        all = (TextView) findViewById(R.id.all);
        moren = (TextView) findViewById(R.id.moren);
        tv_fangyong = (TextView) findViewById(R.id.tv_fangyong);
        custom_iv_all = (ImageView) findViewById(R.id.custom_iv_all);
        custom_iv_default = (ImageView) findViewById(R.id.custom_iv_default);
        fangyong_iv = (ImageView) findViewById(R.id.fangyong_iv);
        store_iv1 = (ImageView) findViewById(R.id.store_iv1);
        store_iv2 = (ImageView) findViewById(R.id.store_iv2);

        // 点击事件
        all.setOnClickListener(this);
        // Each label changes the page as the RelativeLayout of its tab does.
        moren.setOnClickListener(this);
        tv_fangyong.setOnClickListener(this);
        // The RelativeLayouts are wired as well, so a tap anywhere inside a tab reaches onClick.
        custom_all.setOnClickListener(this);
        custom_default.setOnClickListener(this);
        fanyuong.setOnClickListener(this);

    }

    /**
     * 初始化三个界面
     */
    public void initLayout() {
        // Creation order sets the page order: zonghe at 0, xiaoliang at 1, leiji at 2.
        Fragment_zonghe zonghe = new Fragment_zonghe();
        Fragment_xiaoliang xiaoliang = new Fragment_xiaoliang();
        Fragment_leiji leiji = new Fragment_leiji();

        mFragments.add(zonghe);
        mFragments.add(xiaoliang);
        mFragments.add(leiji);

    }

    @Override
    public void onClick(View v) {
        // Only the pager position is set here. When the position actually changes, the listener's
        // onPageSelected does all of the tab styling, so no colors are touched in this method.
        switch (v.getId()) {
            case R.id.all:
            case R.id.custom_all://综合排序
                customer_pager.setCurrentItem(0);
                break;

            case R.id.moren:
            case R.id.custom_default://默认排序
                customer_pager.setCurrentItem(1);
                break;

            case R.id.tv_fangyong:
            case R.id.fanyuong://返佣排序
                customer_pager.setCurrentItem(2);
                break;


            case R.id.home_rl_address:
                // Closes this screen, and its pager and fragments go with it.
                finish();
                break;

            default:
                break;

        }
    }

}
