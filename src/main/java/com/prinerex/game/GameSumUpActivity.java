/*
 * Summarises a whole challenge from the challenge data held by GameCenterHelper. It closes at once
 * if that data is missing or has no games. Otherwise it shows the category, the task, the
 * difficulty label with the game count, and a title image chosen by whether every game was
 * completed, plus total stars and coins. Leaving the screen resets the shared helper, and any
 * click closes it.
 */
package com.prinerex.game;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.level.LevelData;
import com.prinerex.game.model.GameChallengeData;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.game.GameCenterHelper;

import java.util.ArrayList;

public class GameSumUpActivity extends BaseActivity {

    public TextView tv_category_name, tv_task_name, tv_level_name, tv_star, tv_coin;
    public ImageView iv_top_title;

    @Override public void initData(Bundle saveInstanceState) {
        super.initData(saveInstanceState);
        getWindow().setBackgroundDrawableResource(R.mipmap.bg_game_success);
        GameChallengeData challengeData = GameCenterHelper.getInstance()
                .getChallengeData();
        // Without challenge data, or with an empty game list, the screen finishes at once and
        // nothing is filled.
        if (challengeData == null) {
            activityFinish();
            return;
        }
        ArrayList<GameData> gameDataList = challengeData.gameDataList;
        if (gameDataList.isEmpty()) {
            activityFinish();
            return;
        }
        boolean isAllCompleted = challengeData.isChallengeCompleteAll();
        LevelData levelData = challengeData.levelData;
        tv_category_name.setText(levelData.categoryName);
        tv_task_name.setText(levelData.taskName);
        int level = levelData.difficultyLevel;
        String[] strLevel = { "初级", "中级", "高级" };
        // Difficulty 0 to 2 picks a label, and any other value blanks the text. For example, level
        // 1 with four games formats the middle label with 4.
        if (level >= 0 && level < 3) {
            String levelName = QsHelper.getString(R.string.difficulty_rep_level_rep, strLevel[level], gameDataList.size());
            tv_level_name.setText(levelName);
        } else {
            tv_level_name.setText(null);
        }
        iv_top_title.setImageResource(isAllCompleted ? R.mipmap.ic_sum_complete_level : R.mipmap.ic_sum_arrive_level);

        // Totals are summed over every game. The coin line adds treasure coins, so 30 earned plus
        // 20 from treasure shows 50.
        int star = 0, coin = 0, treasureCoin = 0;
        for (GameData data : gameDataList) {
            star += data.startCount;
            coin += data.coinAdded;
            treasureCoin += data.treasureCoin;
        }
        tv_star.setText(QsHelper.getString(R.string.x_rep, star));
        tv_coin.setText(QsHelper.getString(R.string.x_rep, coin + treasureCoin));
        L.i(initTag(), "initData......coin:" + coin + ", treasureCoin:" + treasureCoin);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Clearing the shared challenge state on destroy means the next challenge starts from
        // nothing.
        GameCenterHelper.getInstance()
                .reset();
    }

    @Override public void onViewClick(View v) {
        activityFinish();
    }

    @Override public int loadingLayoutId() {
        return R.layout.game_loading_view;
    }

    @Override public int errorLayoutId() {
        return R.layout.game_error_view;
    }

    @Override public boolean isTransparentStatusBar() {
        return true;
    }

    @Override public int layoutId() {
        return R.layout.activity_game_sum_up;
    }
}
