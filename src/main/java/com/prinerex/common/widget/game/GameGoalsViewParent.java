/*
 * Base for the game's goal panels: a FrameLayout that gives one set of calls for typeface, coin,
 * score and combo, challenge-mode goals, coin totals, live-mode countdown and ranking data.
 * Subclasses must supply the coin display, reset and release. Most other calls do nothing by
 * default.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.widget.FrameLayout;

import com.prinerex.common.http.model.resp.ModelBookCopyUserList;

import java.util.List;

/**
 * @Description 游戏目标view父类
 */
public abstract class GameGoalsViewParent extends FrameLayout {

    public GameGoalsViewParent(Context context) {
        super(context);
    }

    public GameGoalsViewParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameGoalsViewParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTypeface(Typeface typeface) {

    }


    abstract public void setCurrentUserCoin(int coin);
    public void setCurrentUserScore(int score, int combo) {}

    public void setGoalsInChallengeMode(List<GameBaseData.ModelLineGoal> modelLineGoals) {}

    public void updateGoalsInChallengeMode(SparseIntArray result) {

    }

    public void setTotalCoinInCoinMode(int totalCoin) {}

    public void setCountDownInLiveMode(int countDown, int countDownTotal) {}

    public void setData(List<ModelBookCopyUserList.CopiesModel> listData) {
    }

    /**
     * 重置view
     */
    abstract public void resetView();

    abstract public void release();

    /**
     * Reports success by default; subclasses that track challenge goals can override it.
     */
    public boolean isChallengeSuccess() {
        return true;
    }
}
