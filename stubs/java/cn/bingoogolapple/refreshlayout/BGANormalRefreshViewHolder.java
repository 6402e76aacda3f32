// Stand-in for bingoogolapple's BGANormalRefreshViewHolder (BGARefreshLayout): a plain text
// header (pull, release, refreshing) and a plain text footer while more is loading.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Builds a centred text header whose wording follows the pull, release and refreshing states, and
 * builds a text footer only when loading more is enabled.
 */
public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {

    private TextView mHeaderView;
    private TextView mFooterView;

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    @Override
    public View getRefreshHeaderView() {
        if (mHeaderView == null) {
            mHeaderView = makeText("下拉刷新");
        }
        return mHeaderView;
    }

    @Override
    public View getLoadMoreFooterView() {
        if (!mIsLoadingMoreEnabled) {
            return null;
        }
        if (mFooterView == null) {
            mFooterView = makeText("加载中...");
        }
        return mFooterView;
    }

    @Override
    public void changeToPullDown() {
        mHeaderView.setText("下拉刷新");
    }

    @Override
    public void changeToReleaseRefresh() {
        mHeaderView.setText("释放更新");
    }

    @Override
    public void changeToRefreshing() {
        mHeaderView.setText("加载中...");
    }

    @Override
    public void onEndRefreshing() {
        mHeaderView.setText("下拉刷新");
    }

    private TextView makeText(String text) {
        TextView tv = new TextView(mContext);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }
}
