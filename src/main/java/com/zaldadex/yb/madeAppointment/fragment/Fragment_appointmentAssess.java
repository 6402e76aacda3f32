/*
 * Passes status 4 to OrderListFragment, which loads and shows those orders.
 */
package com.zaldadex.yb.madeAppointment.fragment;

/**
 * 预约单：待评价（订单状态 4）
 */
public class Fragment_appointmentAssess extends OrderListFragment {
    public Fragment_appointmentAssess() {
        super(4);
    }
}
