/*
 * Runs the first-launch guide. Two inflated layouts are paged in a ViewPager, and the page
 * listener swaps the skip button for the enter button on the last page and moves the radio
 * indicator. Either button stores the FIRST_IN flag, opens the login screen and closes this one.
 * The inner adapter serves the prebuilt views kept in viewlist, so initActivity must fill viewlist
 * before the adapter is set.
 */
package com.zaldadex.yb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.utils.UmengEventUtil;

import java.util.ArrayList;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewpager;
    private ArrayList<View> viewlist;
    /**
     * Page order follows this array; onPageSelected treats index 1 as the last page, so adding a
     * layout means updating those checks.
     */
    private Integer[] pages = {R.layout.welcome1, R.layout.welcome2};
    private LinearLayout manager;
    private TextView start;
    private TextView start_into;
    private RadioGroup group;
    private Preference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        viewpager = (ViewPager) findViewById(R.id.welcome_viewpager);
        manager = (LinearLayout) findViewById(R.id.manager);

        start = (TextView) findViewById(R.id.start);
        start_into = (TextView) findViewById(R.id.start_into);
        start_into.setOnClickListener(this);
        group = (RadioGroup) findViewById(R.id.radio_group);
        preference = new Preference(this);
        start.setOnClickListener(this);
        manager.setVisibility(View.VISIBLE);
        // Runs after the views and preference are bound, because the page listener and click
        // handlers use start, start_into and group.
        initActivity();
    }

    /**
     * 初始化首次到APP的引导页面
     */
    private void initActivity() {
        start.setOnClickListener(this);
        start_into.setOnClickListener(this);

        viewlist = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < pages.length; i++) {
            // Inflated with no parent, so the layout's own root params are dropped and full-size
            // params are set on the next lines; -1 is MATCH_PARENT for both width and height.
            View view = inflater.inflate(pages[i], null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            view.setLayoutParams(params);

            viewlist.add(view);
        }

        WelPageAdapter adapter = new WelPageAdapter();
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
            }

            // Not called for the page shown first, so the starting button and indicator state
            // comes from the layout.
            @Override
            public void onPageSelected(int index) {
                if (index == 1) {
                    start.setText("");
                    start.setVisibility(View.GONE);
                    start_into.setVisibility(View.VISIBLE);
                } else {
                    start.setText("跳过");
                    start.setVisibility(View.VISIBLE);
                    start_into.setVisibility(View.GONE);
                }
                // Indexes other than 0 and 1 leave the radio indicator unchanged.
                switch (index) {
                    case 0:
                        group.check(R.id.wel1);
                        break;
                    case 1:
                        group.check(R.id.wel2);

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int index) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View view) {// 点击这两个按钮的时候是进入到登录页面的
        // Both buttons land here, so skip and enter behave the same: the flag is stored before the
        // login screen opens, and finish keeps back from returning to the guide.
        UmengEventUtil.toInstallClick(this);
        preference.putBoolean("FIRST_IN", true);
        Intent intent = new Intent(WelcomeActivity.this, LoginAcitvity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The page key object is the view itself, which is why isViewFromObject compares by identity;
     * views live for the whole activity and are only attached and detached.
     */
    private class WelPageAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return viewlist.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewlist.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // PagerAdapter's default reports POSITION_UNCHANGED, so pages are not reloaded on
            // notifyDataSetChanged.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so destroyItem must detach it before the pager asks
            // for the same position again.
            container.addView(viewlist.get(position));
            return viewlist.get(position);
        }
    }
}
