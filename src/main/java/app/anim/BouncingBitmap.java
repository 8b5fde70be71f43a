/*
 * Models one round bitmap sprite that is placed among other sprites and then moved frame by frame.
 * arrange sets the allowed range for the center and puts the sprite in the widest horizontal gap
 * between the centers of the others. update adds a scaled acceleration to the velocity, clamps the
 * sprite inside that range with a damped bounce, and turns it as if it were rolling along a wall
 * it touches. draw paints it at its center and angle. update clamps against bounds, which only
 * arrange fills, so arrange must run first.
 */
package app.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BouncingBitmap {
    public Bitmap bitmap;
    public RectF bounds;
    public float centerX, centerY, angle;
    public float radius, speed, velocityX, velocityY;
    public float bounceDamping;
    public float angularVelocity;

    public BouncingBitmap(Bitmap bitmap, float speed) {
        this.bitmap = bitmap;
        radius = bitmap.getWidth() / 2f;
        this.speed = speed;
        bounceDamping = 0.3f;
        bounds = new RectF();
    }

    // Places this bitmap in the widest horizontal gap left between the others
    public void arrange(List<BouncingBitmap> list, int screenWidth, int screenHeight) {
        // bounds limits where the center may go, inset by radius so the whole bitmap stays on
        // screen; for example, a 1080x1920 screen with radius 50 gives x in 50..1030 and y in
        // 50..1870.
        bounds.set(radius, radius, screenWidth - radius, screenHeight - radius);
        int n;
        final float x;
        final float y;
        if ((n = list.size()) == 0) {
            x = bounds.centerX();
            y = bounds.centerY();
        } else {
            // Sorts a copy by centerX so that neighbours in the list are neighbours on screen, and
            // the caller's list keeps its order.
            final List<BouncingBitmap> searched = new ArrayList<>(list);
            Collections.sort(searched, new Comparator<BouncingBitmap>() {
                @Override
                public int compare(BouncingBitmap p1, BouncingBitmap p2) {
                    if (p1.centerX > p2.centerX) {
                        return 1;
                    }
                    if (p1.centerX < p2.centerX) {
                        return -1;
                    }
                    return 0;
                }
            });
            // maxDis holds the widest gap found so far, and tempX/tempY hold the center of that
            // gap.
            float maxDis = 0f, tempX = 0f, tempY = 0f;
            for (int i = 0; i < n; i++) {
                BouncingBitmap pivot = searched.get(i);
                // The left edge gap is tried at the first index, and the checks below still run
                // for it.
                if (i == 0) {
                    maxDis = (pivot.centerX - bounds.left);
                    tempX = (pivot.centerX + bounds.left) / 2f;
                    float latterModuleHeight = bounds.bottom - pivot.centerY;
                    float preModuleHeight = pivot.centerY - bounds.top;
                    // y becomes the midpoint of the taller span above or below the pivot; with top
                    // 50, bottom 1870 and a pivot at y 400, below wins (1470 > 350), so y =
                    // (400+1870)/2 = 1135.
                    tempY = (preModuleHeight > latterModuleHeight ?
                            (pivot.centerY + bounds.top) : (pivot.centerY + bounds.bottom)) / 2f;
                }
                // The last sprite also tries the gap to the right edge; comparisons are strict, so
                // a tie keeps the gap found earlier.
                if (i == n - 1) {
                    float distance = bounds.right - pivot.centerX;
                    if (distance > maxDis) {
                        float latterModuleHeight = bounds.bottom - pivot.centerY;
                        float preModuleHeight = pivot.centerY - bounds.top;
                        tempY = (preModuleHeight > latterModuleHeight ?
                                (pivot.centerY + bounds.top) : (pivot.centerY + bounds.bottom)) / 2f;
                        maxDis = distance;
                        tempX = (pivot.centerX + bounds.right) / 2f;
                    }
                } else {
                    // A gap between two neighbours picks the tallest of three spans: above both,
                    // between them, or below both; ties fall to the bottom span.
                    BouncingBitmap p = searched.get(i + 1);
                    float distance = p.centerX - pivot.centerX;
                    if (distance > maxDis) {
                        maxDis = distance;
                        float highD = Math.max(pivot.centerY, p.centerY);
                        float lowD = Math.min(pivot.centerY, p.centerY);
                        float topH = lowD - bounds.top;
                        float middle = highD - lowD;
                        float bottomH = bounds.bottom - highD;
                        tempX = (pivot.centerX + p.centerX) / 2f;
                        if (topH > middle && topH > bottomH) {
                            tempY = (bounds.top + lowD) / 2.0f;
                        } else if (middle > topH && middle > bottomH) {
                            tempY = (lowD + highD) / 2f;
                        } else {
                            tempY = (bounds.bottom + highD) / 2f;
                        }
                    }
                }
            }
            x = tempX;
            y = tempY;
        }
        centerX = x;
        centerY = y;
    }

    /**
     * save/restore keeps the rotation from affecting anything drawn on the canvas afterwards.
     */
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate(angle, centerX, centerY);
        canvas.drawBitmap(bitmap, centerX - radius, centerY - radius, null);
        canvas.restore();
    }

    /**
     * dx and dy act as an acceleration scaled by speed; returns true while position or angle still
     * moves by more than 0.05, so the caller can tell whether a redraw is needed.
     */
    public boolean update(float dx, float dy) {
        float pivotX = centerX;
        float pivotY = centerY;
        float pivotA = angle;
        velocityX += dx * speed;
        velocityY += dy * speed;
        centerX += velocityX;
        centerY += velocityY;
        //board limit collision
        if (centerX < bounds.left) {
            centerX = bounds.left;
            velocityX = -velocityX * bounceDamping;
        } else if (centerX > bounds.right) {
            centerX = bounds.right;
            velocityX = -velocityX * bounceDamping;
        }
        if (centerY < bounds.top) {
            centerY = bounds.top;
            velocityY = -velocityY * bounceDamping;
        } else if (centerY > bounds.bottom) {
            centerY = bounds.bottom;
            velocityY = -velocityY * bounceDamping;
        }
        //board collision angular velocity
        if (pivotX == centerX) {
            if (centerX == bounds.left) {
                angularVelocity = (float) ((centerY - pivotY) / (Math.PI * radius / 180));
                angle += angularVelocity;
            } else if (centerX == bounds.right) {
                angularVelocity = (float) ((pivotY - centerY) / (Math.PI * radius / 180));
                angle += angularVelocity;
            }
        } else if (pivotY == centerY) {
            if (centerY == bounds.top) {
                angularVelocity = (float) ((pivotX - centerX) / (Math.PI * radius / 180));
                angle += angularVelocity;
            } else if (centerY == bounds.bottom) {
                angularVelocity = (float) ((centerX - pivotX) / (Math.PI * radius / 180));
                angle += angularVelocity;
            }
        } else if (!isSignificant(angularVelocity)) {
            angularVelocity = 0;
        } else if (angularVelocity > 0) {
            angularVelocity -= 0.05f;
            angle += angularVelocity;
        } else if (angularVelocity < 0) {
            angularVelocity += 0.05f;
            angle += angularVelocity;
        }
        // Java's % keeps the sign, so angle stays between -360 and 360.
        angle %= 360.0f;
        return isSignificant(centerX - pivotX) || isSignificant(centerY - pivotY) || isSignificant(angle - pivotA);
    }

    public final boolean isSignificant(float d) {
        return Math.abs(d) > 0.05f;
    }
}
