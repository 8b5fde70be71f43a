/*
 * A ViewGroup that places a header above a content view and shifts both by a vertical offset kept
 * in a PtrIndicator. It runs a four-state cycle (INIT, PREPARE, LOADING, COMPLETE), driven by
 * touch and by autoRefresh and refreshComplete. dispatchTouchEvent turns vertical drags into
 * movePos calls, and onRelease picks where to settle. ScrollChecker then animates toward that
 * target by feeding per-step deltas back through movePos, so touch and animation share one path.
 * That path updates the indicator, offsets the children and notifies the PtrUIHandlers. Timed work
 * runs on a main-looper Handler and is cancelled on detach.
 */
package com.garletix.qsbase.common.widget.ptr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull to refresh: a header above a content view. Dragging down while the content cannot scroll
 * up (PtrHandler.checkCanDoRefresh) pulls the header into view; releasing past the refresh offset
 * (header height x ratio) starts a refresh (PtrHandler.onRefreshBegin), and refreshComplete()
 * sends the header back. Each step is told to the PtrUIHandlers.
 * <p>
 * From a layout: with two children the first is the header and the second the content; with one
 * child it is the content and setHeaderView gives the header.
 */
public class PtrFrameLayout extends ViewGroup {
    /**
     * mStatus goes INIT to PREPARE on leaving the start position, PREPARE to LOADING in
     * performRefresh, LOADING to COMPLETE in performRefreshComplete, and COMPLETE or PREPARE back
     * to INIT in tryToNotifyReset once the header is at the start position.
     */
    public static final byte PTR_STATUS_INIT     = 1;
    public static final byte PTR_STATUS_PREPARE  = 2;
    public static final byte PTR_STATUS_LOADING  = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Finger movement is divided by this, so a 17 px drag moves the header 10 px.
     */
    private static final float RESISTANCE = 1.7f;

    /**
     * Holds the current and last offset, the header height and the thresholds; every position this
     * class reads or writes goes through it.
     */
    private final PtrIndicator       mPtrIndicator  = new PtrIndicator();
    private final List<PtrUIHandler> mUIHandlers    = new ArrayList<>();
    private final ScrollChecker      mScrollChecker = new ScrollChecker();
    /**
     * Posts both the animation steps and the delayed completion, so both run on the main thread.
     */
    private final Handler            mHandler       = new Handler(Looper.getMainLooper());
    /**
     * How far a finger must move before the gesture is judged horizontal or vertical.
     */
    private final int                mTouchSlop;

    private View       mHeaderView;
    private View       mContent;
    private PtrHandler mPtrHandler;
    private byte       mStatus                  = PTR_STATUS_INIT;
    private boolean    mKeepHeaderWhenRefresh   = true;
    private boolean    mPinContent              = false;
    private int        mDurationToClose         = 200;
    private int        mDurationToCloseHeader   = 1000;
    private int        mLoadingMinTime          = 500;
    private long       mLoadingStartTime;
    /**
     * Set when autoRefresh runs before the header has a measured height; onLayout does the scroll
     * once the height is known.
     */
    private boolean    mPendingKeepHeaderScroll;

    /**
     * Per-gesture touch state, reset on each ACTION_DOWN.
     */
    private float   mDownX, mDownY, mLastY;
    /**
     * mHasSentCancel means the children were sent a CANCEL for this gesture; mPulling means some
     * move in this gesture moved the header.
     */
    private boolean mDirectionDecided, mPreventForHorizontal, mHasSentCancel, mPulling;

