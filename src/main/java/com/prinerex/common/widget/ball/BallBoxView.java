/*
 * Shows bitmaps as balls that roll with the device's gravity. addBall queues balls in
 * preBallItems, and the next onDraw drains that queue into ballItems, arranging each new ball
 * against those already placed and the view size, then draws them all. Gravity sensor readings are
 * scaled and passed to onGravityChanged, which updates every ball, pushes overlapping pairs apart
 * through their velocities, and requests a redraw when any ball reports a change. The listener is
 * registered on construction; pause and resume remove and restore it, with active stopping resume
 * from registering twice.
 */
package com.prinerex.common.widget.ball;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

import com.garletix.qsbase.common.log.L;

import app.anim.BouncingBitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BallBoxView extends View implements SensorEventListener {
    /**
     * Balls on screen; onDraw is the only method here that adds to it, and removeAllBalls clears
     * it.
     */
    public final ArrayList<BouncingBitmap> ballItems    = new ArrayList<>();
    /**
     * Balls queued by addBall but not yet arranged; locking this list lets addBall queue while
     * onDraw drains it.
     */
    public final ArrayList<BouncingBitmap> preBallItems = new ArrayList<>();
    public       SensorManager             sensorManager;
    public       Sensor                    sensor;
    public       Random                    random;
    /**
     * Set true in init even when no gravity sensor was found; resume only registers when it is
     * false.
     */
    public       boolean                   active;

    public BallBoxView(Context context) {
        super(context);
        init();
    }

    public BallBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BallBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        active = true;
        random = new Random();
        // Without a sensor service or a TYPE_GRAVITY sensor the view still draws balls but gets no
        // sensor readings.
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (sensor != null) {
                if (L.isEnable()) L.i("BallBoxView", "registerListener............");
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void addBall(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            synchronized (preBallItems) {
                // The second argument is a random value from 1 inclusive to 2 exclusive.
                BouncingBitmap ball = new BouncingBitmap(bitmap, 1f + random.nextFloat());
                preBallItems.add(ball);
            }
        }
    }

    /**
     * Queues the whole list under one lock; null or recycled entries are skipped, while a null
     * list throws.
     */
    public void addBall(List<Bitmap> bitmaps) {
        synchronized (preBallItems) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    BouncingBitmap ball = new BouncingBitmap(bitmap, 1f + random.nextFloat());
                    preBallItems.add(ball);
                }
            }
        }
    }

    @Override public void onDraw(Canvas canvas) {
        // The unlocked size check skips the lock on frames with nothing queued; the loop re-checks
        // under the lock.
        if (preBallItems.size() > 0) {
            synchronized (preBallItems) {
                while (preBallItems.size() > 0) {
                    BouncingBitmap bouncingBitmap = preBallItems.remove(0);
                    // Arranged before being added, so each new ball sees every earlier one,
                    // including those added earlier in this same loop.
                    bouncingBitmap.arrange(ballItems, getWidth(), getHeight());
                    ballItems.add(bouncingBitmap);
                }
            }
        }
        synchronized (ballItems) {
            for (BouncingBitmap b : ballItems) {
                b.draw(canvas);
            }
        }
    }

    @Override public void onSensorChanged(SensorEvent event) {
        // Axis 0 is negated and both axes are divided by 5; a reading of (9.8, 0) gives x = -1.96,
        // y = 0.
        final float x = -event.values[0] / 5;
        final float y = event.values[1] / 5;
        if (this.onGravityChanged(x, y)) {
            // postInvalidate rather than invalidate, so the redraw request works whichever thread
            // delivers sensor events.
            postInvalidate();
        }
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Returns whether any ball's update reported a change; the collision pass below alters
     * velocities only and does not affect the result.
     */
    public boolean onGravityChanged(float gravityX, float gravityY) {
        boolean invalidate = false;
        // Every ball is updated; the loop does not stop at the first true.
        for (BouncingBitmap b1 : ballItems) {
            if (b1.update(gravityX, gravityY)) {
                invalidate = true;
            }
        }

        // push overlapping balls apart and damp their velocities
        final int listSize = ballItems.size();
        for (int i = 0; i < listSize; i++) {
            BouncingBitmap b1 = ballItems.get(i);
            for (int j = i + 1; j < listSize; j++) {
                BouncingBitmap b2 = ballItems.get(j);
                double x = b2.centerX - b1.centerX;
                double y = b2.centerY - b1.centerY;
                double distance = Math.sqrt((x * x) + (y * y));
                double minDist = b1.radius + b2.radius;
                // Worked case: b1 at (0,0), b2 at (30,0), both radius 20, give minDist 40, angle 0
                // and target (40,0), so ax 10 and ay 0; b1's x velocity becomes (vx - 10) * 0.95
                // and b2's (vx + 10) * 0.95, pushing them apart.
                if (distance < minDist) {
                    float angle = (float) Math.atan2(y, x);
                    float targetX = (float) (b1.centerX + Math.cos(angle) * minDist);
                    float targetY = (float) (b1.centerY + Math.sin(angle) * minDist);
                    float ax = (targetX - b2.centerX);
                    float ay = (targetY - b2.centerY);
                    // Equal and opposite pushes, each multiplied by 0.95, so every contact also
                    // takes 5% off both velocities.
                    b1.velocityX = ((b1.velocityX - ax) * 0.95f);
                    b1.velocityY = ((b1.velocityY - ay) * 0.95f);
                    b2.velocityX = ((b2.velocityX + ax) * 0.95f);
                    b2.velocityY = ((b2.velocityY + ay) * 0.95f);
                }
            }
        }
        return invalidate;
    }

    public void removeAllBalls() {
        // Unlocked emptiness checks avoid locking when nothing is stored; each list is re-checked
        // under its own lock before clearing.
        if (!preBallItems.isEmpty()) {
            synchronized (preBallItems) {
                if (!preBallItems.isEmpty()) {
                    preBallItems.clear();
                }
            }
        }
        if (!ballItems.isEmpty()) {
            synchronized (ballItems) {
                if (!ballItems.isEmpty()) {
                    ballItems.clear();
                }
            }
        }
    }

    public void resume() {
        // Only acts after pause, because init already registered the listener and left active
        // true.
        if (!active && sensorManager != null && sensor != null) {
            if (L.isEnable()) L.i("BallBoxView", "resume...............");
            active = true;
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void pause() {
        if (L.isEnable()) L.i("BallBoxView", "pause...............");
        active = false;
        // Unregisters every sensor this listener holds, even when already paused.
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

}
