/*
 * Contract for game key-point guides: resetting, checking touches, finding missed points, drawing
 * frames and reporting point counts.
 */
package com.prinerex.common.widget.game;

import android.graphics.Canvas;

public interface GameGuideKeyPointParent {

    /**
     * 重置
     */
    void reset();

    /**
     * 触摸位置检测
     */
    boolean checkTouchPosition(float x, float y);

    void checkMissKeyPoint();

    void drawNextFrame(Canvas canvas);

    boolean needDrawAnim();

    int getKeyPointSize();

    int getTriggeredKeyPointSize();

    boolean needDrawBombAnim();
}
