/*
 * Booking step fragment that only swaps in the confirmation description.
 */
package com.zaldadex.yb.spentMoney.fragment;

/**
 * 预订顾问（YuYue）的一步：确认
 */
public class FragmentYuyue_submit extends FragmentYuyue {

    @Override
    protected String step() {
        return "确认：等待顾问确认预约的时间和地点";
    }
}
