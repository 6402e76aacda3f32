/*
 * Booking step fragment that only swaps in the payment description.
 */
package com.zaldadex.yb.spentMoney.fragment;

/**
 * 预订顾问（YuYue）的一步：付款
 */
public class FragmentYuyue_pay extends FragmentYuyue {

    @Override
    protected String step() {
        return "付款：顾问确认后支付预约费用";
    }
}
