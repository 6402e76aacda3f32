// Stand-in for bingoogolapple's BGABanner (bga-banner): a small working replacement written from
// this app's calls. A ViewPager that pages the views given to setViews and, while it is shown,
// moves to the next page every few seconds (back to the first after the last); a touch holds it.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages the views given to setViews and, while attached to a window with more than one view, posts
 * a task that advances one page every three seconds and wraps from the last page to the first. A
 * touch down cancels that task and lifting or cancelling the touch posts it again, while detaching
 * cancels it. The page-change duration reaches page swipes through a replacement Scroller that is
 * set by reflection, and it has no effect if that field is not found.
 */
public class BGABanner extends ViewPager {

    // 页面切换效果; 只用到默认的左右滑动
    public enum TransitionEffect {
        Default
    }

    // 自动轮播间隔
    private static final int AUTO_PLAY_INTERVAL = 3000;

    private final List<View> mViews = new ArrayList<>();
    private int mPageChangeDuration = -1;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mViews.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % mViews.size(), true);
            }
            startAutoPlay();
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 换上能指定时长的 Scroller, setPageChangeDuration 才起作用
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new DurationScroller(context));
        } catch (Exception e) {
            // 找不到字段时保留 ViewPager 自己的切换时长
        }
    }

    /**
     * The effect argument is ignored and no page transformer is set, whereas the library picks a
     * page animation for each effect.
     */
    public void setTransitionEffect(TransitionEffect effect) {
        // Default 即 ViewPager 的左右滑动, 不需要 PageTransformer
        setPageTransformer(false, null);
    }

    // 切换一页的动画时长(毫秒)
    public void setPageChangeDuration(int duration) {
        mPageChangeDuration = duration;
    }

    public void setViews(List<? extends View> views) {
        mViews.clear();
        mViews.addAll(views);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startAutoPlay();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按下时停止轮播, 抬起后继续
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mAutoPlayTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private void startAutoPlay() {
        removeCallbacks(mAutoPlayTask);
        if (mViews.size() > 1 && getWindowToken() != null) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private class DurationScroller extends Scroller {

        DurationScroller(Context context) {
            super(context, new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    // ViewPager 自己用的减速曲线
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            });
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mPageChangeDuration >= 0 ? mPageChangeDuration : duration);
        }
    }
}
