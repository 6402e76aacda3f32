/*
 * Booking step fragment that only swaps in the meeting description.
 */
package com.zaldadex.yb.spentMoney.fragment;

/**
 * 预订顾问（YuYue）的一步：见面
 */
public class FragmentYue_meet extends FragmentYuyue {

    @Override
    protected String step() {
        return "见面：按约定的时间和地点与顾问见面";
    }
}
