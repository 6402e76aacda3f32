/*
 * Lists status 3 orders through OrderListFragment but replaces its row click.
 */
package com.zaldadex.yb.madeAppointment.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaldadex.yb.myOrder.myShoppingOrder.ShouhuoActivity;

/**
 * 预约单：等待取货（订单状态 3 待收货）
 */
public class FragmentTakeGood extends OrderListFragment {
    public FragmentTakeGood() {
        super(3);
    }

    /**
     * 待收货的订单打开待收货说明
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row opens the same screen, and neither the position nor the order is passed on.
        // The base click instead opens the order's first item.
        startActivity(new Intent(getActivity(), ShouhuoActivity.class));
    }
}
