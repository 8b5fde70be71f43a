package com.garletix.qsbase.common.widget.viewpager.autoscroll;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves to the next page every interval once startAutoScroll() is called, and
 * pauses while it is touched or detached. With an InfinitePagerAdapter that repeats its pages,
 * setCurrentItem(i) for an image index i goes to that image in the middle of the repeats, and
 * the last page wraps round to the first.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final String TAG = "AutoScrollViewPager";

    private final Handler  handler = new Handler(Looper.getMainLooper());
    private long           interval = 3000;
    private double         autoScrollFactor = 1.0;
    private boolean        isAutoScroll;
    private boolean        pausedByTouch;
    private FactorScroller scroller;
    private PagerAdapter   observedAdapter;

    private final Runnable scrollTask = new Runnable() {
        @Override public void run() {
            if (!isAutoScroll) return;
            scrollOnce();
            handler.postDelayed(this, interval + (scroller == null ? 0 : scroller.lastDuration));
        }
    };

    /** Puts the pager in the middle of the repeats when the adapter starts repeating. */
    private final DataSetObserver loopObserver = new DataSetObserver() {
        @Override public void onChanged() {
            InfinitePagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.isInfinite() && getCurrentItem() < adapter.getRealCount()) {
                AutoScrollViewPager.super.setCurrentItem(adapter.getStartPosition(getCurrentItem()), false);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    private void setScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new FactorScroller(getContext());
            field.set(this, scroller);
        } catch (Exception e) {
            Log.w(TAG, "page scroll duration stays the pager's own", e);
            scroller = null;
        }
    }

    public void startAutoScroll() {
        startAutoScroll(interval);
    }

    public void startAutoScroll(long delayTimeInMills) {
        isAutoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delayTimeInMills);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public boolean isAutoScroll() {
        return isAutoScroll;
    }

    /** Time between two automatic page changes, in ms. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** The indicator's dots follow this pager's pages. */
    public void setPageIndicator(CirclePageIndicator indicator) {
        indicator.setViewPager(this);
    }

    /** An automatic page change takes this many times the pager's usual duration. */
    public void setAutoScrollDurationFactor(double factor) {
        this.autoScrollFactor = factor;
    }

    /** Goes to the next page; past the last it wraps to the first. */
    void scrollOnce() {
        PagerAdapter adapter = super.getAdapter();
        if (adapter == null || adapter.getCount() <= 1) return;
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            InfinitePagerAdapter infinite = getAdapter();
            super.setCurrentItem(infinite != null ? infinite.getStartPosition(0) : 0, false);
            return;
        }
        if (scroller != null) scroller.factor = autoScrollFactor;
        super.setCurrentItem(next, true);
        if (scroller != null) scroller.factor = 1;
    }

    @Override public void setAdapter(PagerAdapter adapter) {
        if (observedAdapter != null) observedAdapter.unregisterDataSetObserver(loopObserver);
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(loopObserver);
            loopObserver.onChanged();
        }
    }

    /** The pager's InfinitePagerAdapter, or null when it has none or another kind. */
    @Override public InfinitePagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        return adapter instanceof InfinitePagerAdapter ? (InfinitePagerAdapter) adapter : null;
    }

    @Override public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    @Override public void setCurrentItem(int item, boolean smoothScroll) {
        InfinitePagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.isInfinite() && item < adapter.getRealCount()) {
            item = adapter.getStartPosition(item);
        }
        super.setCurrentItem(item, smoothScroll);
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            pausedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) startAutoScroll();
    }

    @Override protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    /** The pager's scroller, with page change durations multiplied by a factor. */
    private static class FactorScroller extends Scroller {
        double factor = 1;
        int    lastDuration;

        FactorScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            lastDuration = (int) (duration * factor);
            super.startScroll(startX, startY, dx, dy, lastDuration);
        }
    }
}
