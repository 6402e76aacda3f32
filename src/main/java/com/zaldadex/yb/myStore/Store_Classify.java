/*
 * Shows one shop's goods in four sort orders as tabs over a swipeable ViewPager. initview builds
 * four fragments and four titles in matching order and hands both to Tab_Adapter. It then links
 * the TabLayout to the pager so that tabs and pages move together. The back view is the only click
 * handled, and it finishes the screen.
 */
package com.zaldadex.yb.myStore;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.Tab_Adapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.myStore.fragment.FragmentClassify1;
import com.zaldadex.yb.myStore.fragment.FragmentClassify2;
import com.zaldadex.yb.myStore.fragment.FragmentClassify3;
import com.zaldadex.yb.myStore.fragment.FragmentClassify4;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝贝分类：一个店铺的商品按 推荐、销量、新品、价格 四种排序。
 * MyStore 传入 int 型的 "shop_id"，四个页面从本界面的 intent 里读取它。
 */
public class Store_Classify extends BaseActivity {

    private RelativeLayout back;
    private TabLayout tab_classify;
    private ViewPager classify_pager;
    private List<Fragment> list_fragment;
    private List<String> list_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_classify);
        setTitle("宝贝分类");
        initview();
    }

    private void initview() {
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tab_classify = (TabLayout) findViewById(R.id.tab_classify);
        classify_pager = (ViewPager) findViewById(R.id.classify_pager);

        // The fragment list and the title list must keep the same size and order, because entry i
        // of each forms one tab.
        list_fragment = new ArrayList<Fragment>();
        list_fragment.add(new FragmentClassify1());//推荐
        list_fragment.add(new FragmentClassify2());//销量
        list_fragment.add(new FragmentClassify3());//新品
        list_fragment.add(new FragmentClassify4());//价格
        list_title = new ArrayList<String>();
        list_title.add("推荐");
        list_title.add("销量");
        list_title.add("新品");
        list_title.add("价格");

        // The adapter is set before setupWithViewPager so the TabLayout finds the page titles when
        // it builds its tabs.
        classify_pager.setAdapter(new Tab_Adapter(getSupportFragmentManager(), list_fragment, list_title));
        // 标签按适配器的页标题生成，和 ViewPager 同步
        tab_classify.setupWithViewPager(classify_pager);
    }

    @Override
    public void onClick(View v) {
        // Only the back view registers this listener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
