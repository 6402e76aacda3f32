/*
 * Shows two fragment pages in a ViewPager under a pair of tabs, and keeps the tab styling in step
 * with the visible page. onCreate looks up the views, fills the fragment list, then sets a
 * FragmentPagerAdapter over it along with a page-change listener that restyles the tabs through
 * resetColor. Taps on a tab's label or container only move the pager, so tapping and swiping share
 * the same styling path. A tap on home_rl_address finishes the activity.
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
import com.zaldadex.yb.homepage.openStore.fragment.FragmentStore_brand;
import com.zaldadex.yb.homepage.openStore.fragment.FragmentStore_classifty;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通版商品清单
 */
public class OpenStore extends BaseActivity {

    /**
     * The index is the pager position: FragmentStore_classifty is at 0 and FragmentStore_brand is
     * at 1, matching the tab cases in onClick and onPageSelected.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;

    private RelativeLayout custom_all;
    private RelativeLayout custom_default;
    private RelativeLayout home_rl_address;

    private ViewPager customer_pager;
    private TextView all, moren;

    private ImageView custom_iv_all, custom_iv_default;
    /**
     * Arrow images for the two tabs. Unlike the marker images, they switch between sanjiao_hei and
     * sanjiao_hong1 to show which tab is selected.
     */
    private ImageView store_iv1, store_iv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_store);

        // Views and pages must exist before setAdapter, since the adapter reads mFragments for its
        // count and the listener uses the view fields.
        initview();
        initLayout();

        // 页面适配器
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Returns the same prebuilt instance for each position; with two entries, only 0
                // and 1 are asked for.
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
                        // resetColor puts both arrows back to sanjiao_hei and hides both markers,
                        // so each case only sets its own tab. For example, selecting page 1 ends
                        // with moren in login_bg, all in press, store_iv2 on sanjiao_hong1,
                        // store_iv1 on sanjiao_hei and only custom_iv_default visible.
                        resetColor();
                        switch (arg0) {
                            case 0:

                                all.setTextColor(all.getResources().getColor(
                                        R.color.login_bg));
                                custom_iv_all.setVisibility(View.VISIBLE);

                                store_iv1
                                        .setBackgroundResource(R.mipmap.sanjiao_hong1);
                                break;

                            case 1:

                                moren.setTextColor(moren.getResources()
                                        .getColor(R.color.login_bg));
                                // The base state from resetColor colors all with login_bg, so page
                                // 1 has to dim it again.
                                all.setTextColor(all.getResources().getColor(
                                        R.color.press));
                                store_iv2
                                        .setBackgroundResource(R.mipmap.sanjiao_hong1);

                                custom_iv_default.setVisibility(View.VISIBLE);
                                custom_iv_all.setVisibility(View.INVISIBLE);
                                store_iv1
                                        .setBackgroundResource(R.mipmap.sanjiao_hei);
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

    public void resetColor() {
        // Base state: all is in login_bg, moren is in press, both arrows are sanjiao_hei and both
        // markers are hidden. Page 0 only adds its own marker and arrow on top of this.
        all.setTextColor(all.getResources().getColor(R.color.login_bg));
        moren.setTextColor(moren.getResources().getColor(R.color.press));

        store_iv1.setBackgroundResource(R.mipmap.sanjiao_hei);
        store_iv2.setBackgroundResource(R.mipmap.sanjiao_hei);
        custom_iv_all.setVisibility(View.INVISIBLE);
        custom_iv_default.setVisibility(View.INVISIBLE);

    }

    /**
     * 初始化View
     */
    private void initview() {
        home_rl_address = (RelativeLayout) findViewById(R.id.home_rl_address);
        // Not a tab; onClick finishes the activity for this id.
        home_rl_address.setOnClickListener(this);

        custom_all = (RelativeLayout) findViewById(R.id.custom_all);
        custom_default = (RelativeLayout) findViewById(R.id.custom_default);

        customer_pager = (ViewPager) findViewById(R.id.customer_pager);

        all = (TextView) findViewById(R.id.all);
        moren = (TextView) findViewById(R.id.moren);

        custom_iv_all = (ImageView) findViewById(R.id.custom_iv_all);
        custom_iv_default = (ImageView) findViewById(R.id.custom_iv_default);
        store_iv1 = (ImageView) findViewById(R.id.store_iv1);
        store_iv2 = (ImageView) findViewById(R.id.store_iv2);

        // 点击事件
        all.setOnClickListener(this);
        moren.setOnClickListener(this);
        // The containers are wired as well as the labels, so a tap anywhere in a tab reaches
        // onClick, which folds each label and container pair into one case.
        custom_all.setOnClickListener(this);
        custom_default.setOnClickListener(this);

    }

    /**
     * 初始化两个界面
     */
    public void initLayout() {
        // Adding order fixes the pages: classification at 0, brand at 1.
        FragmentStore_classifty fc = new FragmentStore_classifty();
        FragmentStore_brand fb = new FragmentStore_brand();

        mFragments.add(fc);
        mFragments.add(fb);

    }

    @Override
    public void onClick(View v) {
        // Maps a tapped id to a pager position. Styling follows in onPageSelected only when the
        // position changes, so tapping the current tab does nothing visible.
        switch (v.getId()) {
            case R.id.all:
            case R.id.custom_all:
                customer_pager.setCurrentItem(0);
                break;

            case R.id.moren:
            case R.id.custom_default:
                customer_pager.setCurrentItem(1);
                break;

            case R.id.home_rl_address:
                finish();
                break;

            default:
                break;

        }
    }

}
