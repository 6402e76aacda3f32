/*
 * Passes status 0 to OrderListFragment, which loads and shows those orders.
 */
package com.zaldadex.yb.madeAppointment.fragment;

/**
 * 预约单：全部（订单状态 0）
 */
public class Fragment_appointmentAll extends OrderListFragment {
    public Fragment_appointmentAll() {
        super(0);
    }
}
