// Stand-in for bingoogolapple's BGARefreshViewHolder (BGARefreshLayout): the base of the header
// and footer that BGARefreshLayout shows. Subclasses give the views and follow the state changes;
// every hook has a plain default.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.View;

public abstract class BGARefreshViewHolder {

    protected Context mContext;
    // 是否开启上拉加载更多 / 下拉刷新
    protected boolean mIsLoadingMoreEnabled;
    protected boolean mIsRefreshEnabled;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        this(context, isLoadingMoreEnabled, true);
    }

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled, boolean isRefreshEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
        mIsRefreshEnabled = isRefreshEnabled;
    }

    public boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    public boolean isRefreshEnabled() {
        return mIsRefreshEnabled;
    }

    // 下拉刷新的头部, 同一个 holder 每次返回同一个 view; null 表示没有头部
    public View getRefreshHeaderView() {
        return null;
    }

    // 加载更多的底部, 同一个 holder 每次返回同一个 view; null 表示没有底部
    public View getLoadMoreFooterView() {
        return null;
    }

    // 下拉中, 还没到刷新距离
    public void changeToPullDown() {
    }

    // 下拉已到刷新距离, 松手即刷新
    public void changeToReleaseRefresh() {
    }

    public void changeToRefreshing() {
    }

    public void onEndRefreshing() {
    }

    public void changeToLoadingMore() {
    }

    public void onEndLoadingMore() {
    }
}
