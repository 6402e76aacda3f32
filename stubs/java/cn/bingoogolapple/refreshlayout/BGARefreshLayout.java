// Stand-in for bingoogolapple's BGARefreshLayout: a small working replacement written from this
// app's calls. It wraps one content child (a ListView, GridView, RecyclerView, ScrollView, or a
// layout holding one). A downward drag at the top of the content, pulled far enough, or
// beginRefreshing() shows the holder's header and calls onBGARefreshLayoutBeginRefreshing until
// endRefreshing(). Scrolling the content to its bottom, an upward drag at its bottom, or
// beginLoadingMore() shows the footer and calls onBGARefreshLayoutBeginLoadingMore once until
// endLoadingMore() (or at once, when the delegate answers false).
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Lays out the holder's header, the single content child and the footer in a vertical stack, where
 * the content takes the space left between them. Touch handling decides whether a downward drag at
 * the content's top pulls the header, at half the finger's travel, or whether an upward drag where
 * the content cannot scroll further down asks for more. A scroll listener also asks for more when
 * the content first reaches its bottom. Loading more does not start during a refresh, and each of
 * the two actions can begin again only after its end call.
 */
public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        // 开始刷新
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        // 开始加载更多; 返回 true 表示正在加载, 直到 endLoadingMore()
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate mDelegate;
    private BGARefreshViewHolder mViewHolder;
    private View mHeaderView;
    private View mFooterView;
    private View mContentView;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private final int mTouchSlop;
    // 下拉超过这个距离松手才刷新
    private final int mRefreshDistance;
    private float mDownY;
    private boolean mPulling;
    private boolean mLoadAsked;
    private boolean mWasAtBottom;

    // 内容滚到底部时加载更多; 只在刚到底部时触发一次, 不满一屏的列表靠上拉触发.
    // 加载中不记位置: 底部显示又隐藏会让列表离开再回到底部, 不能因此再加载
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (mLoadingMore) {
                return;
            }
            View target = scrollTarget();
            boolean atBottom = target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1);
            if (atBottom && !mWasAtBottom) {
                beginLoadingMore();
            }
            mWasAtBottom = atBottom;
        }
    };

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // 内容占满头部和底部之外的空间
            mContentView = getChildAt(0);
            LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mViewHolder = refreshViewHolder;
        mHeaderView = refreshViewHolder.getRefreshHeaderView();
        mFooterView = refreshViewHolder.getLoadMoreFooterView();
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
            addView(mHeaderView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
            addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void beginRefreshing() {
        if (mRefreshing || !refreshEnabled()) {
            return;
        }
        mRefreshing = true;
        showHeader(0);
        if (mViewHolder != null) {
            mViewHolder.changeToRefreshing();
        }
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        mRefreshing = false;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
        }
        if (mViewHolder != null) {
            mViewHolder.onEndRefreshing();
        }
    }

    public void beginLoadingMore() {
        if (mLoadingMore || mRefreshing || mDelegate == null
                || (mViewHolder != null && !mViewHolder.isLoadingMoreEnabled())) {
            return;
        }
        mLoadingMore = true;
        if (mFooterView != null) {
            mFooterView.setVisibility(VISIBLE);
        }
        if (mViewHolder != null) {
            mViewHolder.changeToLoadingMore();
        }
        if (!mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            endLoadingMore();
        }
    }

    public void endLoadingMore() {
        mLoadingMore = false;
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
        if (mViewHolder != null) {
            mViewHolder.onEndLoadingMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                mLoadAsked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 在底部向上拖: 加载更多, 每次手势一次
                View target = scrollTarget();
                if (!mLoadAsked && mDownY - ev.getY() > mTouchSlop && target != null
                        && !target.canScrollVertically(1)) {
                    mLoadAsked = true;
                    beginLoadingMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return refreshEnabled();
            case MotionEvent.ACTION_MOVE:
                if (startPull(ev)) {
                    int offset = pullOffset(ev);
                    int headerHeight = mHeaderView == null ? 0 : mHeaderView.getHeight();
                    showHeader(Math.min(offset, 2 * mRefreshDistance) - headerHeight);
                    if (mViewHolder != null) {
                        if (offset >= mRefreshDistance) {
                            mViewHolder.changeToReleaseRefresh();
                        } else {
                            mViewHolder.changeToPullDown();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullOffset(ev) >= mRefreshDistance) {
                        beginRefreshing();
                    } else if (mHeaderView != null) {
                        mHeaderView.setVisibility(GONE);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // 在内容顶部向下拖过 touchSlop 就开始下拉
    private boolean startPull(MotionEvent ev) {
        if (!mPulling && !mRefreshing && refreshEnabled() && ev.getY() - mDownY > mTouchSlop) {
            View target = scrollTarget();
            mPulling = target == null ? mContentView != null : !target.canScrollVertically(-1);
        }
        return mPulling;
    }

    // 拖动距离减半, 拉起来有阻力
    private int pullOffset(MotionEvent ev) {
        return (int) Math.max(0, (ev.getY() - mDownY) / 2);
    }

    private void showHeader(int topMargin) {
        if (mHeaderView == null) {
            return;
        }
        LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
        lp.topMargin = topMargin;
        mHeaderView.setLayoutParams(lp);
        mHeaderView.setVisibility(VISIBLE);
    }

    private boolean refreshEnabled() {
        return mViewHolder == null || mViewHolder.isRefreshEnabled();
    }

    // 能滚动的内容: 内容本身, 或它里面的第一个列表/滚动视图
    private View scrollTarget() {
        return mContentView == null ? null : findScrollable(mContentView);
    }

    private static View findScrollable(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
