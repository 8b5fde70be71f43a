/*
 * Animates one touch target, advanced by one drawNextFrame call per tick through a frame counter
 * that starts at -delay*5, so nothing is drawn for the first delay*5 calls. In state 0 the bitmap
 * scales in with an overshoot over frames 0 to 29 and then keeps spinning. A touch inside
 * touchRadius switches to state 1, which plays the frames drawables once, and checkMissKeyPoint
 * switches an unhit point to state 2, which fades and drifts fadeBitmap. Both of those sequences
 * index from frame 30. setBitmap, setFrames and setFadeBitmap must be called before the states
 * that use them.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.prinerex.common.widget.game.GameGuideKeyPointParent;

public class GuideKeyPoint implements GameGuideKeyPointParent {
    public final int delay;
    public final int centerX;
    public final int centerY;
    public final int touchRadius;
    public int frame;                      //当前帧
    public int state;                      //状态：    0:转圈   1:咬咬咬    2:渐隐
    public boolean rotating;               //是否需要旋转
    public Matrix matrix;
    public int frameCount;                 //总共帧数
    public Drawable[] frames;
    public Bitmap bitmap;
    public Bitmap fadeBitmap;
    public Paint paint;
    public Interpolator interpolator;
    public int bitmapHalfWidth;
    public int bitmapHalfHeight;

    public GuideKeyPoint(int delay, int centerX, int centerY, int touchRadius) {
        this.delay = delay;
        this.centerX = centerX;
        this.centerY = centerY;
        this.interpolator = new OvershootInterpolator(2.0f);
        this.touchRadius = touchRadius;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        this.frame = -delay * 5;
    }

    public void setFadeBitmap(Bitmap fadeBitmap) {
        this.fadeBitmap = fadeBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Halves are integer-divided and serve both to put the bitmap's center on (centerX,
        // centerY) and as its rotation pivot.
        bitmapHalfWidth = bitmap.getWidth() / 2;
        bitmapHalfHeight = bitmap.getHeight() / 2;
    }

    @Override
    public void checkMissKeyPoint() {
        if (!isHit()) {
            state = 2;
        }
    }

    @Override
    public boolean checkTouchPosition(float x, float y) {
        // Touches are ignored during the start delay and once the point has left state 0, so a
        // point can be hit only once per reset. The distance test is strict, so a touch exactly on
        // the radius misses.
        if (state == 0 && frame >= 0) {
            double distance = Math.sqrt((centerX - x) * (centerX - x) + (centerY - y) * (centerY - y));
            if (distance < touchRadius) {
                state = 1;
                return true;
            }
        }
        return false;
    }

    @Override
    public void drawNextFrame(Canvas canvas) {
        if (frame < 0) {
            frame++;
            return;
        }
        switch (state) {
            case 0:
                // Frame stops at 30 while spinning, since drawSpin does not advance it; this lets
                // a later hit start its sequence at index 0.
                if (frame < 30) {
                    drawSpinScale(canvas, frame * 1.0f / 30, frame);
                    frame++;
                } else {
                    drawSpin(canvas);
                }
                break;
            case 1:
                if (frame < frameCount + 30) {
                    // A hit during the scale-in jumps straight to frame 30 so drawFrame starts at
                    // frames[0].
                    if (frame < 30) {
                        frame = 30;
                    }
                    drawFrame(canvas, frame - 30);
                    frame++;
                }
                break;
            case 2:
                if (frame < frameCount + 30) {
                    if (frame < 30) {
                        frame = 30;
                    }
                    // Example: frameCount 20 and frame 40 give v 0.5, so alpha is 127 and the
                    // bitmap sits 50 px below center.
                    drawFade(canvas, (frame - 30) * 1.0f / frameCount);
                    frame++;
                }
                break;
        }

    }

    @Override
    public int getTriggeredKeyPointSize() {
        return isHit() ? 1 : 0;
    }

    @Override
    public boolean needDrawAnim() {
        return state == 0 || frame < frameCount + 30;
    }

    @Override
    public boolean needDrawBombAnim() {
        return state != 0 && frame < frameCount + 30;
    }

    @Override
    public void reset() {
        // Clearing the matrix makes the next scale-in build a fresh one instead of adding to the
        // old rotation.
        frame = -delay * 5;
        state = 0;
        matrix = null;
    }

    public final void drawSpin(Canvas canvas) {
        if (rotating) {
            // Reuses the matrix left by drawSpinScale, so spinning continues from the scale-in
            // pose. Each call adds 4 degrees about the point's center, and nothing is drawn when
            // rotating is false.
            if (matrix == null) {
                matrix = new Matrix();
                matrix.setTranslate(centerX - bitmapHalfWidth, centerY - bitmapHalfHeight);
            }
            matrix.postRotate(4, centerX, centerY);
            if (canvas != null) {
                canvas.drawBitmap(bitmap, matrix, null);
            }
        }
    }

    public final void drawSpinScale(Canvas canvas, float v, int frame) {
        if (rotating) {
            if (matrix == null) {
                matrix = new Matrix();
            } else {
                matrix.reset();
            }
            float scale = interpolator.getInterpolation(v);
            // Rotation and scale pivot on the bitmap's own center before the translate moves that
            // center onto (centerX, centerY). Because the matrix is reset on each call, the angle
            // is frame * 4 degrees rather than a running sum.
            matrix.postRotate(frame * 4, bitmapHalfWidth, bitmapHalfHeight);
            matrix.postScale(scale, scale, bitmapHalfWidth, bitmapHalfHeight);
            matrix.postTranslate(centerX - bitmapHalfWidth, centerY - bitmapHalfHeight);
            if (canvas != null) {
                canvas.drawBitmap(bitmap, matrix, null);
            }
        }
    }

    public void setFrames(Drawable[] frames) {
        this.frameCount = frames.length;
        this.frames = frames;
    }

    public final void drawFrame(Canvas canvas, int frame) {
        // Indices outside frames are skipped. The drawable is centered horizontally, with its top
        // placed 0.67 of its height above centerY.
        if (canvas == null || frame <= -1 || frame >= frames.length) return;
        Drawable drawable = frames[frame];
        int left = centerX - drawable.getIntrinsicWidth() / 2;
        int top = (int) (centerY - drawable.getIntrinsicHeight() * 0.67f);
        drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
        drawable.draw(canvas);
    }

    public final void drawFade(Canvas canvas, float v) {
        int fadeWidth = fadeBitmap.getWidth();
        int fadeHeight = fadeBitmap.getHeight();
        paint.setAlpha((int) (255 * (1 - v)));
        canvas.drawBitmap(fadeBitmap, centerX - fadeWidth / 2f, centerY + 100 * v - fadeHeight / 2f, paint);
    }

    public void setRotating(boolean rotating) {
        this.rotating = rotating;
    }

    public boolean isHit() {
        return state == 1;
    }

    @Override
    public int getKeyPointSize() {
        return 1;
    }
}
