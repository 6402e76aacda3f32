/*
 * Supplies the refresh layout's header and footer views, each a centered row holding a small
 * spinner and a status label built in code. The library drives the header through the pull-down,
 * release, refreshing and end-refresh callbacks, which only toggle the header spinner and swap its
 * text. Callers drive the footer, changing its text and showing or hiding its spinner. Both rows
 * are built once in the constructor and returned only when the matching feature is enabled.
 */
package com.zaldadex.yb.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

/**
 * 自定义的下拉刷新头部和上拉加载更多底部：一个转圈加一行文字。
 * 底部的文字和转圈由调用者控制（没有更多数据时改文字、藏起转圈，刷新时再恢复）。
 */
public class DefineBAGRefreshWithLoadView extends BGARefreshViewHolder {

    private static final String PULL_DOWN_TEXT = "下拉刷新";
    private static final String RELEASE_TEXT = "释放更新";
    private static final String REFRESHING_TEXT = "加载中...";

    private LinearLayout mHeaderView;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderStatusTv;
    private LinearLayout mFooterView;
    private ProgressBar mLoadMoreProgress;
    private TextView mLoadingMoreTv;

    public DefineBAGRefreshWithLoadView(Context context, boolean isLoadingMoreEnabled, boolean isEnabledRefresh) {
        super(context, isLoadingMoreEnabled, isEnabledRefresh);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderStatusTv = new TextView(context);
        mHeaderView = makeRow(mHeaderProgress, mHeaderStatusTv);
        // Sets the header's starting state, so the pull text shows before any drag.
        changeToPullDown();
        mLoadMoreProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mLoadingMoreTv = new TextView(context);
        // The footer starts with the same loading text the header shows while refreshing.
        mLoadingMoreTv.setText(REFRESHING_TEXT);
        mFooterView = makeRow(mLoadMoreProgress, mLoadingMoreTv);
    }

    /**
     * 设置加载更多时底部显示的文字
     */
    public void updateLoadingMoreText(String text) {
        mLoadingMoreTv.setText(text);
    }

    /**
     * 隐藏底部的转圈（没有更多数据时）
     */
    public void hideLoadingMoreImg() {
        // GONE also frees the spinner's space, so the footer text moves to the center.
        mLoadMoreProgress.setVisibility(View.GONE);
    }

    /**
     * 显示底部的转圈
     */
    public void showLoadingMoreImg() {
        mLoadMoreProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public View getRefreshHeaderView() {
        return mIsRefreshEnabled ? mHeaderView : null;
    }

    @Override
    public View getLoadMoreFooterView() {
        return mIsLoadingMoreEnabled ? mFooterView : null;
    }

    @Override
    public void changeToPullDown() {
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderStatusTv.setText(PULL_DOWN_TEXT);
    }

    @Override
    public void changeToReleaseRefresh() {
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderStatusTv.setText(RELEASE_TEXT);
    }

    @Override
    public void changeToRefreshing() {
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderStatusTv.setText(REFRESHING_TEXT);
    }

    @Override
    public void onEndRefreshing() {
        // After a refresh ends, the header goes back to the pull state with the spinner hidden,
        // ready for the next drag.
        changeToPullDown();
    }

    private LinearLayout makeRow(ProgressBar progress, TextView text) {
        // 12 dp converted to pixels: on a density-3 screen the row padding is 36 px and the
        // label's left gap, half of that, is 18 px.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, padding, 0, padding);
        row.addView(progress);
        text.setPadding(padding / 2, 0, 0, 0);
        row.addView(text);
        return row;
    }
}
