/*
 * Supplies OrderManager's four hooks: the pages, the tab names, the layout and the pager id.
 * OrderManager decides how they are combined.
 */
package com.zaldadex.yb.myProfession.driverSchool;

import android.support.v4.app.Fragment;

import com.zaldadex.yb.R;
import com.zaldadex.yb.myProfession.driverSchool.fragment.FragmentDriverOrder1;
import com.zaldadex.yb.myProfession.driverSchool.fragment.FragmentDriverOrder2;
import com.zaldadex.yb.myProfession.driverSchool.fragment.FragmentDriverOrder3;
import com.zaldadex.yb.myProfession.driverSchool.fragment.FragmentDriverOrder4;
import com.zaldadex.yb.myProfession.driverSchool.fragment.FragmentDriverOrder5;
import com.zaldadex.yb.myStore.OrderManager;

import java.util.Arrays;
import java.util.List;

/**
 * 驾校的订单（DriverSchoolManager 不带参数打开，停在第一页）：按状态分五页，
 * 同 MyDriverOrder 的标签 + ViewPager，用它的布局；其余同店铺的 OrderManager
 */
public class DriverOrderManager extends OrderManager {

    /** 页的顺序即标签的顺序：全部、待确认、未付款、已完成、已关闭 */
    @Override
    protected List<Fragment> pages() {
        // Each call builds new fragments. Arrays.asList returns a fixed-size list, so pages cannot
        // be added to it or removed from it.
        return Arrays.<Fragment>asList(new FragmentDriverOrder1(), new FragmentDriverOrder2(),
                new FragmentDriverOrder3(), new FragmentDriverOrder4(), new FragmentDriverOrder5());
    }

    @Override
    protected String[] names() {
        // Needs exactly one name per page, in the same order as pages(): five names here for five
        // fragments.
        return new String[]{"全部", "待确认", "未付款", "已完成", "已关闭"};
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_my_driver_order;
    }

    @Override
    protected int pagerId() {
        return R.id.pager;
    }
}
