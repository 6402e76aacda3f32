/*
 * Lists status 5 orders with OrderListFragment's loading and paging, and overrides only the row
 * click.
 */
package com.zaldadex.yb.myOrder.myShoppingOrder.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaldadex.yb.madeAppointment.fragment.OrderListFragment;
import com.zaldadex.yb.myOrder.myShoppingOrder.Retirement;

/**
 * 退款/修：订单状态 5，其余和待付款等页一样
 */
public class FragmentTuikuan extends OrderListFragment {
    public FragmentTuikuan() {
        super(5);
    }

    /**
     * 退款/修的订单打开申请退修
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped order is not passed on, so every row opens Retirement in the same way.
        startActivity(new Intent(getActivity(), Retirement.class));
    }
}
