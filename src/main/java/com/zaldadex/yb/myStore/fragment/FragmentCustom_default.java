/*
 * Reuses all of the customer loading, requesting only orders in state "4".
 */
package com.zaldadex.yb.myStore.fragment;

/**
 * 客户管理（CustomerManager）的第二页：默认，成交过的客户（订单已完成，状态 "4"）
 */
public class FragmentCustom_default extends FragmentCustem_all {

    @Override
    protected String state() {
        return "4";
    }
}
