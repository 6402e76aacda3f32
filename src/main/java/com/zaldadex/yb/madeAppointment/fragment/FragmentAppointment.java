/*
 * Passes status 1 to OrderListFragment, which loads and shows those orders.
 */
package com.zaldadex.yb.madeAppointment.fragment;

/**
 * 预约单：待付款（订单状态 1）
 */
public class FragmentAppointment extends OrderListFragment {
    public FragmentAppointment() {
        super(1);
    }
}
