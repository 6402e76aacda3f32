/*
 * ViewPager that refuses all touch: not intercepting lets children still get their events, and
 * returning false from onTouchEvent keeps swipes from turning pages, so only code can change the
 * page.
 */
package com.zaldadex.yb.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手指滑动的 ViewPager：只能用 setCurrentItem 切换页面（点击标签切换）
 */
public class ViewPagerNoSrocllable extends ViewPager {

    public ViewPagerNoSrocllable(Context context) {
        super(context);
    }

    public ViewPagerNoSrocllable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
