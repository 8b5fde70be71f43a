/*
 * A ViewPager that decides, for each gesture, whether it or its parent takes a swipe, based on the
 * page position given through setState. On each event it first blocks the parent from intercepting
 * and records the down point. Once a later event has moved past Min_Distance, it either claims the
 * gesture or releases it to the parent. Horizontal swipes are claimed, except a rightward swipe on
 * the first page and a leftward swipe on the last; vertical swipes are released to the parent.
 */
package com.prinerex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.font.util.AppLog;

/**
 * 当需要First Child的左滑动，Last Child的右滑动的时候，父控件不应拦截，由子控件来做处理，
 * 其它需要父控件拦截
 */
public class CompatViewPagerIndexFavour extends ViewPager {

    /**
     * Values for mState, with middle as the default.
     */
    public static final int STATE_CHILD_MIDDLE = 0;
    public static final int STATE_CHILD_FIRST = 1;
    public static final int STATE_CHILD_LAST = 2;

    /**
     * Pixel threshold that the move must pass on either axis before any decision is made.
     */
    public int Min_Distance = 5;// 最小滑动距离

    public int mState = STATE_CHILD_MIDDLE;

    public float mStartX;

    public float mStartY;

    /**
     * Set once the pager claims a gesture, so later events skip the direction checks; each down
     * resets it.
     */
    public boolean mIsGot;

    public CompatViewPagerIndexFavour(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs on every event, so each event blocks the parent again until a branch below releases
        // it.
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);// 禁止父控件拦截事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mIsGot = false;
            AppLog.error("", "CompatViewPagerIndexFavour =   onTouchEvent  =  down");
            mStartX = ev.getX();
            mStartY = ev.getY();
        } else {
            if (!mIsGot) {
                float x = ev.getX();
                float y = ev.getY();

                float distanceX = Math.abs(x - mStartX);
                float distanceY = Math.abs(y - mStartY);

                // Starting at (100, 100), a move to (108, 102) gives distanceX 8, which is past 5,
                // so a decision is made; a move to (103, 104) waits.
                if (distanceX - Min_Distance > 0 || distanceY - Min_Distance > 0) {
                    // On a middle page, past 50 px on either axis, e.g. a fast move first seen
                    // at 60 px, no direction is chosen and ViewPager decides alone.
                    if (mState == STATE_CHILD_MIDDLE && (distanceX - 50 > 0 || distanceY - 50 > 0)) {
                        return super.onInterceptTouchEvent(ev);
                    }
                    // Equal distances count as vertical, so a move to (108, 108) goes to the
                    // vertical branch.
                    if (distanceX - distanceY > 0) {
                        if (ev.getX() - mStartX > 0) {
                            AppLog.info("", "右滑");

                                switch (mState) {
                                    // A rightward swipe on the first page is handed to the parent,
                                    // then ViewPager's own check below still runs.
                                    case STATE_CHILD_FIRST:
                                        if (getParent() != null)
                                            getParent().requestDisallowInterceptTouchEvent(false);// 允许父控件拦截事件
                                        break;
                                    case STATE_CHILD_MIDDLE :
                                        AppLog.error("", "右滑  拦截");

                                        mIsGot = true;
                                        // Returning true claims the gesture, and mIsGot stops
                                        // further checks until the next down.
                                        return true;
                                    case STATE_CHILD_LAST:
                                        AppLog.error("", "右滑  拦截");

                                        mIsGot = true;
                                        return true;

                            }
                        } else {
                            AppLog.info("", "左滑");
                            switch (mState) {
                                case STATE_CHILD_MIDDLE :
                                    AppLog.error("", "左滑  拦截");

                                    mIsGot = true;
                                    return true;
                                case STATE_CHILD_FIRST:
                                    AppLog.error("", "左滑  拦截");

                                    mIsGot = true;
                                    return true;
                                case STATE_CHILD_LAST:
                                    // The mirror case: a leftward swipe on the last page is handed
                                    // to the parent.
                                    if (getParent() != null)
                                        getParent().requestDisallowInterceptTouchEvent(false);// 允许父控件拦截事件
                                        break;
                            }

                        }
                    } else {
                        // 纵向滑动
                        if (!mIsGot) {
                            if (getParent() != null)
                                getParent().requestDisallowInterceptTouchEvent(false);// 允许父控件拦截事件
                        }

                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Passes events straight to ViewPager; all the routing happens in onInterceptTouchEvent.
        return super.onTouchEvent(ev);
    }

    /**
     * Callers must update this as the page changes. An unlisted value matches no case, so each
     * horizontal swipe is left to ViewPager's own check.
     */
    public void setState(int state) {
        mState = state;
    }
}
