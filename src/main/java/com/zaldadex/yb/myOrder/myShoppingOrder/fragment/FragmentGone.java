/*
 * Inflates fragment_gone with no parent and has no other behaviour.
 */
package com.zaldadex.yb.myOrder.myShoppingOrder.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseFragment;

/**
 * 占位页（权限不足）：CommodityInfo 第 2 页和 MyOrder 第 4 页，两处都不会切到这一页。
 */
public class FragmentGone extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because there is no parent, the root view's own layout_ attributes are not applied.
        return inflater.inflate(R.layout.fragment_gone, null);
    }
}
