/*
 * Changes only the label, so the page reads 暂无未付款订单.
 */
package com.zaldadex.yb.myProfession.consulant;

/**
 * 顾问订单（Order_manager）的一页：未付款
 */
public class Fragment_order_pay extends Fragment_order_all {

    @Override
    protected String state() {
        return "未付款";
    }
}
