/*
 * Runs a timed dial-turning challenge. The user drags around the view's center, and the clockwise
 * angle builds up in totalAngle. Each redraw rotates the dial image by that angle, while a ring
 * arc grows with the value the ChallengeCalculator returns for it. show() resets the per-round
 * state and starts the countdown, or first shows a one-time tips image that must be tapped before
 * the countdown begins. When the delay runs out, TimeOverRunnable reports the final angle to the
 * calculator and hides the view. setCalculator must be called before the first draw, since drawArc
 * and the timer use the calculator without a check.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.model.AppConfig;
import com.garletix.qsbase.common.log.L;

public class ChallengeInkPlateView extends View implements ChallengeInkPlateViewParent {
    public String TAG = "ChallengeInkPlateView";
    public Drawable backgroundDrawable;
    public Drawable rotateDrawable;
    public Drawable[] frameDrawables;
    public Drawable tipsDrawable;

    public ChallengeCalculator calculator;
    /**
     * Denominator for the ring fill: the calculator's value divided by this gives the fraction of
     * a full circle, clamped at 1.
     */
    public int maxBloodAdded;
    public int currentAlpha = 255;
    /**
     * Index of the frame drawable drawn last. Each onDraw advances it by one and wraps after the
     * eleventh frame, so the frame animation only moves when something invalidates the view.
     */
    public int lastFrameIndex;

    public Path path;
    public Paint paint;
    public float startAngle;
    /**
     * Accumulated clockwise drag in degrees. It is not wrapped at 360, so two full turns read as
     * 720, and both the dial rotation and the calculator input keep growing.
     */
    public float totalAngle;
    public float lastAngle;
    /**
     * Largest sweep computed so far this round. The path is rebuilt only when a sweep exceeds it,
     * so the drawn ring never shrinks within a round.
     */
    public float lastSweepAngle;

    public float[] startPoint1;
    public float[] endPoint1;
    public float[] startPoint2;
    public float[] endPoint2;
    /**
     * Ring geometry in pixels, derived in init from the background's intrinsic width: outer
     * radius, band thickness and the corner radius used to round the band's ends.
     */
    public int arcOutR;
    public int arcWidth;
    public float centerX;
    public float centerY;
    public int roundCorner;

    public RectF rectF;
    public TimeOverRunnable timeDownRunnable;

    public ChallengeInkPlateView(Context context) {
        super(context);
        init();
    }

    public ChallengeInkPlateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeInkPlateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void show(final int time, int bloodNum, int bloodType, int showBubbleRate, int textNum, int[] indexArr) {
        setVisibility(VISIBLE);
        // Per-round reset: clearing lastSweepAngle lets drawArc rebuild the path from the first
        // positive sweep of the new round.
        totalAngle = 0;
        currentAlpha = 255;
        maxBloodAdded = bloodNum;
        lastSweepAngle = 0;
        // The tips flag is persisted through AppConfig, so the tips image appears only on the
        // first round ever shown. In that case the countdown starts from the tap handled in
        // showTips instead of here.
        if (!AppConfig.getInstance().isShowChallengeInkTips) {
            AppConfig.getInstance().isShowChallengeInkTips = true;
            AppConfig.getInstance().commit();
            showTips(time);
        } else {
            postDelayed(timeDownRunnable, time);
        }
    }

    @Override
    public boolean isTipsViewShowing() {
        return false;
    }

    @Override
    public void setCalculator(ChallengeCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void updateBlood(int currentBloodAmount, int maxBlood) {}

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pre-increment then wrap, so with eleven frames the index runs 1..10, then 0, and
        // repeats.
        if (++lastFrameIndex >= frameDrawables.length) lastFrameIndex = 0;
        Drawable drawable = frameDrawables[lastFrameIndex];
        drawable.setAlpha(currentAlpha);
        backgroundDrawable.setAlpha(currentAlpha);
        rotateDrawable.setAlpha(currentAlpha);
        // Bounds are set on the first draw, once the view size is known; see setDrawableBounds.
        setDrawableBounds(backgroundDrawable);
        setDrawableBounds(drawable);
        setDrawableBounds(rotateDrawable);
        // Drawing order sets the layering: background, progress ring, current frame, then the
        // dial. The dial is rotated by totalAngle about the view's center inside a saved canvas
        // state, so the rotation does not apply to the tips drawn after it.
        backgroundDrawable.draw(canvas);
        drawArc(canvas);
        drawable.draw(canvas);
        int layer = canvas.save();
        canvas.rotate(totalAngle, getWidth() / 2f, getHeight() / 2f);
        rotateDrawable.draw(canvas);
        canvas.restoreToCount(layer);

        // The tips image is re-centered at its intrinsic size on every draw and sits above
        // everything else while showTips has it set.
        if (tipsDrawable != null) {
            int width = tipsDrawable.getIntrinsicWidth();
            int height = tipsDrawable.getIntrinsicHeight();
            tipsDrawable.setBounds((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() - width) / 2 + width, (getHeight() - height) / 2 + height);
            tipsDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                performClick();
                // The center is recorded only on ACTION_DOWN and reused by every following move.
                centerX = getWidth() / 2f;
                centerY = getHeight() / 2f;
                float x = event.getX();
                float y = event.getY();
                // atan2 gives degrees in -180..180 with y pointing down, so the range is shifted
                // to 0..360, and increasing values mean clockwise. A touch straight above the
                // center gives -90, stored as 270.
                float angle = (float) (Math.atan2(y - centerY, x - centerX) * 180 / Math.PI);
                lastAngle = angle;
                if (angle < 0) lastAngle = angle + 360;
                L.i(TAG, "onTouchEvent.... ACTION_DOWN:" + lastAngle);
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                angle = (float) (Math.atan2(y - centerY, x - centerX) * 180 / Math.PI);
                if (angle < 0) angle += 360;
                // Only clockwise steps under 180 degrees count, so dragging backwards never lowers
                // totalAngle. A step across the 0/360 seam, say 350 to 10, has a negative
                // difference and is not added, but lastAngle still moves on.
                if (angle > lastAngle && (angle - lastAngle) < 180) {
                    totalAngle += (angle - lastAngle);
                    invalidate();
                }
                lastAngle = angle;
                break;
        }
        // Returning true for every event keeps the move events coming after ACTION_DOWN.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void init() {
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        startPoint1 = new float[2];
        endPoint1 = new float[2];
        startPoint2 = new float[2];
        endPoint2 = new float[2];
        rectF = new RectF();
        timeDownRunnable = new TimeOverRunnable();

        backgroundDrawable = getResources().getDrawable(R.mipmap.bg_challenge_ink_plate);
        rotateDrawable = getResources().getDrawable(R.mipmap.ic_challenge_ink_plate_rotate);

        frameDrawables = new Drawable[11];
        frameDrawables[0] = getResources().getDrawable(R.mipmap.bg_challenge_ink_palte_frame_00);
        frameDrawables[1] = getResources().getDrawable(R.mipmap.bg_challenge_ink_palte_frame_01);
        frameDrawables[2] = getResources().getDrawable(R.mipmap.bg_challenge_ink_palte_frame_02);
        frameDrawables[3] = getResources().getDrawable(R.mipmap.bg_challenge_ink_palte_frame_03);
        frameDrawables[4] = getResources().getDrawable(R.mipmap.bg_challenge_ink_palte_frame_04);
        frameDrawables[5] = getResources().getDrawable(R.mipmap.bg_challenge_ink_palte_frame_05);
        frameDrawables[6] = getResources().getDrawable(R.mipmap.bg_challenge_ink_palte_frame_06);
        frameDrawables[7] = getResources().getDrawable(R.mipmap.bg_challenge_ink_palte_frame_07);
        frameDrawables[8] = getResources().getDrawable(R.mipmap.bg_challenge_ink_palte_frame_08);
        frameDrawables[9] = getResources().getDrawable(R.mipmap.bg_challenge_ink_palte_frame_09);
        frameDrawables[10] = getResources().getDrawable(R.mipmap.bg_challenge_ink_palte_frame_10);

        // -90 degrees starts the ring at the top of the circle; positive sweeps run clockwise on
        // screen.
        startAngle = -90;
        // Example: a 400 px background gives an outer radius of 178, a band width of 178 - 162 =
        // 16 and a corner radius of 8.
        float backgroundWith = backgroundDrawable.getIntrinsicWidth();
        arcOutR = (int) (backgroundWith * 0.89f / 2);
        arcWidth = (int) (backgroundWith * 0.89f / 2 - backgroundWith * 0.81f / 2);
        roundCorner = arcWidth / 2;
    }

    private void setDrawableBounds(Drawable drawable) {
        // A width of zero or less means bounds were never set. After that, the first centered
        // bounds are kept even if the view is later resized.
        if (drawable.getBounds().width() <= 0) {
            L.i(TAG, "setDrawableBounds.......");
            drawable.setBounds((getWidth() - drawable.getIntrinsicWidth()) / 2, (getHeight() - drawable.getIntrinsicHeight()) / 2, drawable.getIntrinsicWidth() + (getWidth() - drawable.getIntrinsicWidth()) / 2, drawable.getIntrinsicHeight() + (getHeight() - drawable.getIntrinsicHeight()) / 2);
        }
    }

    private void drawArc(Canvas canvas) {
        // The value returned by the calculator for the truncated angle, divided by maxBloodAdded,
        // is the filled fraction. For example, 30 of 60 gives 0.5 and a 180 degree sweep, and
        // anything above 60 is clamped to the full 360.
        float percent = calculator.onInkPlateRotate((int) totalAngle, false) * 1f / maxBloodAdded;
        float sweepAngle = (percent > 1f ? 1f : percent) * 360;
        // Nothing is drawn until the fraction is positive, which also keeps the previous round's
        // path hidden.
        if (sweepAngle <= 0) return;
        if (sweepAngle > lastSweepAngle) {
            lastSweepAngle = sweepAngle;
            calculatePath(sweepAngle);
        }
        paint.setAlpha(currentAlpha);
        canvas.drawPath(path, paint);
    }

    private void calculatePath(float sweepAngle) {
        L.i(TAG, "calculatePath.......  sweepAngle:" + sweepAngle);
        path.reset();

        // angular offsets (in degrees) taken up by the rounded corners on the outer and inner arc
        float startAngle2 = (float) (Math.asin(roundCorner / 2.0 / (arcOutR - roundCorner)) * 2.0 * 180.0 / Math.PI);
        // Both offsets are 2·asin((roundCorner/2)/R), the angle a chord of length roundCorner
        // spans at radius R. In the 400 px example both radii are 170, so each offset is
        // 2·asin(4/170), about 2.7 degrees.
        float startAngle3 = (float) (Math.asin(roundCorner / 2.0 / (arcOutR - arcWidth + roundCorner)) * 2.0 * 180.0 / Math.PI);
        int cx = getWidth() / 2, cy = getHeight() / 2;
        // Corner circle centers: both ends of the band, at its outer and inner corner radii, each
        // pulled inward along the arc by its offset.
        calculatePointOnArc(startPoint1, cx, cy, arcOutR - roundCorner, this.startAngle + startAngle2);
        calculatePointOnArc(endPoint1, cx, cy, arcOutR - roundCorner, this.startAngle + sweepAngle - startAngle2);
        calculatePointOnArc(startPoint2, cx, cy, arcOutR - arcWidth + roundCorner, this.startAngle + startAngle3);
        calculatePointOnArc(endPoint2, cx, cy, arcOutR - arcWidth + roundCorner, this.startAngle + sweepAngle - startAngle3);

        // First contour: the band between the two corner radii, drawn as the outer arc forward
        // then the inner arc backward, and closed into one ring segment.
        setRectF(cx, cy, arcOutR - roundCorner);
        path.arcTo(rectF, this.startAngle, sweepAngle);
        setRectF(cx, cy, arcOutR - arcWidth + roundCorner);
        path.arcTo(rectF, this.startAngle + sweepAngle, -sweepAngle);

        path.close();

        // Second contour: the full-width outer and inner arcs trimmed at both ends by the offsets,
        // followed by four circles of radius roundCorner at the corner points that round the ends.
        setRectF(cx, cy, arcOutR);
        path.arcTo(rectF, this.startAngle + startAngle2, sweepAngle - startAngle2 * 2);
        setRectF(cx, cy, arcOutR - arcWidth);
        path.arcTo(rectF, this.startAngle + sweepAngle - startAngle3, -sweepAngle + startAngle3 * 2);

        path.addCircle(startPoint1[0], startPoint1[1], roundCorner, Path.Direction.CW);
        path.addCircle(endPoint1[0], endPoint1[1], roundCorner, Path.Direction.CW);
        path.addCircle(endPoint2[0], endPoint2[1], roundCorner, Path.Direction.CW);
        path.addCircle(startPoint2[0], startPoint2[1], roundCorner, Path.Direction.CW);

        path.close();
    }

    private void setRectF(int centerX, int centerY, int radius) {
        // Square bounds of the circle with the given radius, as Path.arcTo expects.
        rectF.left = centerX - radius;
        rectF.right = centerX + radius;
        rectF.top = centerY - radius;
        rectF.bottom = centerY + radius;
    }

    private void calculatePointOnArc(float[] point, int centerX, int centerY, int radius, float angle) {
        // Degrees are converted to radians, then to polar coordinates with y down, rounded to
        // whole pixels. Angle -90 at radius 170 around (200, 200) gives (200, 30).
        double radian = angle * (Math.PI / 180);
        point[0] = Math.round(centerX + radius * Math.cos(radian));
        point[1] = Math.round(centerY + radius * Math.sin(radian));
    }

    private void showTips(final int time) {
        // The tap on the tips clears them, removes the listener and only then posts the timer, so
        // the countdown never runs while the tips are up.
        tipsDrawable = getResources().getDrawable(R.mipmap.bg_challenge_ink_plate_tips);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDrawable = null;
                setOnClickListener(null);
                invalidate();
                postDelayed(timeDownRunnable, time);
            }
        });
        postInvalidate();
    }

    /**
     * Fires once per round after the show delay. It passes true where drawArc passes false, and
     * hiding the view ends the round.
     */
    public class TimeOverRunnable implements Runnable {
        public TimeOverRunnable() {}

        @Override
        public void run() {
            L.i(TAG, "time over....... totalAngle:" + totalAngle);
            calculator.onInkPlateRotate((int) totalAngle, true);
            setVisibility(GONE);
        }
    }
}
