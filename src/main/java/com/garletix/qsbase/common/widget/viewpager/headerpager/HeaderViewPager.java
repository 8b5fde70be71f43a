package com.garletix.qsbase.common.widget.viewpager.headerpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

/**
 * A vertical layout whose first child is a header that scrolls away above the rest (tabs and a
 * pager). The last child gets the height that is left once the header has scrolled up to its
 * stable area (addCustomStableAreaHeight). A drag up first scrolls the header away and then the
 * current page's list; a drag down scrolls the list back to its top first and then brings the
 * header back. A fling carries on across that hand-over.
 * <p>
 * The current page's scrollable view is the ScrollableContainer set by the screen, or else the
 * first list, recycler, scroll or web view found in the page the pager shows.
 */
public class HeaderViewPager extends LinearLayout {

    public interface OnHeaderScrollListener {
        /** The header has scrolled to currentY px (0: fully shown, getMaxY(): scrolled away). */
        void onHeaderScroll(int currentY);
    }

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private final OverScroller scroller;
    private final int          touchSlop;
    private final int          minFlingVelocity;
    private final int          maxFlingVelocity;

    private VelocityTracker        velocityTracker;
    private OnHeaderScrollListener onHeaderScrollListener;
    private ScrollableContainer    currentContainer;
    private int                    customStableAreaHeight;
    private int                    maxY;

    private float   downX, downY, lastY;
    private boolean directionDecided, verticalDrag, childCancelled;
    private int     lastFlingY;
    private boolean flingFromHeader;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
        this.onHeaderScrollListener = listener;
    }

    /** Keeps so many more px of the header's bottom in sight when it has scrolled up. */
    public void addCustomStableAreaHeight(int height) {
        customStableAreaHeight += height;
        requestLayout();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    /** How far the header can scroll up. */
    public int getMaxY() {
        return maxY;
    }

    /** True when the header is fully shown. */
    public boolean isHeadTop() {
        return getScrollY() <= 0;
    }

    /** True when the header has scrolled away as far as it goes. */
    public boolean isStickied() {
        return getScrollY() >= maxY;
    }

    /** True when a pull-to-refresh may start: header fully shown and the current list at its top. */
    public boolean canPtr() {
        return isHeadTop() && isInnerTop();
    }

    // --------------------------------------------------------------------------------- layout

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        maxY = Math.max(0, header.getMeasuredHeight() - customStableAreaHeight);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollY() > maxY) scrollTo(0, maxY);
    }

    @Override public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onHeaderScrollListener != null) onHeaderScrollListener.onHeaderScroll(t);
    }

    // ---------------------------------------------------------------------------------- touch

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                directionDecided = verticalDrag = childCancelled = false;
                scroller.abortAnimation();
                super.dispatchTouchEvent(ev);
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!directionDecided) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    if (dx < touchSlop && dy < touchSlop) return super.dispatchTouchEvent(ev);
                    directionDecided = true;
                    verticalDrag = dy > dx;
                    lastY = ev.getY();
                }
                if (!verticalDrag) return super.dispatchTouchEvent(ev);
                int deltaY = (int) (lastY - ev.getY());
                lastY -= deltaY;
                boolean headerTakes = (deltaY > 0 && getScrollY() < maxY) || (deltaY < 0 && getScrollY() > 0 && isInnerTop());
                if (headerTakes) {
                    if (!childCancelled) {
                        childCancelled = true;
                        sendEvent(ev, MotionEvent.ACTION_CANCEL);
                    }
                    scrollBy(0, deltaY);
                    return true;
                }
                if (childCancelled) {
                    // The list takes over the same gesture from here.
                    childCancelled = false;
                    sendEvent(ev, MotionEvent.ACTION_DOWN);
                }
                return super.dispatchTouchEvent(ev);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (verticalDrag && Math.abs(velocityY) > minFlingVelocity) {
                    flingFromHeader = childCancelled;
                    lastFlingY = 0;
                    scroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                }
                if (childCancelled) {
                    childCancelled = false;
                    return true;
                }
                return super.dispatchTouchEvent(ev);

            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    private void sendEvent(MotionEvent ev, int action) {
        MotionEvent copy = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), action, ev.getX(), ev.getY(), ev.getMetaState());
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    @Override public void computeScroll() {
        if (!scroller.computeScrollOffset()) return;
        int curY = scroller.getCurrY();
        int dy = curY - lastFlingY;
        lastFlingY = curY;
        if (dy > 0) {
            int take = Math.min(dy, maxY - getScrollY());
            if (take > 0) scrollBy(0, take);
            if (getScrollY() >= maxY) {
                // Header gone: a fling that moved the header goes on in the list.
                if (flingFromHeader) flingInner((int) scroller.getCurrVelocity());
                scroller.abortAnimation();
                return;
            }
        } else if (dy < 0) {
            // Down: the list flings to its top by itself, then the header follows.
            if (isInnerTop()) scrollBy(0, dy);
            if (getScrollY() <= 0) {
                scroller.abortAnimation();
                return;
            }
        }
        postInvalidateOnAnimation();
    }

    // ------------------------------------------------------------------------ inner scrollable

    /** The scrollable view of the page shown now, or null. */
    public View getScrollableView() {
        if (currentContainer != null && currentContainer.getScrollableView() != null) {
            return currentContainer.getScrollableView();
        }
        View content = getChildAt(getChildCount() - 1);
        if (content == null || content == getChildAt(0)) return null;
        ViewPager pager = findPager(content);
        if (pager == null) return findScrollable(content);
        int center = pager.getScrollX() + pager.getWidth() / 2;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() <= center && page.getRight() > center) return findScrollable(page);
        }
        return null;
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findPager(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findScrollable(View view) {
        if (view.getVisibility() != VISIBLE) return null;
        if (view instanceof AbsListView || view instanceof RecyclerView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private boolean isInnerTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    private void flingInner(int velocityY) {
        View view = getScrollableView();
        if (view instanceof AbsListView) {
            ((AbsListView) view).fling(velocityY);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).fling(velocityY);
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        }
    }
}
