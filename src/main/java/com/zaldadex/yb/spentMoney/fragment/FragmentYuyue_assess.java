/*
 * Booking step fragment that only swaps in the review description.
 */
package com.zaldadex.yb.spentMoney.fragment;

/**
 * 预订顾问（YuYue）的一步：评价
 */
public class FragmentYuyue_assess extends FragmentYuyue {

    @Override
    protected String step() {
        return "评价：见面后给顾问打分并写下评价";
    }
}
