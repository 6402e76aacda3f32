/*
 * Builds three fragments and three tab titles in matching order and hands both to Tab_Adapter. It
 * then links the TabLayout to the pager, so tapping a tab switches pages.
 */
package com.zaldadex.yb.myCollection;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.Tab_Adapter;
import com.zaldadex.yb.baise.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的收藏：收藏的商品、帖子和店铺各占一页
 */
public class MyCollection extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        setTitle("我的收藏");
        findViewById(R.id.back).setOnClickListener(this);
        // Titles are matched to fragments by index, so a new page needs a new title at the same
        // position.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new FragmentCommodity());
        fragments.add(new FragmentNote());
        fragments.add(new FragmentStore());
        ViewPager pager = (ViewPager) findViewById(R.id.collection_pager);
        pager.setAdapter(new Tab_Adapter(getSupportFragmentManager(), fragments,
                Arrays.asList("收藏的商品", "收藏的帖子", "收藏的店铺")));
        ((TabLayout) findViewById(R.id.collection_tabs)).setupWithViewPager(pager);
    }

    /**
     * Any click closes the screen. Back is the only view given this listener here.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