    /**
     * A single instance kept in a field, so that refreshComplete and onDetachedFromWindow can
     * remove exactly the callback that was posted.
     */
    private final Runnable mPerformRefreshCompleteRunnable = new Runnable() {
        @Override public void run() {
            performRefreshComplete();
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        // With two or more children, only the first two are taken as header and content; any
        // further children are neither measured nor laid out here.
        if (count >= 2) {
            mContent = getChildAt(1);
            setHeaderViewInternal(getChildAt(0));
        } else if (count == 1) {
            mContent = getChildAt(0);
        }
    }

    // ----------------------------------------------------------------------------------- views

    /**
     * Sets the header, replacing any earlier one. A header that is a PtrUIHandler is told each
     * step of the pull. The header is drawn above the content, so a pinned content does not hide
     * it.
     */
    public void setHeaderView(View header) {
        // A null header, or the header already set, is ignored, so setting it again does not
        // remove and re-add it.
        if (header == null || header == mHeaderView) return;
        if (mHeaderView != null) {
            removeView(mHeaderView);
            // The old header is also dropped as a UI handler, so it stops getting pull callbacks.
            if (mHeaderView instanceof PtrUIHandler) removePtrUIHandler((PtrUIHandler) mHeaderView);
        }
        LayoutParams lp = header.getLayoutParams();
        // Params of any other type are replaced because onMeasure and onLayout cast them to
        // MarginLayoutParams.
        if (lp == null || !checkLayoutParams(lp)) {
            lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(header, lp);
        setHeaderViewInternal(header);
    }

    private void setHeaderViewInternal(View header) {
        mHeaderView = header;
        // Moves the header to the end of the child list so it is drawn last, on top of the
        // content.
        bringChildToFront(header);
        if (header instanceof PtrUIHandler) addPtrUIHandler((PtrUIHandler) header);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /** Sets the content view, replacing any earlier one. */
    public void setContentView(View content) {
        if (content == null || content == mContent) return;
        if (mContent != null) removeView(mContent);
        LayoutParams lp = content.getLayoutParams();
        if (lp == null || !checkLayoutParams(lp)) {
            lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // Inserted at index 0 so that it is drawn beneath the header.
        addView(content, 0, lp);
        mContent = content;
    }

    public View getContentView() {
        return mContent;
    }

    // ------------------------------------------------------------------------------- settings

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /** Adds a handler once; adding the same handler again does nothing. */
    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !mUIHandlers.contains(handler)) mUIHandlers.add(handler);
    }

    public void removePtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.remove(handler);
    }

    public PtrIndicator getPtrIndicator() {
        return mPtrIndicator;
    }

    /** When false, the header goes back out of sight as soon as a refresh starts. */
    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    public boolean isKeepHeaderWhenRefresh() {
        return mKeepHeaderWhenRefresh;
    }

    /** When true, the content stays still and the header slides down over it. */
    public void setPinContent(boolean pinContent) {
        mPinContent = pinContent;
        // onLayout reads this flag to decide whether the content gets the offset, so a new layout
        // applies the change at once.
        requestLayout();
    }

    public boolean isPinContent() {
        return mPinContent;
    }

    /** The pull that starts a refresh, as a multiple of the header height (default 1.2). */
    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mPtrIndicator.setRatioOfHeaderHeightToRefresh(ratio);
    }

    public float getRatioOfHeaderToHeightRefresh() {
        return mPtrIndicator.getRatioOfHeaderToHeightRefresh();
    }

