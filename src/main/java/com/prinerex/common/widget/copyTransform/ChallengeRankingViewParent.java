/*
 * Abstract base for the challenge score panels. Subclasses must supply resetView,
 * setCurrentUserCoin and release. The score, data, typeface, coin, goal and countdown setters are
 * empty hooks, so a subclass overrides only the ones its mode needs, and calls to the rest do
 * nothing.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.widget.FrameLayout;

import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.function.writing.model.CopyData;

import java.util.List;

public abstract class ChallengeRankingViewParent extends FrameLayout {

    public ChallengeRankingViewParent(Context context) {
        super(context);
    }

    public ChallengeRankingViewParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChallengeRankingViewParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void resetView();

    /**
     * Reports success unless a subclass overrides it.
     */
    public boolean isChallengeSuccess() {
        return true;
    }

    public void setCurrentUserScore(int score, int combo) {
    }

    public abstract void setCurrentUserCoin(int coin);

    public void setData(List<ModelBookCopyUserList.CopiesModel> data) {
    }

    public void setTypeface(Typeface typeface) {
    }

    public void setTotalCoinInCoinMode(int coin) {
    }

    public void updateGoalsInChallengeMode(SparseIntArray indexArray) {
    }

    public void setGoalsInChallengeMode(List<CopyData.ModelLineGoal> goalList) {
    }

    public void setCountDownInLiveMode(int total, int countDown) {
    }

    public abstract void release();

}
