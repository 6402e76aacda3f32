/*
 * Maps CommonLazyLoadFragment's hooks to subclass hooks: setContentView supplies the layout, init
 * runs on every view creation with rootView already set, and lazyLoad runs on first visibility.
 */
package com.zaldadex.yb.baise;

import android.os.Bundle;
import android.view.View;

/**
 * 懒加载的 Fragment（花钱页的分类页用）：子类给出布局 setContentView()，
 * 在 init() 里从 rootView 找控件，页面第一次可见时 lazyLoad() 加载数据。
 * 时机由 CommonLazyLoadFragment 控制，这里只换成子类用的名字。
 */
public abstract class LazyloadFragment extends CommonLazyLoadFragment {

    protected View rootView;

    protected abstract int setContentView();

    protected abstract void init();

    protected abstract void lazyLoad();

    @Override
    public final int getLayoutId() {
        return setContentView();
    }

    @Override
    public final void setEvent(View view) {
        // Assigned before init so that init can find views through rootView.
        rootView = view;
        init();
    }

    @Override
    public final void lazyInit(View view, Bundle savedInstanceState) {
        lazyLoad();
    }
}
