/*
 * Passes status 6 to OrderListFragment, which loads and shows those orders.
 */
package com.zaldadex.yb.madeAppointment.fragment;

/**
 * 预约单：见面（"休息"页）：订单状态 6，购物订单走不到这个状态，列表为空
 */
public class FragmentMeet extends OrderListFragment {
    public FragmentMeet() {
        super(6);
    }
}
