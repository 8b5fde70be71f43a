/*
 * Shows a loading screen for the level at mLevelPosition in the shared challenge data. It asks
 * GameLoaderManager to load that level and listens as a GameLoaderCallback, ignoring events for
 * other level ids. Progress events move the bar, and failure shows a toast and closes after 500
 * ms. Success builds a GameData that keeps the remaining key points and blood from the last entry
 * of gameDataList. After the first level, the map first animates from the previous level, and
 * isGoNextLevelAnimating holds back progress and the hand-off. Whichever finishes last, loading or
 * the animation, calls startChallengeIfCan, which opens GameChallengeActivity.
 */
package com.prinerex.game;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.gameLoader.GameLoaderCallback;
import com.prinerex.common.gameLoader.GameType;
import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.level.LevelData;
import com.prinerex.common.widget.level.LevelMapView;
import com.prinerex.common.widget.progressBar.GameLoadingProgressBar;
import com.prinerex.game.model.GameChallengeData;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.game.GameCenterHelper;
import app.gameloader.GameLoaderManager;

import java.util.ArrayList;

/**
 * @description 游戏加载页面
 */
public class GameLoadingActivity extends BaseActivity implements GameLoaderCallback {
    public GameLoadingProgressBar view_progress;
    public ImageView iv_pic;
    public TextView tv_title;

    public LevelMapView mapView;

    /**
     * Index into the levels list of the challenge data. The default 0 is the first level, which
     * skips the transition animation.
     */
    public int mLevelPosition;
    /**
     * Set in initData and used to keep the screen up for at least one second.
     */
    public long initTime;
    public String mLevelId;
    public boolean showNoviceGuide;
    public GameData gameData;
    /**
     * True while the map animates from the previous level. It blocks progress updates and the
     * hand-off.
     */
    public boolean isGoNextLevelAnimating;

    @Override
    public int layoutId() {
        return R.layout.dialog_challenge_loading_game;
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    @Override
    public void onStart(String levelId, String picUrl) {
        // Only the tracked level's picture replaces the header image.
        if (mLevelId.equals(levelId)) {
            updateTopPic(picUrl);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateTopPic(String picUrl) {
        if (!TextUtils.isEmpty(picUrl)) QsHelper.getImageHelper().createRequest().load(picUrl).enableHolder(false).into(iv_pic);
    }

    @Override
    public void onProgress(String levelId, int progress) {
        // Drops events for other levels and events that arrive while closing.
        if (mLevelId != null && mLevelId.equals(levelId) && !isFinishing()) {
            setViewProgress(progress);
        }
    }

    private void setViewProgress(int progress) {
        if (!isGoNextLevelAnimating) {
            view_progress.setProgress(progress);
        }
    }

    @Override
    public void onSuccess(final String levelId, GameBaseData baseData) {
        if (mLevelId != null && mLevelId.equals(levelId) && !isFinishing()) {
            GameChallengeData gcData = GameCenterHelper.getInstance().getChallengeData();
            // Without shared challenge data the success is ignored and the screen stays open.
            if (gcData == null) return;

            baseData.isNoviceGuide = showNoviceGuide;
            baseData.categoryName = gcData.levelData.categoryName;
            baseData.taskName = gcData.levelData.taskName;
            baseData.levelName = gcData.getLevelName(mLevelPosition);
            // Unregisters so this activity gets no more loader events once the data is built.
            GameLoaderManager.removeCallback(this);
            gameData = new GameData(baseData);

            // Carries the key points and blood left at the end of the most recent level into the
            // new one.
            if (!gcData.gameDataList.isEmpty()) {
                ArrayList<GameData> listTemp = gcData.gameDataList;

                GameData temp = listTemp.get(listTemp.size() - 1);
                gameData.keyPointBeLeft = temp.keyPointBeLeft;
                gameData.bloodBeLeft = temp.bloodBeLeft;
            }

            startChallengeIfCan();
        }
    }

    private void startChallengeIfCan() {
        // Returns until loading has finished and the animation has ended. The second of these to
        // finish goes on.
        if (gameData == null || isGoNextLevelAnimating || isFinishing()) {
            return;
        }
        int progress = view_progress.getProgress();
        view_progress.setProgress(100);
        int time = 10 * (100 - progress);
        // wait at least one second after start, and longer the less the progress bar had advanced
        long lastTime = Math.max(time, 1000 - System.currentTimeMillis() + initTime);

        // Example: progress 60 gives time 400. If 300 ms have passed since initTime, 1000 − 300 =
        // 700 wins, so the wait is 700 ms. At progress 100 after 2 s, max(0, −1000) = 0, so the
        // game starts at once.
        if (lastTime > 0) {
            mapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checks again because the user may have closed the screen during the delay.
                    if (!isFinishing()) startChallengeNow();
                }
            }, lastTime);
        } else {
            startChallengeNow();
        }
    }

    private void startChallengeNow() {
        Bundle bundle = new Bundle();
        // Sends the built level data to the challenge screen under the key "bk_game_data".
        bundle.putSerializable("bk_game_data", gameData);
        QsHelper.intent2Activity(GameChallengeActivity.class, bundle);
        activityFinish();
    }

    @Override
    public void onFailed(String levelId, String reason) {
        if (mLevelId != null && mLevelId.equals(levelId)) {
            // On failure, the toast shows at once and the screen closes 500 ms later.
            GameLoaderManager.removeCallback(this);
            if (mapView != null) mapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
            QsToast.show(reason);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initTime = System.currentTimeMillis();
        mapView.showStar(false);
        mapView.playMusic(false);
        GameChallengeData gcData = GameCenterHelper.getInstance().getChallengeData();
        if (gcData == null) {
            QsToast.show("游戏挑战数据错误");
            activityFinish();
            return;
        }

        LevelData data = gcData.levelData;
        // mLevelPosition must be a valid index into levels.
        LevelData.LevelInfo info = data.levels.get(mLevelPosition);
        mLevelId = info.levelId;
        tv_title.setText(gcData.levelData.categoryName);
        updateTopPic(info.levelImage);

        // Registers before requesting the load so that every event for this level reaches this
        // activity.
        GameLoaderManager.addCallback(this);
        GameLoaderManager.load(mLevelId, GameType.LEVEL_GAME);

        // Example: at position 2 the map first selects level 1, then animates to the next level.
        // On completion it clears the flag and tries to start.
        if (mLevelPosition > 0) {
            isGoNextLevelAnimating = true;
            data.setSelectedLevelId(gcData.getLevelId(mLevelPosition - 1));
            mapView.setData(data, new LevelMapView.InitCallback() {
                @Override
                public void onComplete() {
                    mapView.gotoNextLevel(true, new LevelMapView.GoNextLevelCallback() {
                        @Override
                        public void onComplete() {
                            isGoNextLevelAnimating = false;
                            startChallengeIfCan();
                        }
                    });
                }
            });
        } else {
            // For the first level the map selects it directly with no animation, so the flag stays
            // false.
            data.setSelectedLevelId(mLevelId);
            mapView.setData(data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.destroy();
        // Unregisters here too, which covers leaving before success or failure.
        GameLoaderManager.removeCallback(this);
    }

    @Override
    public void onBackPressed() {
    }
}
