/*
 * Hosts five religion category pages behind a TabLayout and a ViewPagerNoSrocllable, with a top
 * bar whose address area closes the screen. onCreate first builds the views, fragments, titles and
 * Tab_Adapter in initview. It then publishes the running activity in the static instance field and
 * may replace the static city_data from the launching intent. onDestroy clears instance only when
 * it still points to this activity.
 */
package com.zaldadex.yb.homepage.religion;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.Tab_Adapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.homepage.religion.fragment.FragmentBuddhist;
import com.zaldadex.yb.homepage.religion.fragment.FragmentCatholicism;
import com.zaldadex.yb.homepage.religion.fragment.FragmentChristianism;
import com.zaldadex.yb.homepage.religion.fragment.FragmentIslam;
import com.zaldadex.yb.homepage.religion.fragment.FragmentTaoism;
import com.zaldadex.yb.view.ViewPagerNoSrocllable;

import java.util.ArrayList;
import java.util.List;

/**
 * 宗教模块
 */
public class ReligionActivity extends BaseActivity {
    private TabLayout tab_FindFragment_title;
    private ViewPagerNoSrocllable pager;
    private FragmentPagerAdapter mAdapter;
    //存放Fragment
    private List<Fragment> list_fragment;
    //存放标题
    private List<String> list_title;
    //定义fragment
    private FragmentBuddhist f1;
    private FragmentTaoism f2;
    private FragmentCatholicism f3;
    private FragmentChristianism f4;
    private FragmentIslam f5;
    //城市名称
    public static String city_data = "切换";
    //顶部导航
    private RelativeLayout home_rl_address;
    private EditText et_search;
    /**
     * Set in onCreate after initview has run, and reset to null in onDestroy. Code that reads it
     * must handle null when no such activity is alive.
     */
    public static ReligionActivity instance=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_religion);
        initview();
        instance=this;
        //城市更新信息
        if (getIntent().getStringExtra("picked_city") != null) {
            city_data = getIntent().getStringExtra("picked_city");
        }
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older activity being destroyed late from wiping a reference
        // that a newer instance has already stored.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initview() {
        //顶部导航
        home_rl_address = (RelativeLayout) findViewById(R.id.home_rl_address);
        // The activity itself receives the click, which is handled in onClick below.
        home_rl_address.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint("搜索宗教");
        pager = (ViewPagerNoSrocllable) findViewById(R.id.pager);
        tab_FindFragment_title = (TabLayout) findViewById(R.id.tab_FindFragment_title);
        //初始化各个fragment
        f1 = new FragmentBuddhist();
        f2 = new FragmentTaoism();
        f3 = new FragmentCatholicism();
        f4 = new FragmentChristianism();
        f5 = new FragmentIslam();
        //把这五个fragment按顺序添加到list_fragment集合中
        list_fragment = new ArrayList<>();
        list_fragment.add(f1);
        list_fragment.add(f2);
        list_fragment.add(f3);
        list_fragment.add(f4);
        list_fragment.add(f5);
        //初始化数据源
        list_title = new ArrayList<>();
        // Titles follow the same order as list_fragment, so for example index 2 pairs 天主教 with
        // FragmentCatholicism. Reordering one list without the other mismatches tabs and pages.
        list_title.add("佛教");
        list_title.add("道教");
        list_title.add("天主教");
        list_title.add("基督教");
        list_title.add("伊斯兰教");
        //按list_title中的标题添加tab
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(0)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(1)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(2)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(3)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(4)));
        /*
         * list_fragment 为管理fragment的集合
         * list_title 为标题的集合列表
         */
        mAdapter = new Tab_Adapter(this.getSupportFragmentManager(), list_fragment, list_title);
        // The adapter is in place before the tabs are linked to the pager below, after which
        // selecting a tab and changing the page stay in step.
        pager.setAdapter(mAdapter);
        /*
         * 将TabLayout和ViewPager关联起来
         */
        tab_FindFragment_title.setupWithViewPager(pager);
    }

    //给顶部导航添加点击事件
    @Override
    public void onClick(View v) {
        // Only the top bar's address area is handled, and it closes this screen. Any other view id
        // falls through with no effect.
        switch (v.getId()){
            case R.id.home_rl_address:
                finish();
                break;
        }
    }


}
