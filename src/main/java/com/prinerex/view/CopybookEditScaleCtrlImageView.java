/*
 * Turns drags on a handle into scale and rotation steps measured around a center point given by
 * setCenterXY. dispatchTouchEvent handles the gesture itself, and ACTION_DOWN records the finger's
 * angle and distance to that center. Each ACTION_MOVE goes through onMoving, which reports the
 * change since the previous event and then makes the current values the new baseline; ACTION_UP
 * ends the gesture. The center must be set in raw screen coordinates before a drag starts, because
 * it is compared with getRawX and getRawY.
 */
package com.prinerex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.font.util.AppLog;

public class CopybookEditScaleCtrlImageView extends ImageView {

    public int mCenterX;
    public int mCenterY;
    public float mStartAngle;
    public float mStartDistance;
    public ScaleRotateListener mListener;

    public CopybookEditScaleCtrlImageView(Context context) {
        super(context);
    }

    public CopybookEditScaleCtrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CopybookEditScaleCtrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                AppLog.error("", "CopybookEditScaleCtrlImageView.ACTION_DOWN   x=" + event.getRawX() + "   y=" + event.getRawY()
                + "   mCenterX=" + mCenterX + "   mCenterY=" + mCenterY);
                // Baseline for the first move; touching exactly at the center gives a distance of
                // 0, which makes the next scale step infinite or NaN.
                mStartAngle = getAngle(mCenterX, mCenterY, event.getRawX(), event.getRawY());
                mStartDistance = getDistance(mCenterX, mCenterY, event.getRawX(), event.getRawY());
                AppLog.error("", "mStartAngle=" + mStartAngle + "mStartDistance=" + mStartDistance);
                break;
            case MotionEvent.ACTION_UP:
                AppLog.error("","CopybookEditScaleCtrlImageView.ACTION_UP");
                if(mListener != null){
                    mListener.onScaleRotateFinished();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                AppLog.error("","CopybookEditScaleCtrlImageView.ACTION_MOVE");
                onMoving(event.getRawX(), event.getRawY());
                break;
            // Like UP, cancel reports onScaleRotateFinished.
            case MotionEvent.ACTION_CANCEL:
                AppLog.error("", "CopybookEditScaleCtrlImageView.ACTION_CANCEL");
                if(mListener != null){
                    mListener.onScaleRotateFinished();
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                AppLog.error("","CopybookEditScaleCtrlImageView.ACTION_OUTSIDE");
                break;
        }
        // Events are handled here before onTouchEvent, and returning true keeps the whole gesture
        // on this view.
        onTouchEvent(event);
        return true;
    }

    // Reports the relative change of distance and angle to the center since the last move.
    private void onMoving(float nowX, float nowY) {
        if (mListener != null) {
            float nowdistance = Math.abs(getDistance(mCenterX, mCenterY, nowX, nowY));
            float nowAngle = getAngle(mCenterX, mCenterY, nowX, nowY);
            AppLog.verbose("", "nowdistance=" + nowdistance + "    nowAngle=" + nowAngle);
            float scale;
            // The branches only choose the sign, so scale is (now - start) / start: a distance of
            // 100 growing to 120 gives 0.2, and then shrinking to 90 gives -30 / 120 = -0.25.
            if(nowdistance - mStartDistance > 0){
                scale = Math.abs(nowdistance - mStartDistance) / mStartDistance;
            }else {
                scale = - Math.abs(nowdistance - mStartDistance) / mStartDistance;
            }
            // The angle step is a plain difference in degrees, so crossing the negative X axis
            // from 179 to -179 reports -358.
            mListener.onScaleRotate(scale, nowAngle - mStartAngle);
            mStartAngle = nowAngle;
            mStartDistance = nowdistance;
        }
    }

    /**
     * Must be in the same raw screen coordinate space as the touch events.
     */
    public void setCenterXY(int centerX, int centerY) {
        mCenterX = centerX;
        mCenterY = centerY;
    }

    /**
     * @param endX 终点的X
     * @param endY 终点的Y
     * @return 返回的角度值范围在（0-180）、（0,-180）
     */
    private float getAngle(float startX, float startY, float endX, float endY) {
        // Offsets are truncated to whole pixels; screen Y grows downward, so a finger below the
        // center yields a positive angle.
        int disX = (int) (endX - startX);
        int disY = (int) (endY - startY);
        double distance = Math.sqrt(Math.pow(disX, 2.0D)
                + Math.pow(disY, 2.0D));
        // 180 / (PI / acos(c)) is acos(c) in degrees. With disX 0 and disY -10 the result is
        // -90. A zero offset on both axes gives 0/0 and a NaN angle.
        double angleInvert = Math.PI / Math.acos(disX / distance);
        double angleResult = 180.0D / angleInvert;
        if (disY < 0)
            angleResult = -angleResult;
        else if ((disY == 0) && (disX < 0))
            angleResult = 180D;
        return (float) angleResult;
    }

    private float getDistance(float startX, float startY, float endX, float endY) {
        // Each offset is truncated to an int before the square root, so an offset of (3.7, 4.9) is
        // measured as (3, 4) and gives 5.
        int disX = (int) (endX - startX);
        int disY = (int) (endY - startY);
        return (float) Math.sqrt(Math.pow(disX, 2) + Math.pow(disY, 2));
    }

    public interface ScaleRotateListener {
        void onScaleRotate(float scaleMutiple, float angle);
        void onScaleRotateFinished();
    }

    public void setScaleRotateListener(ScaleRotateListener listener) {
        mListener = listener;
    }
}
