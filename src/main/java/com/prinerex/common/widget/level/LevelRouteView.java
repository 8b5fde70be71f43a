/*
 * Draws dashed route lines for a row of level item views and animates a route along the current
 * item's points. setData stores the items and a map width. onMeasure forces the view's width to
 * mapWidth plus rightSpace. onDraw asks each item's data to rebuild its guide and stroke paths,
 * draws them, and then draws routePath while an animation is running. showRouteAnim starts
 * RouteAnimRunnable, which grows routePath by one percent of its length per animation frame. When
 * the route is complete it updates the current item, unlocks the next one and calls the callback.
 */
package com.prinerex.common.widget.level;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import app.level.path.LevelPathBuilder;

import com.garletix.qsbase.common.log.L;

import java.util.ArrayList;

public class LevelRouteView extends View {
    public Paint paint1, paint0;
    public float mapWidth;
    public float density;
    public float rightSpace;
    public Path routePath;
    public ArrayList<LevelItemView> routeItems;
    public RouteAnimRunnable routeAnimRunnable;

    public LevelRouteView(Context context) {
        super(context);
        init();
    }

    public LevelRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LevelRouteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both paints share one dash effect and the same stroke settings. Stroke width and text size
     * scale with density, so density must already be set; with density 2 the stroke is 2.8 px
     * wide.
     */
    private Paint createPaint(DashPathEffect dashPathEffect, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.4f * density);
        paint.setColor(color);
        paint.setPathEffect(dashPathEffect);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextSize(12f * density);
        return paint;
    }

    private void init() {
        // Density is read before the paints are built because createPaint scales by it.
        density = getResources().getDisplayMetrics().density;
        rightSpace = 0;

        float dp2 = 2 * density;
        // Dashes are 2dp on and 2dp off with a 2dp phase; at density 3 that gives 6 px dashes and
        // 6 px gaps.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dp2, dp2}, dp2);
        paint0 = createPaint(dashPathEffect, 0xFFC1A76B);
        paint1 = createPaint(dashPathEffect, 0xFF6B4D21);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (routeItems != null) {
            for (LevelItemView itemView : routeItems) {
                // The paths are rebuilt on every draw, before guidePath and strokePath are read.
                // The guide is drawn with the darker paint1 and the stroke goes on top with
                // paint0.
                itemView.getData().buildPaths();
                canvas.drawPath(itemView.getData().guidePath, paint1);
                canvas.drawPath(itemView.getData().strokePath, paint0);
            }
            // routePath is non-null only while the route animation is running; run() sets it back
            // to null at the end.
            if (routePath != null) {
                canvas.drawPath(routePath, paint0);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width is forced, and the float sum is truncated (mapWidth 1200.7 with
        // rightSpace 0 gives 1200). The height spec passes through unchanged.
        int totalWidth = (int) (mapWidth + rightSpace);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void reset() {
        if (routeItems != null) {
            routeItems.clear();
        }
        // postInvalidate lets reset be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void setData(ArrayList<LevelItemView> items, float levelWidth) {
        this.mapWidth = levelWidth;
        this.routeItems = items;
        if (routeItems == null) {
            L.e("LevelRotateView", "map info is empty");
        }
        // A layout pass is requested because mapWidth changes the measured width. When items is
        // null the problem is only logged, and onDraw then draws nothing.
        requestLayout();
        invalidate();
    }

    /**
     * 当前关卡的路线绘制和下一关开锁动画
     */
    public void showRouteAnim(LevelItemView currentItem, LevelItemView nextLevel, RouteAnimCallback onAnimComplete) {
        if (currentItem == null) {//当前关卡为空时直接回调路线动画完成
            if (onAnimComplete != null) onAnimComplete.onRouteAnimComplete();
            return;
        }

        // One runnable is reused across calls. Its start method cancels any queued frame, so a
        // second call restarts the animation rather than running two loops.
        if (routeAnimRunnable == null) {
            routeAnimRunnable = new RouteAnimRunnable();
        }
        routeAnimRunnable.start(currentItem, nextLevel, onAnimComplete);
    }

    public class RouteAnimRunnable implements Runnable {
        public float routeLength;
        public float progress;
        public PathMeasure pathMeasure;
        public LevelItemView fromItem, toItem;
        public RouteAnimCallback callback;

        public void start(LevelItemView currentItem, LevelItemView nextLevel, RouteAnimCallback callback) {
            // Cancels this runnable if a frame from an earlier start is still queued.
            removeCallbacks(this);
            this.fromItem = currentItem;
            this.toItem = nextLevel;
            this.callback = callback;
            LevelPathBuilder builder = currentItem.getData();
            progress = 0;
            routePath = new Path();
            // Turns the item's points into an open polyline: the first point is a moveTo and the
            // rest are lineTo. With no points the path is empty and routeLength is 0.
            Path path = new Path();
            int size = builder.points.size();
            for (int i = 0; i < size; i++) {
                LevelPathBuilder.PathPoint point = builder.points.get(i);
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
            // forceClosed is false, so the length covers only the open polyline. For example,
            // points (0,0), (30,40), (30,100) give 50 + 60 = 110.
            pathMeasure = new PathMeasure(path, false);
            routeLength = pathMeasure.getLength();
            post(this);
        }

        @Override
        public void run() {
            if (progress < 1) {
                // Each frame adds 0.01, so the route takes about 100 frames. With routeLength 110,
                // frame 50 draws the first 55 px.
                progress = (float) (progress + 0.01);
                float distance = progress * routeLength;
                routePath.reset();
                routePath.lineTo(0, 0);
                int startP = 0;
                // Copies the stretch from 0 to distance into routePath, starting with a moveTo.
                pathMeasure.getSegment(startP, distance, routePath, true);
                invalidate();
                postOnAnimation(this);
            } else {
                // Clearing routePath stops onDraw from drawing the partial route. The finished
                // item is then marked open with its stroke drawn.
                routePath = null;
                fromItem.getData().isClosed = false;
                fromItem.getData().drawStroke = true;
                fromItem.update();
                if (toItem != null) {
                    // The next item is marked closed before unlock runs with the same callback.
                    // onRouteAnimComplete fires right after unlock returns.
                    toItem.getData().isClosed = true;
                    toItem.unlock(callback);
                }
                invalidate();
                if (callback != null) callback.onRouteAnimComplete();
            }
        }
    }

    /**
     * onRouteAnimComplete is called here when the route finishes, or at once when there is no
     * current item. The callback is also handed to the next item's unlock.
     */
    public interface RouteAnimCallback {
        void onRouteAnimComplete();

        void onUnlockAnimComplete();
    }
}
