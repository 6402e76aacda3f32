/*
 * Changes only the label, so the page reads 暂无已关闭订单.
 */
package com.zaldadex.yb.myProfession.consulant;

/**
 * 顾问订单（Order_manager）的一页：已关闭
 */
public class Fragment_order_close extends Fragment_order_all {

    @Override
    protected String state() {
        return "已关闭";
    }
}
