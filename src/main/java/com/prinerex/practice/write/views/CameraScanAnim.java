/*
 * Draws a scanning image that slides down a transparent SurfaceView on a background thread, and
 * jumps back to the top once it passes a set height. The surface callbacks create and drop the
 * drawing thread, initAnim scales the image, and startRun starts the thread. If the surface does
 * not exist yet, startRun retries every second. The drawing thread reads the view's picture and
 * mAnimHeight fields, and SetRunning(false) swaps in a fresh unstarted thread so a later startRun
 * can begin again.
 */
package com.prinerex.practice.write.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prinerex.R;
import com.garletix.qsbase.common.utils.QsHelper;

public class CameraScanAnim extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Null until the surface is created and again after it is destroyed; while set, the thread may
     * or may not have been started, which mIsRunning tracks.
     */
    public ScanDrawThread drawClock;
    public Bitmap picture;
    /**
     * True only after startRun has called start on the current thread; it blocks a second start on
     * the same Thread object, which would throw.
     */
    public boolean mIsRunning;
    /**
     * Translation limit in pixels at which the image returns to the top; written by startRun
     * before the thread starts and read by the drawing thread.
     */
    public int mAnimHeight;

    public CameraScanAnim(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public CameraScanAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public CameraScanAnim(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The thread is only created here, not started; startRun starts it once a positive height
        // is known.
        drawClock = new ScanDrawThread(getHolder());
        drawClock.setRunning(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing running ends the draw loop after its current pass, and dropping the reference
        // keeps startRun from starting a thread whose surface is gone.
        drawClock.setRunning(false);
        drawClock.interrupt();
        drawClock = null;
        mIsRunning = false;
    }

    private void resetPicture(int animWidth) {
        Resources res = QsHelper.getApplication().getResources();
        // The resource is decoded only once; later calls rescale the already scaled bitmap, and
        // since the scale comes from its current width the result still fits the new width.
        if (picture == null) {
            picture = BitmapFactory.decodeResource(res, R.drawable.ic_camera_take_anim);
        }
        // The target width leaves a margin of the width_40 dimension, or is that dimension itself
        // when the view is narrower. For example, animWidth 600 and a 40 px margin give 560, and a
        // 280 px wide picture is scaled by 2.0 on both axes.
        int maxScanWidth = animWidth - (int) res.getDimension(R.dimen.width_40);
        if (maxScanWidth <= 0) maxScanWidth = (int) res.getDimension(R.dimen.width_40);
        Matrix matrix = new Matrix();
        float sx = (float) maxScanWidth / picture.getWidth();
        float sy = sx;
        matrix.setScale(sx, sy);

        // Replaces picture with a filtered, scaled copy, which the drawing thread uses from its
        // next frame.
        picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
    }

    public void SetRunning(boolean running) {
        if (drawClock != null) {
            drawClock.setRunning(running);
            // A stopped thread cannot be started again, so an unstarted one replaces it and keeps
            // the suspended state; mIsRunning is cleared so startRun can start the new thread.
            if (!running && mIsRunning) {
                boolean wasSuspended = drawClock.suspended;
                drawClock = new ScanDrawThread(getHolder());
                drawClock.setRunning(true);
                drawClock.setSuspended(wasSuspended);
                mIsRunning = false;
            }
        }
    }

    public void SetSuspend(boolean suspended) {
        if (drawClock != null) {
            drawClock.setSuspended(suspended);
        }
    }

    public void initAnim(int animWidth) {
        resetPicture(animWidth);
    }

    /**
     * 初始化完毕并开始动画
     */
    public void startRun(int animHeight) {
        // Repeated starts and non-positive heights are ignored; with a zero limit the image would
        // reset on every frame.
        if (mIsRunning) return;
        if (animHeight <= 0) return;
        mAnimHeight = animHeight;
        if (drawClock != null) {
            drawClock.start();
            mIsRunning = true;
        } else {
            // The thread does not exist until the surface is created, so the call retries after
            // 1000 ms with the stored height.
            QsHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRun(mAnimHeight);
                }
            }, 1000);
        }
    }

    /**
     * Repaints one frame per loop pass while running is true; the flags are volatile so writes
     * made on the UI thread are seen here.
     */
    public class ScanDrawThread extends Thread {
        public SurfaceHolder holder;
        public Matrix matrix;
        public Paint paint;
        public volatile boolean running = false;
        public volatile boolean suspended = false;


        public ScanDrawThread(SurfaceHolder surfaceHolder) {
            this.holder = surfaceHolder;
            matrix = new Matrix();
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }

        public void setRunning(boolean b) {
            running = b;
        }

        public void setSuspended(boolean b) {
            suspended = b;
        }

        @Override
        public void run() {
            while (running) {
                //suspended为true时暂停动画
                if (suspended) continue;
                Canvas c = null;
                try {
                    c = holder.lockCanvas(null);
                    synchronized (holder) {
                        float[] currentPosition = new float[9];
                        matrix.getValues(currentPosition);
                        float heightFloat = currentPosition[5];
                        matrix.postTranslate(0, 15);//动画每次移动的距离
                        // Clearing the whole canvas to transparent first stops the previous
                        // frame's image from leaving a trail and lets whatever is behind the
                        // surface show through.
                        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        if (picture != null) {
                            c.drawBitmap(picture, matrix, paint);
                        }
                        currentPosition = new float[9];
                        matrix.getValues(currentPosition);
                        // Trace with mAnimHeight 100: the image is drawn at 15, 30 and so on up to
                        // 105, then the translation resets and the next frame draws at 15 again.
                        if (currentPosition[5] >= mAnimHeight) {
                            matrix.setTranslate(0, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The canvas is posted only if lockCanvas returned one; posting also releases
                    // the lock for the next frame.
                    if (c != null) {
                        holder.unlockCanvasAndPost(c);
                    }
                }
            }
        }
    }
}
