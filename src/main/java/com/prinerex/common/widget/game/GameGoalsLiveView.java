/*
 * Shows live-mode state: a coin count, a countdown in seconds and a lightning ball that receives
 * the same countdown. setCountDownInLiveMode(60, 15) shows "15s" and passes 60 and 15 to the ball.
 * release is forwarded to the ball.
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
import com.garletix.qsbase.common.log.L;

public class GameGoalsLiveView extends GameGoalsViewParent {
    public TextView tv_coin;
    public TextView tv_count_down;
    public GameLiveLightningBall lightning_ball;

    public GameGoalsLiveView(@NonNull Context context) {
        super(context);
        init();
    }

    public GameGoalsLiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameGoalsLiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void release() {
        lightning_ball.release();
    }

    /**
     * Clipping is turned off before the layout is inflated, so children may draw past this view's
     * bounds.
     */
    private void init() {
        setClipChildren(false);
        setClipToPadding(false);

        View rootView = inflate(getContext(), R.layout.view_game_goals_live, this);
        tv_coin = rootView.findViewById(R.id.tv_coin);
        tv_count_down = rootView.findViewById(R.id.tv_count_down);
        lightning_ball = rootView.findViewById(R.id.lightning_ball);
    }

    /**
     * Only the coin text is cleared; the countdown keeps its last value until the next
     * setCountDownInLiveMode.
     */
    @Override
    public void resetView() {
        tv_coin.setText("0");
    }

    @Override
    public void setCurrentUserCoin(int coin) {
        tv_coin.setText(String.valueOf(coin));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setCountDownInLiveMode(int totalTime, int seconds) {
        if (L.isEnable()) L.i("ChallengeGoalsLiveView", "setCountDownInLiveMode......." + seconds + "/" + totalTime);
        tv_count_down.setText(seconds + "s");
        lightning_ball.setCountDown(totalTime, seconds);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            tv_coin.setTypeface(typeface);
            tv_count_down.setTypeface(typeface);
        }
    }
}
