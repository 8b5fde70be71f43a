/*
 * Turns drags on a handle image into step-by-step movement reports for a MovingListener.
 * dispatchTouchEvent sends every event straight to onTouchEvent. ACTION_DOWN stores the screen
 * position, and each ACTION_MOVE passes the offset since the previous point through onMoving.
 * ACTION_UP or ACTION_CANCEL tells the listener the drag has ended.
 */
package com.prinerex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.font.util.AppLog;

public class CopybookEditMoveCtrlImageView extends ImageView {

    public float mStartX;
    public float mStartY;
    public MovingListener mListener;

    public CopybookEditMoveCtrlImageView(Context context) {
        super(context);
    }

    public CopybookEditMoveCtrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CopybookEditMoveCtrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Skipping the normal dispatch means an OnTouchListener on this view is never consulted,
        // and returning true keeps the rest of the gesture coming here whatever onTouchEvent
        // returns.
        onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the offsets stay correct while the handle
                // itself is being moved.
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                AppLog.error("", "CopybookEditMoveCtrlImageView.ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                AppLog.error("","CopybookEditMoveCtrlImageView.ACTION_UP");
                if(mListener != null){
                    mListener.onMovintFinish();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                AppLog.error("","CopybookEditMoveCtrlImageView.ACTION_MOVE");
                onMoving(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_CANCEL:
                AppLog.error("", "CopybookEditMoveCtrlImageView.ACTION_CANCEL");
                if(mListener != null){
                    mListener.onMovintFinish();
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                AppLog.error("","CopybookEditMoveCtrlImageView.ACTION_OUTSIDE");
                break;
        }
        return super.onTouchEvent(event);
    }

    private void onMoving(float nowX, float nowY) {
        if(mListener != null){
            // Offsets are relative to the previous event, not the down point: a down at (100, 200)
            // followed by moves to (110, 195) and (112, 195) reports (10, -5) and then (2, 0). The
            // baseline only advances while a listener is set.
            mListener.onMoving(nowX - mStartX, nowY - mStartY);
            mStartX = nowX;
            mStartY = nowY;
        }
    }

    public void setMovingListener(MovingListener listener){
        mListener = listener;
    }

    public interface MovingListener{
        void onMoving(float moveX, float moveY);
        void onMovintFinish();
    }
}
