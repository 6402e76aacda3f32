/*
 * Seller order management screen with five fixed tabs over a ViewPagerNoSrocllable. onCreate
 * builds the page list from pages(), inflates layoutId(), collects five tab TextViews and five
 * underline ImageViews, labels the tabs from names(), and gives the pager a FragmentPagerAdapter
 * over that list. select() keeps the tab colours, the underlines and the current page in step.
 * pages(), names(), layoutId() and pagerId() are protected hooks, so a subclass can swap them, but
 * its pages and names must line up index by index with the five tab views.
 */
package com.zaldadex.yb.myStore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.myStore.fragment.FragmentOrder_ChuLi;
import com.zaldadex.yb.myStore.fragment.FragmentOrder_fukuan;
import com.zaldadex.yb.myStore.fragment.FragmentOrder_guanbi;
import com.zaldadex.yb.myStore.fragment.FragmentOrder_tuikuan;
import com.zaldadex.yb.myStore.fragment.FragmentOrder_wancheng;
import com.zaldadex.yb.view.ViewPagerNoSrocllable;

import java.util.Arrays;
import java.util.List;

/**
 * 订单管理（StoreManager 打开）：卖家订单按状态分五页，同 Order_manager 的标签 + ViewPager，用它的布局
 */
public class OrderManager extends BaseActivity {
    private TextView[] tabs;
    private ImageView[] lines;
    private ViewPagerNoSrocllable order_pager;
    /**
     * Built once in onCreate; the adapter reads this same list for both count and items.
     */
    private List<Fragment> mFragments;

    /** 页的顺序即标签的顺序：待处理、待付款、退款、完成、关闭 */
    protected List<Fragment> pages() {
        return Arrays.<Fragment>asList(new FragmentOrder_ChuLi(), new FragmentOrder_fukuan(),
                new FragmentOrder_tuikuan(), new FragmentOrder_wancheng(), new FragmentOrder_guanbi());
    }

    protected String[] names() {
        return new String[]{"待处理", "待付款", "退款", "完成", "关闭"};
    }

    protected int layoutId() {
        return R.layout.activity_order_manager2;
    }

    protected int pagerId() {
        return R.id.order_pager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the adapter is created, because getCount and getItem read mFragments
        // directly.
        mFragments = pages();
        setContentView(layoutId());
        setTitle("订单管理");
        findViewById(R.id.back).setOnClickListener(this);
        // Array order must match names() and pages(): tab i shows names()[i] and opens page i.
        // names() needs at least five entries, or the loop below throws.
        tabs = new TextView[]{(TextView) findViewById(R.id.make_tuijian), (TextView) findViewById(R.id.make_service),
                (TextView) findViewById(R.id.tv3), (TextView) findViewById(R.id.make_shuohuo),
                (TextView) findViewById(R.id.make_train)};
        lines = new ImageView[]{(ImageView) findViewById(R.id.iv_tuijian), (ImageView) findViewById(R.id.iv_service),
                (ImageView) findViewById(R.id.iv3), (ImageView) findViewById(R.id.iv_shuohuo),
                (ImageView) findViewById(R.id.iv_train)};
        String[] names = names();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setText(names[i]);
            tabs[i].setOnClickListener(this);
        }
        order_pager = (ViewPagerNoSrocllable) findViewById(pagerId());
        // getItem is only asked for a page the FragmentManager does not hold yet, and it returns
        // the same instance kept in mFragments.
        order_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        });
        // Starts on the first tab so the colours, underline and page agree from the start.
        select(0);
    }

    /**
     * 点亮第 page 个标签，其余变灰，翻到那一页
     */
    private void select(int page) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == page ? R.color.login_bg : R.color.press));
            lines[i].setVisibility(i == page ? View.VISIBLE : View.INVISIBLE);
        }
        order_pager.setCurrentItem(page);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else {
            // Only back and the five tabs have this listener, so indexOf, which compares views by
            // identity, always finds an index from 0 to 4.
            select(Arrays.asList(tabs).indexOf(v));
        }
    }
}
