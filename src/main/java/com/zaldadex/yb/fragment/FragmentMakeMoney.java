/*
 * Builds the make-money tab. Five page fragments and five titles are handed to Tab_Adapter on the
 * child FragmentManager, and the TabLayout is tied to the same pager. Using the child manager
 * keeps the pages nested under this tab rather than under the activity.
 */
package com.zaldadex.yb.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.Tab_Adapter;
import com.zaldadex.yb.makeMoney.fragment.FragmentConsulant;
import com.zaldadex.yb.makeMoney.fragment.FragmentTeacher;
import com.zaldadex.yb.makeMoney.fragment.FragmentWoker;
import com.zaldadex.yb.makeMoney.fragment.FragmentZhaoshang;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MainActivity 的标签页：赚钱。五个发帖频道各占一页
 */
public class FragmentMakeMoney extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_make_money, container, false);
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new FragmentTuijian());
        fragments.add(new FragmentConsulant());
        fragments.add(new FragmentTeacher());
        fragments.add(new FragmentWoker());
        fragments.add(new FragmentZhaoshang());
        // Tab_Adapter receives the fragments and titles as two separate lists, so adding or moving
        // a page means changing both lists in the same place to keep them the same length and
        // order.
        List<String> titles = Arrays.asList("推荐", "顾问", "创业导师", "师傅", "招商");
        ViewPager pager = (ViewPager) view.findViewById(R.id.make_money_pager);
        pager.setAdapter(new Tab_Adapter(getChildFragmentManager(), fragments, titles));
        ((TabLayout) view.findViewById(R.id.make_money_tabs)).setupWithViewPager(pager);
        return view;
    }
}
