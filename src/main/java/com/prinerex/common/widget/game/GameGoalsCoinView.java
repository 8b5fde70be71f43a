/*
 * Shows coin-mode progress as collected over target text. setTotalCoinInCoinMode stores the target
 * and redraws with 0 collected, so 30 shows "0/30", and setCurrentUserCoin(12) then shows "12/30".
 * Until a target is set, the total reads 0.
 */
package com.prinerex.common.widget.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;

public class GameGoalsCoinView extends GameGoalsViewParent {
    public int      totalCoin;
    public TextView tv_score;

    public GameGoalsCoinView(@NonNull Context context) {
        super(context);
        init();
    }

    public GameGoalsCoinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameGoalsCoinView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void release() {

    }

    private void init() {
        View rootView = inflate(getContext(), R.layout.view_game_goals_coin, this);
        tv_score = rootView.findViewById(R.id.tv_score);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setCurrentUserCoin(int coin) {
        tv_score.setText(coin + "/" + totalCoin);
    }

    @Override
    public void setTotalCoinInCoinMode(int totalCoin) {
        this.totalCoin = totalCoin;
        setCurrentUserCoin(0);
    }

    /**
     * Keeps the stored target and only zeroes the collected part.
     */
    @Override
    public void resetView() {
        setCurrentUserCoin(0);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            tv_score.setTypeface(typeface);
        }
    }
}
