/*
 * Inflates and wires the page view each time the view is created, but loads data only once the
 * view exists and the page is visible to the user. onActivityCreated and setUserVisibleHint both
 * go through tryLazyInit, which calls lazyInit at most once per created view. onCreateView resets
 * isLoaded and onDestroyView drops rootView, so a rebuilt view loads again and a hint change with
 * no view does nothing.
 */
package com.zaldadex.yb.baise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的 Fragment 基类（放在 ViewPager 里用）：
 * 创建视图时加载 getLayoutId() 的布局并调用 setEvent(view) 找控件、设监听；
 * 页面第一次对用户可见时才调用 lazyInit(view, savedInstanceState) 加载数据，只调用一次。
 */
public abstract class CommonLazyLoadFragment extends BaseFragment {

    private View rootView;
    private Bundle savedState;
    // 已经加载过数据
    private boolean isLoaded = false;

    public abstract int getLayoutId();

    public abstract void setEvent(View view);

    public abstract void lazyInit(View view, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ViewPager 切走再切回时视图会重建，数据要重新加载
        isLoaded = false;
        savedState = savedInstanceState;
        rootView = inflater.inflate(getLayoutId(), container, false);
        setEvent(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The visible hint can be set before the view exists, and that earlier tryLazyInit did
        // nothing; this call catches up.
        tryLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyInit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    private void tryLazyInit() {
        if (rootView != null && getUserVisibleHint() && !isLoaded) {
            // The flag is set before lazyInit runs, so a nested visibility call from inside
            // lazyInit cannot load a second time.
            isLoaded = true;
            lazyInit(rootView, savedState);
        }
    }
}
