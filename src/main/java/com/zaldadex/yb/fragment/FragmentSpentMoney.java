/*
 * Builds the spend-money tab. Six pages are handed with six titles to Tab_Adapter on the child
 * FragmentManager, the TabLayout follows the pager, and a separate row opens ConsulantDetils. The
 * first two pages come from this package and the last four from spentMoney.fragment.
 */
package com.zaldadex.yb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.Tab_Adapter;
import com.zaldadex.yb.spentMoney.ConsulantDetils;
import com.zaldadex.yb.spentMoney.fragment.FragmentFreePage1;
import com.zaldadex.yb.spentMoney.fragment.FragmentFreePage2;
import com.zaldadex.yb.spentMoney.fragment.FragmentFreePage3;
import com.zaldadex.yb.spentMoney.fragment.FragmentFreePage4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MainActivity 的标签页：花钱。商品推荐、团购和四个分类页各占一页，上面一行进顾问详情
 */
public class FragmentSpentMoney extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spent_money, container, false);
        view.findViewById(R.id.spent_consulant).setOnClickListener(this);
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new FragmentBackAll());
        fragments.add(new FragmentGroupBuying());
        fragments.add(new FragmentFreePage1());
        fragments.add(new FragmentFreePage2());
        fragments.add(new FragmentFreePage3());
        fragments.add(new FragmentFreePage4());
        // The titles list is passed to Tab_Adapter alongside fragments, so it must match them in
        // count and order: "商品推荐" goes with FragmentBackAll, "团购" with FragmentGroupBuying, then
        // one title for each FreePage.
        List<String> titles = Arrays.asList("商品推荐", "团购", "电器", "美食", "玩具", "家居");
        ViewPager pager = (ViewPager) view.findViewById(R.id.spent_money_pager);
        // Using the child manager keeps the six pages owned by this tab, so they are saved and
        // restored with it.
        pager.setAdapter(new Tab_Adapter(getChildFragmentManager(), fragments, titles));
        ((TabLayout) view.findViewById(R.id.spent_money_tabs)).setupWithViewPager(pager);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only spent_consulant is registered with this listener, so the switch has a single case.
        switch (v.getId()) {
            case R.id.spent_consulant:
                startActivity(new Intent(getActivity(), ConsulantDetils.class));
                break;
        }
    }
}
