/*
 * Runs the play screen for one level. initData checks gameData, gives it to gameMainView, and
 * starts play only when the level package's music file exists on disk; otherwise it shows a toast
 * and closes. For levels with no game mode, or in ranking mode, it asks the presenter for ranking
 * data, and updateUserRankingInfo passes the returned list to the view. The lifecycle callbacks
 * forward resume, pause, destroy and back presses to gameMainView, which every method shares.
 */
package com.prinerex.game;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.game.GameMainView;
import com.prinerex.game.presenter.GameChallengePresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import java.io.File;
import java.util.List;

/**
 * @description 游戏挑战
 */
@Presenter(value = GameChallengePresenter.class)
public class GameChallengeActivity extends BaseActivity<GameChallengePresenter> {
    public GameMainView gameMainView;
    public GameData gameData;

    @Override
    public int layoutId() {
        return R.layout.activity_game_challenge;
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        fullScreenFix();
        super.onCreate(savedInstanceState);
        hideStatusNavigationBar();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        final long startTime = System.currentTimeMillis();
        // A null gameData means there is nothing to play, so the screen closes before any view
        // setup, ranking request or event upload happens.
        if (gameData == null) {
            QsToast.show("数据错误");
            activityFinish();
            return;
        }
        gameMainView.setData(gameData);
        GameBaseData baseData = gameData.baseData;

        String musicPath = baseData.musicPath;
        // Music is required. An empty path, or a path with no file behind it, ends the activity,
        // so the ranking request and the event uploads below run only after start was called.
        if (!TextUtils.isEmpty(musicPath) && new File(musicPath).exists()) {
            startChallenge();
        } else {
            if (L.isEnable()) L.e(initTag(), "initData......关卡包里无音乐，且无音乐id");
            QsToast.show("关卡包里无音乐，请尝试清除缓存");
            activityFinish();
            return;
        }
        if (L.isEnable()) L.i(initTag(), "initData......使用关卡包里的音乐");

        GameBaseData.ModelGameMode modelGameMode = baseData.gameMode;
        // A missing game mode counts as ranking mode. Ranking is skipped only when a mode exists
        // and is not ranking.
        if (modelGameMode == null || modelGameMode.isRankingMode()) {
            getPresenter().requestChallengeRankingData(baseData.levelId);
        }


        EventUploadUtils.startLevel(baseData.getUMGameLevelId());

        if (baseData.isNoviceGuide) {
            L.i(initTag(), "initData..........show novice guide");
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.新手引导_进入);
        }
        long endTime = System.currentTimeMillis();
        L.i(initTag(), "init use time:" + (endTime - startTime) + "ms, why??");
    }

    private void startChallenge() {
        // Does not start play if the activity is already closing.
        if (!isFinishing()) gameMainView.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gameMainView != null) gameMainView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (gameMainView != null) gameMainView.pause();
    }

    @Override
    public void onDestroy() {
        gameMainView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The view gets the first chance to handle back. The default handling runs only when there
        // is no view or the view returns false.
        if (gameMainView == null || !gameMainView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateUserRankingInfo(List<ModelBookCopyUserList.CopiesModel> list) {
        gameMainView.setRankingInfo(list);
    }
}
