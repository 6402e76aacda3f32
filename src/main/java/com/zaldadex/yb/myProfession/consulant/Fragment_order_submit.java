/*
 * Changes only the label, so the page reads 暂无待确认订单.
 */
package com.zaldadex.yb.myProfession.consulant;

/**
 * 顾问订单（Order_manager）的一页：待确认
 */
public class Fragment_order_submit extends Fragment_order_all {

    @Override
    protected String state() {
        return "待确认";
    }
}
