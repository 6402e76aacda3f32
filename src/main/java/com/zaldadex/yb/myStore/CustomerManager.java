/*
 * Shows a two-page swipeable screen of customer lists, with a header of two tabs above a
 * ViewPager. onCreate inflates the layout, binds the views and fills mFragments. It then wraps
 * that list in an adapter and attaches a page listener, so the list must be filled before the
 * adapter is set. Tapping a tab moves the pager through onClick. Every page change, by tap or by
 * swipe, runs resetColor and then restyles the tab for the new position.
 */
package com.zaldadex.yb.myStore;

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
import com.zaldadex.yb.myStore.fragment.FragmentCustem_all;
import com.zaldadex.yb.myStore.fragment.FragmentCustom_default;

import java.util.ArrayList;
import java.util.List;

public class CustomerManager extends BaseActivity {

    private RelativeLayout home_rl_address;
    private RelativeLayout custom_all;
    private RelativeLayout custom_default;
    private ViewPager customer_pager;

    private ImageView store_iv1;
    private ImageView custom_iv_all;
    private ImageView store_iv2;
    private ImageView custom_iv_default;

    private TextView all;
    private TextView moren;
    private FragmentPagerAdapter mAdapter;
    /**
     * Holds the pager's pages: index 0 is the all-customers fragment and index 1 the default one,
     * in the order initLayout adds them.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_manager);

        initview();
        initLayout();
        // The adapter reads mFragments directly, so getCount is 2 after initLayout and each
        // position returns the same fragment instance for the life of the activity.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        customer_pager.setAdapter(mAdapter);
        customer_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int currentIndex;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Starts from a known neutral state so each case only has to mark its own tab; for
                // example, moving from page 1 back to 0 clears store_iv2's red arrow and
                // custom_iv_default here.
                resetColor();


                switch (position) {
                    case 0:
                        all.setTextColor(all.getResources().getColor(R.color.login_bg));
                        custom_iv_all.setVisibility(View.VISIBLE);
                        store_iv1.setBackgroundResource(R.mipmap.sanjiao_hong1);
                        break;

                    // Some of these calls set what resetColor already set, such as hiding
                    // custom_iv_all and giving store_iv1 the black arrow. The net effect is the
                    // second tab highlighted and the first tab's text in the press colour.
                    case 1:
                        moren.setTextColor(moren.getResources().getColor(R.color.login_bg));
                        all.setTextColor(all.getResources().getColor(R.color.press));
                        store_iv2.setBackgroundResource(R.mipmap.sanjiao_hong1);
                        custom_iv_default.setVisibility(View.VISIBLE);
                        custom_iv_all.setVisibility(View.INVISIBLE);
                        store_iv1.setBackgroundResource(R.mipmap.sanjiao_hei);
                        break;

                    // Only positions 0 and 1 exist while mFragments holds two pages, so the pager
                    // as built here does not select this branch.
                    default:

                        all.setTextColor(all.getResources().getColor(R.color.login_bg));
                        break;


                }

                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 重置图片颜色和状态
     */
    public void resetColor() {
        // Puts both tabs in their unselected look: all text in login_bg, moren text in press, both
        // arrows black and both indicator images hidden.
        all.setTextColor(all.getResources().getColor(R.color.login_bg));
        moren.setTextColor(moren.getResources().getColor(R.color.press));
        store_iv1.setBackgroundResource(R.mipmap.sanjiao_hei);
        store_iv2.setBackgroundResource(R.mipmap.sanjiao_hei);
        custom_iv_all.setVisibility(View.INVISIBLE);
        custom_iv_default.setVisibility(View.INVISIBLE);

    }

    private void initview() {
        home_rl_address = (RelativeLayout) findViewById(R.id.home_rl_address);
        // The activity itself is the click listener, so every view registered in this method
        // reports to onClick below.
        home_rl_address.setOnClickListener(this);
        custom_all = (RelativeLayout) findViewById(R.id.custom_all);
        custom_default  = (RelativeLayout) findViewById(R.id.custom_default);
        customer_pager = (ViewPager) findViewById(R.id.customer_pager);
        all = (TextView) findViewById(R.id.all);
        moren = (TextView) findViewById(R.id.moren);
        custom_iv_all = (ImageView) findViewById(R.id.custom_iv_all);
        custom_iv_default  = (ImageView) findViewById(R.id.custom_iv_default);
        store_iv1 = (ImageView) findViewById(R.id.store_iv1);
        store_iv2 = (ImageView) findViewById(R.id.store_iv2);
        // all and moren are registered too, but onClick has no case for their ids, so a tap on
        // them falls to default and does nothing there.
        all.setOnClickListener(this);
        moren.setOnClickListener(this);
        custom_all.setOnClickListener(this);
        custom_default.setOnClickListener(this);
    }

    public void initLayout() {
        FragmentCustem_all fragmentCustem_all = new FragmentCustem_all();
        FragmentCustom_default fragmentCustom_default = new FragmentCustom_default();
        mFragments.add(fragmentCustem_all);
        mFragments.add(fragmentCustom_default);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back area closes this screen, and the two tab layouts select page 0 or 1; the
            // page listener then restyles the header.
            case R.id.home_rl_address:
                finish();
                break;
            case R.id.custom_all:
                customer_pager.setCurrentItem(0);
                break;
            case R.id.custom_default:
                customer_pager.setCurrentItem(1);
                break;
            default:
                break;

        }

    }
}
