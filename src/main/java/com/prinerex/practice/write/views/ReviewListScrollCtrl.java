/*
 * A vertical strip of numbered page labels that the user drags along to pick a page. show builds
 * one label per page and gives each a share of the screen height. Touch events map the finger's y
 * position to a label index, and setPageSelected restyles the old and the new label. The listener
 * learns when touching starts and ends, and hears about the newly selected page, numbered from 1,
 * only when the selection changes. mItemHeight and mCurrentPage are the state shared between
 * layout and touch handling.
 */
package com.prinerex.practice.write.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.typefaceview.TypefaceTextView;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.util.ScreenUtils;

/**
 * {功能说明:  控制页面翻页的控制条}
 */

public class ReviewListScrollCtrl extends LinearLayout implements View.OnTouchListener {
    public Context mContext;
    /**
     * Pixel height of each label, set only by show; touch handling divides by it, so show must run
     * before the first touch.
     */
    public int mItemHeight;
    public TextView mTextCurrentSelected;
    public ReviewListScrollCtrlListener mListener;
    /**
     * Last page reported to the listener, numbered from 1; 0 means none yet.
     */
    public int mCurrentPage = 0;

    public ReviewListScrollCtrl(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ReviewListScrollCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
        init();
    }

    private void calculate(int y) {
        if (mListener != null) {
            // onTouching(true) is sent on every down and move event, not only the first.
            mListener.onTouching(true);
        }

        // A finger dragged above the strip gives a negative y and selects nothing.
        if (y < 0) {
            return;
        }
        // Integer division picks the label under the finger: with 40 px items, y 95 gives index 2,
        // which is page 3.
        int position = y / mItemHeight;
        L.e("test", "mItemH=" + mItemHeight + "   y=" + y + "   childCount=" + getChildCount());
        // When the finger is below the last label this returns false and the listener hears
        // nothing, though the old label has already been reset to the plain style.
        if (setPageSelected(position + 1)) {
            // Further move events over the same label do not notify the listener again.
            if (mCurrentPage != (position + 1)) {
                mCurrentPage = position + 1;
                if (mListener != null) {
                    mListener.onPageSelected(mCurrentPage);
                }
            }
        }
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                calculate((int) motionEvent.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                calculate((int) motionEvent.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onTouching(false);
                }
                break;
        }
        // Returning true consumes the down event, so this view keeps receiving the move and up
        // events for the whole drag.
        return true;
    }

    /**
     * Sets the previous label back to the small size and the unselected colour, then enlarges and
     * recolours the child at page - 1. It returns false and leaves mTextCurrentSelected null when
     * no child exists there, so the next call has nothing to reset.
     */
    public boolean setPageSelected(int page) {
        if (mTextCurrentSelected != null) {
            mTextCurrentSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_13));
            int backgroundResId = 0xffc7c7c7;
            mTextCurrentSelected.setTextColor(backgroundResId);
        }
        // The cast relies on every child being a TextView, which is what show adds.
        mTextCurrentSelected = (TextView) this.getChildAt(page - 1);
        if (mTextCurrentSelected != null) {
            mTextCurrentSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_18));
            int backgroundResId = 0xffdc4335;
            mTextCurrentSelected.setTextColor(backgroundResId);
            return true;
        }
        return false;
    }

    public void setReviewListScrollCtrlListener(ReviewListScrollCtrlListener listener) {
        this.mListener = listener;
    }

    public void show(int num) {
        int maxTextSize = (int) QsHelper.getDimension(R.dimen.width_40);
        int minTextSize = (int) QsHelper.getDimension(R.dimen.width_30);

        // The available height is the screen minus the status bar and the width_65 and width_50
        // dimensions, split evenly across num pages; a num of zero would divide by zero.
        mItemHeight = (ScreenUtils.getScreenHeight() - (int) QsHelper.getDimension(R.dimen.width_65) - ScreenUtils.getStatusBarHeight() - (int) QsHelper.getDimension(R.dimen.width_50)) / num;
        // Items are capped at the width_40 dimension, and when capped the strip shrinks to num
        // items. For example, 1600 px over 20 pages gives 80 px; with a 60 px cap each item
        // becomes 60 px and the strip 1200 px.
        if (mItemHeight > maxTextSize) {
            mItemHeight = maxTextSize;
            // A parent with any other LayoutParams type leaves the strip at its original height.
            if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {//根据父容器的不同使用不同的LayoutParams
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                lp.height = mItemHeight * num;
                setLayoutParams(lp);
            } else if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
                lp.height = mItemHeight * num;
                setLayoutParams(lp);
            }
        }
        // Each label shows i + 1, starts unselected and is right-aligned with a small right
        // padding; its width is the width_30 dimension.
        for (int i = 0; i < num; i++) {
            TypefaceTextView tv = new TypefaceTextView(mContext);
            tv.setLayoutParams(new LinearLayout.LayoutParams(minTextSize, mItemHeight));
            int textSize = getResources().getDimensionPixelSize(R.dimen.size_13);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setText("" + (i + 1));
            int backgroundResId = 0xffc7c7c7;
            tv.setTextColor(backgroundResId);
            tv.setGravity(Gravity.RIGHT);
            tv.setPadding(0, 0, (int) QsHelper.getDimension(R.dimen.width_2), 0);
            this.addView(tv);
        }
    }

    /**
     * onTouching brackets a drag: true on each down and move event, false on up or cancel.
     * onPageSelected receives the page, numbered from 1, each time the selection changes.
     */
    public interface ReviewListScrollCtrlListener {
        void onTouching(boolean isTouching);

        void onPageSelected(int page);
    }
}
