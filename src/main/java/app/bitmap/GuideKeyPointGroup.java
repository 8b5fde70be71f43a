/*
 * Groups several GuideKeyPoint targets that must be hit in list order, and forwards touches, miss
 * checks, drawing and resets to each of them. hitIndex counts the points hit in order from index
 * 0, and allHit latches once every point is hit. The completion animation in frameBitmaps plays
 * only when both agree; it is drawn into drawRect, which setPosition must place first.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.prinerex.common.widget.game.GameGuideKeyPointParent;
import com.prinerex.common.widget.game.GameSoundPool;

import java.util.ArrayList;
import java.util.List;

public class GuideKeyPointGroup implements GameGuideKeyPointParent {
    public RectF drawRect;
    public List<Bitmap> frameBitmaps;
    public int animIndex;
    public int hitIndex;                                       //命中的交集顺序
    public boolean allHit;                                     //是否全部命中
    public ArrayList<GuideKeyPoint> keyPoints = new ArrayList<>(3);

    public GuideKeyPointGroup(List<Bitmap> guideKeyPointBitmaps) {
        this.drawRect = new RectF();
        if (guideKeyPointBitmaps != null) {
            // The given list is kept by reference, and null becomes an empty list, so the
            // completion animation then has nothing to draw.
            this.frameBitmaps = guideKeyPointBitmaps;
        } else {
            this.frameBitmaps = new ArrayList<>();
        }
    }

    public void addKeyPoint(GuideKeyPoint keyPoint) {
        keyPoints.add(keyPoint);
    }

    @Override
    public void checkMissKeyPoint() {
        for (GuideKeyPoint keyPoint : keyPoints) {
            keyPoint.checkMissKeyPoint();
        }
    }

    @Override
    public boolean checkTouchPosition(float x, float y) {
        // Once every point is hit, later touches are ignored until reset.
        if (!allHit) {
            boolean allHit = true;
            for (int i = 0; i < keyPoints.size(); i++) {
                GuideKeyPoint keyPoint = keyPoints.get(i);
                if (keyPoint.checkTouchPosition(x, y)) {
                    GameSoundPool.getInstance().playAt(GameSoundPool.Music.CHALLENGE_TRIGGER_KEY_POINT, i);
                }
                // Example with three points hit as 0, 1, 2 over separate touches: hitIndex goes to
                // 1, 2, 3 and isAllHit becomes true. Hitting 1 before 0 sets hitIndex to -1. It
                // stays there because every hit index exceeds -1, so the animation is skipped even
                // after all points are hit.
                if (!keyPoint.isHit()) {
                    allHit = false;
                } else if (i == hitIndex) {
                    hitIndex++;
                } else if (i > hitIndex) {
                    hitIndex = -1;
                }
            }
            if (allHit) {
                this.allHit = true;
            }
        }
        // Always returns false, so each point's sound is played above, keyed by its index, and not
        // by the caller.
        return false;
    }

    @Override
    public void drawNextFrame(Canvas canvas) {
        for (GuideKeyPoint keyPoint : keyPoints) {
            keyPoint.drawNextFrame(canvas);
        }
        // animIndex stops at size, so the animation runs once and never loops.
        if (allHit && isAllHit() && animIndex < frameBitmaps.size()) {
            canvas.drawBitmap(frameBitmaps.get(animIndex), null, drawRect, null);
            animIndex++;
        }
    }

    @Override
    public int getKeyPointSize() {
        return keyPoints.size();
    }

    @Override
    public int getTriggeredKeyPointSize() {
        int size = 0;
        for (GuideKeyPoint keyPoint : keyPoints) {
            size += keyPoint.getTriggeredKeyPointSize();
        }
        return size;
    }

    @Override
    public boolean needDrawAnim() {
        for (GuideKeyPoint guideKeyPoint : keyPoints) {
            if (guideKeyPoint.needDrawAnim()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean needDrawBombAnim() {
        for (GuideKeyPoint keyPoint : keyPoints) {
            if (keyPoint.needDrawBombAnim()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void reset() {
        allHit = false;
        hitIndex = 0;
        animIndex = 0;
        for (GuideKeyPoint keyPoint : keyPoints) {
            keyPoint.reset();
        }
    }

    public void setPosition(int centerX, int centerY) {
        // Uses the first animation bitmap's size; with no bitmaps, drawRect stays empty.
        if (frameBitmaps == null || frameBitmaps.isEmpty()) return;
        Bitmap bitmap = frameBitmaps.get(0);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int left = centerX - width / 2;
        // Uses the same 0.67 vertical anchor as GuideKeyPoint.drawFrame.
        int top = (int) (centerY - height * 0.67f);
        drawRect.set(left, top, left + width, top + height);
    }

    public boolean isAllHit() {
        // With no key points this is true from the start, since hitIndex begins at 0.
        return hitIndex == keyPoints.size();
    }
}
