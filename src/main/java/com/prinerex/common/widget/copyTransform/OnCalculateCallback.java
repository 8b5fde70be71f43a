/*
 * Callbacks for score, blood, game end, stroke translation, ink-plate and touch updates. Every
 * method returns void, so an implementer only receives updates and cannot return results to the
 * caller.
 */
package com.prinerex.common.widget.copyTransform;

import android.graphics.Bitmap;

public interface OnCalculateCallback {
    void onScoreCallback(boolean isHeadShowing, int[] currentIndexInfo, int score, int flickLevel, Bitmap flickBitmap, int x, int y, int size);

    void onBloodCallback(int changedBlood, boolean isHeadShowing);

    void onGameEnd();

    void onStrokeTranslate(int lineIndex, int[] index);

    /**
     * 墨点更新
     */
    void onInkPlateBloodAdded(int index, int changedBlood, int strokeLevel, boolean canContinuousFlick);

    void onInkPlateShow(int index, int totalTime, int x, int y, int radius, int strokeIndex);

    /**
     * 手指的触摸事件
     *
     * @param action PointerEvent
     * @param x      触摸点 x
     * @param y      触摸点 y
     */
    void onTouchEvent(int action, float x, float y);
}