    /** Where the header stays while loading, in px (default: the header height). */
    public void setOffsetToKeepHeaderWhileLoading(int offset) {
        mPtrIndicator.setOffsetToKeepHeaderWhileLoading(offset);
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    /** A refresh shows for at least this long (ms) before refreshComplete sends the header back. */
    public void setLoadingMinTime(int time) {
        mLoadingMinTime = time;
    }

    public byte getStatus() {
        return mStatus;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    // --------------------------------------------------------------------------------- layout

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this view's own size from the specs; the children are then measured with
        // their margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            // onLayout puts the header's top one header height above the offset. With a 100 px
            // header and no margins, offset 0 gives top = paddingTop - 100 (hidden), and offset
            // 100 gives top = paddingTop.
            mPtrIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        if (mContent != null) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed from the current offset, so a relayout during a pull or a refresh
        // keeps them where they are.
        int offset = mPtrIndicator.getCurrentPosY();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + offset - mPtrIndicator.getHeaderHeight();
            mHeaderView.layout(left, top, left + mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + (mPinContent ? 0 : offset);
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        if (mPendingKeepHeaderScroll && mPtrIndicator.getHeaderHeight() > 0) {
            mPendingKeepHeaderScroll = false;
            // Reached when autoRefresh asked for the scroll before measuring; the status is
            // checked again because the refresh may no longer be LOADING.
            if (mStatus == PTR_STATUS_LOADING && mKeepHeaderWhenRefresh) {
                mScrollChecker.tryToScrollTo(mPtrIndicator.getOffsetToKeepHeaderWhileLoading(), mDurationToClose);
            }
        }
    }

    @Override protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mScrollChecker.abort();
        mHandler.removeCallbacks(mPerformRefreshCompleteRunnable);
    }

    // ---------------------------------------------------------------------------------- touch

    @Override public boolean dispatchTouchEvent(MotionEvent e) {
        // Disabled, or lacking a header or content: touches go to the children untouched.
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = mLastY = e.getY();
                mDirectionDecided = false;
                mPreventForHorizontal = false;
                mHasSentCancel = false;
                mPulling = false;
                mPtrIndicator.setUnderTouch(true);
                // Stops any running animation so the finger catches the header where it is.
                mScrollChecker.abort();
                // DOWN always reaches the children and is always consumed, so this view gets the
                // rest of the gesture even when no child claims it.
                super.dispatchTouchEvent(e);
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!mDirectionDecided) {
                    float dx = e.getX() - mDownX;
                    float dy = e.getY() - mDownY;
                    // Until the finger leaves the slop in either axis, the children get the events
                    // unchanged.
                    if (Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                        return super.dispatchTouchEvent(e);
                    }
                    mDirectionDecided = true;
                    // A tie counts as vertical; a horizontal gesture is passed through to the
                    // children for the rest of its life.
                    mPreventForHorizontal = Math.abs(dx) > Math.abs(dy);
                    // Restarts the measure from here, so the slop distance is not added to the
                    // pull.
                    mLastY = e.getY();
                }
                if (mPreventForHorizontal) return super.dispatchTouchEvent(e);

                // A 34 px downward finger step gives offsetY 20.
                float offsetY = (e.getY() - mLastY) / RESISTANCE;
                mLastY = e.getY();
                boolean moveDown = offsetY > 0;
                boolean canMoveUp = mPtrIndicator.hasLeftStartPosition();
                // A downward pull from the start position begins only if the handler allows it;
                // with no handler it is always allowed.
                if (moveDown && !canMoveUp && mPtrHandler != null && !mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                    return super.dispatchTouchEvent(e);
                }
                // Equivalent to moveDown || canMoveUp; an upward move with the header at the start
                // position falls through to the content.
                if ((!moveDown && canMoveUp) || moveDown) {
                    if (!mHasSentCancel) {
                        mHasSentCancel = true;
                        // The first move taken over sends the children a CANCEL so they drop their
                        // own handling of the gesture while the header moves.
                        sendEvent(e, MotionEvent.ACTION_CANCEL);
                    }
                    mPulling = true;
                    movePos(offsetY);
                    return true;
                }
                if (mHasSentCancel) {
                    // The header is back at the top: the content takes over the same gesture.
                    mHasSentCancel = false;
                    sendEvent(e, MotionEvent.ACTION_DOWN);
                }
                return super.dispatchTouchEvent(e);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPtrIndicator.setUnderTouch(false);
                // A release with the header out of place lets onRelease pick the target; if this
                // gesture moved the header, UP is swallowed so the children do not act on it.
                if (mPtrIndicator.hasLeftStartPosition()) {
                    onRelease();
                    if (mHasSentCancel || mPulling) return true;
                }
                // The children already got a CANCEL for this gesture, so UP is not forwarded to
                // them.
                if (mHasSentCancel) return true;
                return super.dispatchTouchEvent(e);

            default:
                return super.dispatchTouchEvent(e);
        }
    }

    private void sendEvent(MotionEvent e, int action) {
        // The copy keeps the original's down time, event time, position and meta state but carries
        // only one pointer; it is recycled after dispatch.
        MotionEvent copy = MotionEvent.obtain(e.getDownTime(), e.getEventTime(), action, e.getX(), e.getY(), e.getMetaState());
        // Calling super skips this class's override, so the copy reaches the children without
        // re-entering the pull logic.
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    // ------------------------------------------------------------------------------- movement

    private void movePos(float deltaY) {
        // An upward delta at the start position is ignored.
        if (deltaY < 0 && mPtrIndicator.isInStartPosition()) return;
        // The cast truncates toward zero: a 1.5 px finger step gives 0.88, so 0 px is added, and
        // mLastY has already moved on.
        int to = mPtrIndicator.getCurrentPosY() + (int) deltaY;
        // Clamped so the header never goes above its start position.
        if (to < PtrIndicator.POS_START) to = PtrIndicator.POS_START;
        mPtrIndicator.setCurrentPos(to);
        // The change is measured against the indicator's last position and is what the views are
        // shifted by.
        updatePos(to - mPtrIndicator.getLastPosY());
    }

    private void updatePos(int change) {
        // No movement means no state change and no callbacks.
        if (change == 0) return;
        // The first departure from the start position moves INIT to PREPARE; in LOADING or
        // COMPLETE no prepare is sent.
        if (mPtrIndicator.hasJustLeftStartPosition() && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler h : handlers()) h.onUIRefreshPrepare(this);
        }
        if (mPtrIndicator.hasJustBackToStartPosition()) {
            tryToNotifyReset();
        }
        // offsetTopAndBottom shifts the laid-out children without a relayout per step; onLayout
        // rebuilds the same place from the current offset.
        if (mHeaderView != null) mHeaderView.offsetTopAndBottom(change);
        if (!mPinContent && mContent != null) mContent.offsetTopAndBottom(change);
        invalidate();
        // Handlers get the position after any status change made above.
        for (PtrUIHandler h : handlers()) h.onUIPositionChange(this, mPtrIndicator.isUnderTouch(), mStatus, mPtrIndicator);
    }

    private List<PtrUIHandler> handlers() {
        // A copy is iterated so a handler may add or remove handlers during its callback.
        return new ArrayList<>(mUIHandlers);
    }

    private void onRelease() {
        // Below the threshold the status stays PREPARE, and the final branch scrolls back to the
        // start, where tryToNotifyReset returns to INIT.
        if (mStatus == PTR_STATUS_PREPARE && mPtrIndicator.isOverOffsetToRefresh()) {
            performRefresh();
        }
        if (mStatus == PTR_STATUS_LOADING) {
            // If the header should not stay during loading, it goes back out of sight while
            // LOADING continues.
            if (!mKeepHeaderWhenRefresh) {
                mScrollChecker.tryToScrollTo(PtrIndicator.POS_START, mDurationToClose);
            } else if (mPtrIndicator.isOverOffsetToKeepHeaderWhileLoading()) {
                mScrollChecker.tryToScrollTo(mPtrIndicator.getOffsetToKeepHeaderWhileLoading(), mDurationToClose);
            }
        } else if (mStatus == PTR_STATUS_COMPLETE) {
            // The refresh finished while the finger was down (performRefreshComplete held back),
            // so completion is sent now.
            notifyUIRefreshComplete();
        } else {
            mScrollChecker.tryToScrollTo(PtrIndicator.POS_START, mDurationToClose);
        }
    }

    private void performRefresh() {
        mStatus = PTR_STATUS_LOADING;
        // Start time for the loading minimum checked in refreshComplete.
        mLoadingStartTime = SystemClock.uptimeMillis();
        // UI handlers hear the start before the PtrHandler begins its work.
        for (PtrUIHandler h : handlers()) h.onUIRefreshBegin(this);
        if (mPtrHandler != null) mPtrHandler.onRefreshBegin(this);
    }

    private boolean tryToNotifyReset() {
        // LOADING is never reset here, so a refresh at the start position with the header not kept
        // stays LOADING until refreshComplete.
        if ((mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE) && mPtrIndicator.isInStartPosition()) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler h : handlers()) h.onUIReset(this);
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------------------- public cycle

    /** Starts a refresh as if the user had pulled: the header shows (if kept) and onRefreshBegin runs. */
    public void autoRefresh() {
        // Ignored during a pull, a refresh or a completion.
        if (mStatus != PTR_STATUS_INIT) return;
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler h : handlers()) h.onUIRefreshPrepare(this);
        performRefresh();
        if (mKeepHeaderWhenRefresh) {
            // A height of 0 means the header is not measured yet, so the scroll is left for
            // onLayout.
            if (mPtrIndicator.getHeaderHeight() > 0) {
                mScrollChecker.tryToScrollTo(mPtrIndicator.getOffsetToKeepHeaderWhileLoading(), mDurationToCloseHeader);
            } else {
                mPendingKeepHeaderScroll = true;
                requestLayout();
            }
        }
    }

    /** Ends the refresh: the header goes back once it has shown for the loading minimum time. */
    public void refreshComplete() {
        // Cleared so that a layout after completion does not pull the header to the loading
        // offset.
        mPendingKeepHeaderScroll = false;
        if (mStatus != PTR_STATUS_LOADING) return;
        // With a 500 ms minimum and loading started 120 ms ago, delay is 380 and the completion is
        // posted; after 700 ms, delay is -200 and it runs now.
        long delay = mLoadingMinTime - (SystemClock.uptimeMillis() - mLoadingStartTime);
        // Drops an earlier post, so repeated calls leave at most one pending.
        mHandler.removeCallbacks(mPerformRefreshCompleteRunnable);
        if (delay <= 0) {
            performRefreshComplete();
        } else {
            mHandler.postDelayed(mPerformRefreshCompleteRunnable, delay);
        }
    }

    private void performRefreshComplete() {
        // Only a LOADING refresh completes; a repeated or late run does nothing.
        if (mStatus != PTR_STATUS_LOADING) return;
        mStatus = PTR_STATUS_COMPLETE;
        // Under the finger the header waits for the release (onRelease) before going back.
        if (mPtrIndicator.isUnderTouch() && mPtrIndicator.hasLeftStartPosition()) return;
        notifyUIRefreshComplete();
    }

    private void notifyUIRefreshComplete() {
        for (PtrUIHandler h : handlers()) h.onUIRefreshComplete(this);
        // tryToNotifyReset succeeds only at the start position; otherwise the header animates
        // back, and ScrollChecker.run resets on landing.
        if (!tryToNotifyReset()) {
            mScrollChecker.tryToScrollTo(PtrIndicator.POS_START, mDurationToCloseHeader);
        }
    }

    /** Moves the header towards a position over a duration, one step per frame. */
    private class ScrollChecker implements Runnable {
        /**
         * Scrolls from 0 to the distance; run turns its position into deltas for movePos.
         */
        private final Scroller mScroller = new Scroller(getContext());
        private int mLastY;

        @Override public void run() {
            // Advances the Scroller to the current time and reports whether it is still moving.
            boolean more = mScroller.computeScrollOffset();
            int curY = mScroller.getCurrY();
            int delta = curY - mLastY;
            mLastY = curY;
            // Goes through the touch path too, with the same clamp, state changes and callbacks.
            movePos(delta);
            if (more && !mScroller.isFinished()) {
                // A step every frame (about 10 ms), as time goes on.
                mHandler.postDelayed(this, 10);
            } else if (mPtrIndicator.isInStartPosition()) {
                // An animation that ends at the start position returns COMPLETE or PREPARE to
                // INIT.
                tryToNotifyReset();
            }
        }

        void tryToScrollTo(int to, int duration) {
            // Distance from the current offset, so the Scroller works in relative terms.
            int distance = to - mPtrIndicator.getCurrentPosY();
            abort();
            if (distance == 0) {
                // Already at the target: nothing is animated, and at the start position the status
                // may reset.
                if (mPtrIndicator.isInStartPosition()) tryToNotifyReset();
                return;
            }
            // Matches the Scroller's start of 0, so the first delta is the first step's distance.
            mLastY = 0;
            mScroller.startScroll(0, 0, 0, distance, duration);
            // The first step is posted rather than run, so it happens after the current call
            // returns.
            mHandler.post(this);
        }

        void abort() {
            mHandler.removeCallbacks(this);
            // Stops the Scroller where it is; together with the removed callback, no further steps
            // run.
            if (!mScroller.isFinished()) mScroller.forceFinished(true);
        }
    }
}
