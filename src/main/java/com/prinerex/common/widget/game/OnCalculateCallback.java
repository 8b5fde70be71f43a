/*
 * Listener through which the stroke-scoring code tells its host about each scored stroke, life
 * changes, touches, stroke offsets, ink-plate events, goal counts and the end of a game.
 */
package com.prinerex.common.widget.game;

import android.graphics.Bitmap;
import android.util.SparseIntArray;

public interface OnCalculateCallback {
    /**
     * 执行一步描红进度
     */
    void onScoreCallback(boolean isFailed, GameData.ModelWord word, int contentScore, int current, Bitmap upgradeValue, int upgradeColor, int
            currentStrokeIndex, int starCount);


    /**
     * 血量变化
     *
     * @param blood -- current blood
     */
    void onBloodCallback(int blood, boolean scorePower);


    void onTouchEvent(int action, float x, float y);

    /**
     * line translate
     */
    void onStrokeTranslate(int originX, int originY, int translatedOriginX, int translatedOriginY);


    void onGameEnd();


    /**
     * @param currentStrokeIsMiss --当前笔是否错误
     * @param updateTime          --这一笔的用时
     * @param currentStateFlag    -- 当前的笔画要求的写法
     */
    void onInkPlateScoreAdded(
            int addedScore,
            final int currentStateFlag,
            int updateTime,
            int currentStrokeIndex,
            boolean currentStrokeIsMiss
            );

    void onInkPlateBloodAdded(
            final int currentStrokeIndex,
            final int currentStateFlag,
            int updateTime,
            boolean isStrokeTimeOut);

    void updateGoalsViewInChallengeMode(SparseIntArray mChallengeResultsCounts);

    void updateGoalsViewInLiveMode(int mCurrentGoalText, int mGoalSatisfiedCount);

    /**
     * Passes the stroke index and state flag together with the left, right and top edges used to
     * place the ink plate.
     */
    void onInkPlateShow(
            final int currentStrokeIndex, int currentStateFlag, int left, int right,int top);
}
