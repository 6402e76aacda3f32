/*
 * Passes status 2 to OrderListFragment, which loads and shows those orders.
 */
package com.zaldadex.yb.madeAppointment.fragment;

/**
 * 预约单：等待确认（订单状态 2 待发货）
 */
public class FragmentConfirm extends OrderListFragment {
    public FragmentConfirm() {
        super(2);
    }
}
