/*
 * Shows a single empty-state line built from state(). Subclasses override only state() to change
 * the wording.
 */
package com.zaldadex.yb.myProfession.consulant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldadex.yb.R;

/**
 * 顾问订单（Order_manager）的第一页：全部。还没有顾问订单的接口，只显示这一页的状态；
 * 后面四页继承它，只换 state()
 */
public class Fragment_order_all extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot set to false, because onCreateView must return a view that is
        // not yet attached.
        View view = inflater.inflate(R.layout.fragment_order_state, container, false);
        ((TextView) view.findViewById(R.id.tv_state)).setText("暂无" + state() + "订单");
        return view;
    }

    /**
     * 这一页的订单状态，全部为空
     */
    protected String state() {
        // With "", the label reads 暂无订单. Fragment_order_pay's "未付款" gives 暂无未付款订单 instead.
        return "";
    }
}
