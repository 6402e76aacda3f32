/*
 * Turns vertical drags on its content into pull-to-refresh and pull-to-load gestures.
 * onInterceptTouchEvent takes over a move only when direction() finds the content at its top or
 * bottom edge. onTouchEvent then moves the content and a tip TextView by half the drag. On release
 * the layout either snaps back or holds at refreshDist, enters REFRESHING or LOADING and calls the
 * listener. That state blocks further drags until refreshFinish or loadmoreFinish sets INIT and
 * moves back to 0.
 */
package com.zaldadex.yb.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的布局。拉动的是它的第一个子 View（或实现 Pullable 的那个）：
 * 在顶部下拉、在底部上拉超过 60dp 松手，就回调 OnRefreshListener，
 * 直到调用者 refreshFinish / loadmoreFinish 才收回。
 */
public class PullToRefreshLayout extends RelativeLayout {

    /**
     * Each callback fires once per release past the threshold, and the layout stays open until the
     * matching finish method is called.
     */
    public interface OnRefreshListener {
        // 下拉刷新
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        // 上拉加载更多
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * REFRESHING and LOADING both block dragging until a finish method sets INIT again.
     */
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private OnRefreshListener mListener;
    private int state = INIT;
    // 拉开的距离：正数下拉，负数上拉
    private float offset;
    /**
     * Recorded on ACTION_DOWN; every drag distance is measured from it.
     */
    private float downY;
    private final float refreshDist;
    private final int touchSlop;
    private TextView tip;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp in pixels. Example: at density 2 this is 120 px, and because the drag is halved the
        // finger must travel 240 px.
        refreshDist = 60 * getResources().getDisplayMetrics().density;
        // Movement within this distance is not treated as a pull, so taps and small jitters still
        // reach the children.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 提示文字跟着内容移动，露在拉开的空白里
        tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        tip.setVisibility(GONE);
        // Added after the inflated children, so it draws above them, and content() still finds the
        // original first child at index 0.
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 刷新结束，refreshResult 0 为成功
     */
    public void refreshFinish(int refreshResult) {
        // State is reset before move so that the tip text no longer shows the busy message.
        state = INIT;
        move(0);
    }

    /**
     * 加载更多结束，refreshResult 0 为成功
     */
    public void loadmoreFinish(int refreshResult) {
        state = INIT;
        move(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept sees the down event before any child does, so downY is set even when a child
        // takes the gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        // Returning true on a qualifying move takes the rest of the gesture away from the child.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && direction(ev) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // 刷新、加载中不再拉动
        if (state != INIT || action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Once the content has moved, the direction is locked to the sign of offset, so a pull
            // down cannot flip into a pull up mid-gesture; at offset 0, direction() is asked
            // again.
            int dir = offset > 0 ? 1 : offset < 0 ? -1 : direction(ev);
            if (dir != 0) {
                // 拖动距离减半，拉起来有阻力
                float y = (ev.getY() - downY) / 2;
                // Clamped so that dragging back past the start stops at 0 instead of crossing to
                // the other side.
                move(dir > 0 ? Math.max(0, y) : Math.min(0, y));
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Without a listener a release past the threshold just snaps back.
            if (offset >= refreshDist && mListener != null) {
                state = REFRESHING;
                // Holding at exactly refreshDist keeps the full tip visible while the caller
                // works.
                move(refreshDist);
                mListener.onRefresh(this);
            } else if (offset <= -refreshDist && mListener != null) {
                state = LOADING;
                move(-refreshDist);
                mListener.onLoadMore(this);
            } else {
                move(0);
            }
        }
        return true;
    }

    // 1：在顶部向下拉；-1：在底部向上拉；0：不拉（刷新、加载中也不拉）
    private int direction(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (state != INIT) {
            return 0;
        }
        // canScroll(-1) asks whether the content can still scroll toward its top; only when it
        // cannot does a downward drag count as a pull.
        if (dy > touchSlop && !canScroll(-1)) {
            return 1;
        }
        return dy < -touchSlop && !canScroll(1) ? -1 : 0;
    }

    private boolean canScroll(int direction) {
        View content = content();
        if (content instanceof Pullable) {
            // canPullDown means the content is at its top, so it is negated to mean it can still
            // scroll; canPullUp works the same way for the bottom.
            return direction < 0 ? !((Pullable) content).canPullDown() : !((Pullable) content).canPullUp();
        }
        return content.canScrollVertically(direction);
    }

    /**
     * The first Pullable child wins; otherwise child 0, which is the inflated content because the
     * tip is added last.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                return getChildAt(i);
            }
        }
        return getChildAt(0);
    }

    private void move(float y) {
        offset = y;
        content().setTranslationY(y);
        // move can run before onFinishInflate has created the tip, for example from a finish call;
        // then only the content moves.
        if (tip == null) {
            return;
        }
        tip.setVisibility(y == 0 ? GONE : VISIBLE);
        // Pulling down, the tip sits refreshDist above the offset, so its bottom meets the
        // content's top: y = 120 with refreshDist 120 gives 0. Pulling up, with a height of 1000
        // and y = -120 the tip moves to 880 and fills the gap at the bottom.
        tip.setTranslationY(y > 0 ? y - refreshDist : getHeight() + y);
        if (state == REFRESHING) {
            tip.setText("正在刷新...");
        } else if (state == LOADING) {
            tip.setText("正在加载...");
        } else if (y > 0) {
            tip.setText(y >= refreshDist ? "释放立即刷新" : "下拉刷新");
        } else {
            tip.setText(y <= -refreshDist ? "释放立即加载" : "上拉加载更多");
        }
    }
}
