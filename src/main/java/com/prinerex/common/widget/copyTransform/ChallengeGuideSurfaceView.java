/*
 * Draws an animated dashed guide stroke on a transparent surface placed on top, tracing the point
 * line a user is meant to copy. setCurrentIndex picks a line from the copy data, scales its points
 * into a path and sets the animation length from the matching target line's time span. A
 * background thread then redraws about every 30 ms, growing the stroke along the path. The locker
 * object guards the path and the countdown shared between the caller's thread and the drawing
 * thread. A paused drawing thread also waits on locker until resume or release wakes it.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prinerex.R;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.view.bean.StoragePoint;
import com.garletix.qsbase.common.log.L;

import java.util.Arrays;
import java.util.List;

public class ChallengeGuideSurfaceView extends SurfaceView implements ChallengeRecyclable, SurfaceHolder.Callback {
    public static final String TAG = "ChallengeGuideSurfaceView";

    public CopyTransformData transformData;
    public Paint drawGuidePaint;

    /**
     * The last applied word, target-word and line indices; setCurrentIndex ignores a repeat of the
     * same three.
     */
    public int[] mCurrentIndex;
    public AnimationThread animThread;
    /**
     * Read by the drawing thread on each pass: the running state draws, the pause state clears and
     * waits on locker, and any other state makes the loop only sleep.
     */
    public short runningState;
    public static final short STATE_RUNNING = 0x0, STATE_PAUSE = 0x1, STATE_PAUSE_GUIDE = 0x2;
    public PathMeasure pathMeasure;
    public Path drawGuidePath, sourcePath;
    public CopyData copyData;
    public final Object locker = new Object();
    /**
     * Length of sourcePath; while it is 0, drawGuide draws nothing.
     */
    public float pathTotalLength;

    public ChallengeGuideSurfaceView(Context context) {
        super(context);
        init();
    }

    public ChallengeGuideSurfaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeGuideSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mCurrentIndex = new int[3];
        sourcePath = new Path();
        drawGuidePath = new Path();
        pathMeasure = new PathMeasure();

        drawGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawGuidePaint.setStrokeWidth(density * 1);
        drawGuidePaint.setStyle(Paint.Style.STROKE);
        drawGuidePaint.setColor(getResources().getColor(R.color.font_yellow));
        // Dash pattern: an 8dp dash, a 4dp gap, a 1dp dot, then a 4dp gap.
        PathEffect effects = new DashPathEffect(new float[]{8 * density, 4 * density, 1 * density, 4 * density}, 0);
        drawGuidePaint.setPathEffect(effects);

        getHolder().addCallback(this);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setKeepScreenOn(true);
        runningState = STATE_RUNNING;
        // Created here, but started only once a surface exists.
        animThread = new AnimationThread();
    }

    /**
     * The running flag keeps later callbacks from starting the same thread again while it runs.
     */
    @Override public void surfaceCreated(SurfaceHolder holder) {
        if (animThread != null && !animThread.running) {
            animThread.running = true;
            animThread.start();
        }
    }

    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Both objects must be set before setCurrentIndex receives an index with a positive first
     * entry, since that path reads them.
     */
    public void setData(CopyTransformData transformData, CopyData copyData) {
        this.transformData = transformData;
        this.copyData = copyData;
    }

    /**
     * index[0] is 1-based into copyData.words, with 0 meaning none; index[1] selects the target
     * word and index[2] the line within both words. A changed index rebuilds the path and restarts
     * the countdown under locker, so the drawing thread never sees a half-built path. While
     * paused, the indices are stored but nothing is rebuilt.
     */
    public void setCurrentIndex(int[] index) {
        if (mCurrentIndex[0] == index[0] && mCurrentIndex[1] == index[1] && mCurrentIndex[2] == index[2]) return;
        mCurrentIndex[0] = index[0];
        mCurrentIndex[1] = index[1];
        mCurrentIndex[2] = index[2];
        if (L.isEnable()) L.i(TAG, "setCurrentIndex....index:" + Arrays.toString(index));
        if (index[0] > 0 && runningState == STATE_RUNNING) {
            CopyData.ModelLine sourceLine = copyData.words.get(index[0] - 1).lineList.get(index[2]);
            CopyTransformData.ModelLine targetLine = transformData.wordList.get(index[1]).lineList.get(index[2]);
            synchronized (locker) {
                resetSourcePath(sourceLine.linePoints);
                setAnimData(targetLine.endTime - targetLine.startTime);
            }
        }
    }

    private void resetSourcePath(List<StoragePoint> pointList) {
        sourcePath.reset();
        // Scaling by the view width maps stored coordinates onto this view; for example,
        // canvasSize 1000 on a 500px view halves each coordinate.
        float scale = getWidth() / (float) copyData.canvasSize;
        for (int i = 0, n = pointList.size(); i < n; i++) {
            StoragePoint point = pointList.get(i);
            if (i == 0) {
                sourcePath.moveTo(point.point_x * scale, point.point_y * scale);
            } else {
                sourcePath.lineTo(point.point_x * scale, point.point_y * scale);
            }
        }
        pathMeasure.setPath(sourcePath, false);
        pathTotalLength = pathMeasure.getLength();
    }

    /**
     * A span of zero or less leaves the current countdown untouched.
     */
    private void setAnimData(int totalSpace) {
        if (totalSpace > 0) {
            if (animThread.remaining > 0) L.e(TAG, "pre logic is not complete.....");
            animThread.duration = totalSpace;
            animThread.remaining = totalSpace;
        }
    }

    public class AnimationThread extends Thread {
        /**
         * The same value is subtracted from remaining each frame, so the countdown uses the
         * sleep's unit, milliseconds.
         */
        public int frameInterval = 30;//动画帧间隔
        public boolean running;
        public int remaining;
        public float duration;

        @Override public void run() {
            L.i(TAG, "MyAnimationThread start.....");
            while (running) {
                long startTime = System.currentTimeMillis();

                if (runningState == STATE_RUNNING) {
                    // A finished or never-set countdown clears the surface each frame. Otherwise
                    // progress rises from 0 toward 1 as remaining falls from duration.
                    if (remaining <= 0) {
                        applyDraw(1, true);
                    } else {
                        applyDraw((duration - remaining) / duration, false);
                    }
                    synchronized (locker) {
                        // remaining keeps falling past zero, which the test above still treats as
                        // finished.
                        remaining -= frameInterval;
                    }

                } else if (runningState == STATE_PAUSE) {
                    synchronized (locker) {
                        try {
                            L.i(TAG, "pause.........wait()");
                            applyDraw(1, true);
                            // The state is checked again under the lock, so a resume that set the
                            // state first skips the wait. A later resume can only notify after
                            // wait releases the lock.
                            if (runningState == STATE_PAUSE && running) locker.wait();
                            L.i(TAG, "pause.........goon");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                long drawTime = System.currentTimeMillis() - startTime;
                if (drawTime < frameInterval) {
                    // A frame that took longer than the interval is followed by the next one at
                    // once.
                    SystemClock.sleep(frameInterval - drawTime);
                }
            }
            L.i(TAG, "MyAnimationThread stop.....");
        }
    }

    /**
     * Does nothing once the thread has been told to stop. lockCanvas returns null when no surface
     * is available, and the frame is then skipped; a locked canvas is always posted back in
     * finally.
     */
    private void applyDraw(float progress, boolean isClear) {
        if (animThread.running) {
            Canvas canvas = null;
            try {
                canvas = getHolder().lockCanvas();
                if (canvas != null) {
                    // Each frame erases the previous stroke, since the whole visible segment is
                    // redrawn every time.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    if (!isClear) {
                        synchronized (locker) {
                            drawGuide(canvas, progress);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (canvas != null) {
                    try {
                        getHolder().unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Draws only for progress strictly between 0 and 1. The stroke covers the full path at half
     * the duration and then stays full. Example with duration 1000: at remaining 700, progress 0.3
     * gives stopD of 0.6 of the length; at remaining 400, progress 0.6 gives 1.2, so the whole
     * path is drawn.
     */
    private void drawGuide(@NonNull Canvas canvas, float percent) {
        if (pathTotalLength > 0 && percent > 0 && percent < 1) {
            float stopD = percent * pathTotalLength * 2;
            if (stopD > pathTotalLength) {
                canvas.drawPath(sourcePath, drawGuidePaint);
            } else {
                drawGuidePath.reset();
                // A zero-length line from the reset origin adds nothing visible. getSegment, with
                // startWithMoveTo true, starts the copied piece with its own moveTo.
                drawGuidePath.lineTo(0, 0);
                pathMeasure.getSegment(0, stopD, drawGuidePath, true);
                canvas.drawPath(drawGuidePath, drawGuidePaint);
            }
        }
    }

    /**
     * Ends the countdown so the next frame clears the stroke.
     */
    public void clearGuideAnim() {
        if (animThread != null) animThread.remaining = 0;
    }

    /**
     * Not an override of View.onTouchEvent, since its parameters differ, so it must be called
     * explicitly. Plays the writing sound on a touch down only while a line is selected and its
     * countdown is running and not paused.
     */
    public void onTouchEvent(int action, float x, float y) {
        if (mCurrentIndex[0] > 0 && isAnimating() && action == MotionEvent.ACTION_DOWN) {
            CopySoundPool.getInstance().play(CopySoundPool.Music.CHALLENGE_WHEN_WRITE);
        }
    }

    private boolean isAnimating() {
        return animThread != null && animThread.remaining > 0 && runningState != STATE_PAUSE;
    }

    /**
     * The state is set before notifying, so the woken thread draws on its next pass.
     */
    public void resume() {
        if (animThread != null) {
            runningState = STATE_RUNNING;
            notifyAnimThread();
        }
    }

    /**
     * Takes effect on the thread's next pass, which clears the surface and waits on locker;
     * isAnimating reports false at once.
     */
    public void pause() {
        runningState = STATE_PAUSE;
    }

    private void notifyAnimThread() {
        synchronized (locker) {
            try {
                L.i(TAG, "resume.........notify anim thread");
                locker.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Zeroing the indices makes the next nonzero index count as a change, and a zero path length
     * stops drawGuide from drawing.
     */
    public void resetView() {
        mCurrentIndex[0] = 0;
        mCurrentIndex[1] = 0;
        mCurrentIndex[2] = 0;
        pathTotalLength = 0;
        clearGuideAnim();
    }

    /**
     * The loop ends after its current pass. A paused thread may be waiting on locker, so it is
     * woken to see that running is false and exit.
     */
    @Override public void release() {
        L.i(TAG, "release.......");
        if (animThread != null) {
            animThread.running = false;
            if (runningState != STATE_RUNNING) {
                notifyAnimThread();
            }
        }
    }
}
