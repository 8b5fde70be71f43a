/*
 * Runs a multi-level game challenge for the current user. startChallenge, restoreFromCache and
 * loadNextLevel each open GameLoadingActivity at a level position equal to the number of results
 * already in challengeData.gameDataList. onLevelChallengeComplete records each result and posts
 * events through QsHelper. On success it then saves progress to a per-user cache file named by
 * cacheKey, or deletes that file once every level is done; on failure it shows the sum-up screen
 * and deletes the file. The singleton's challengeData is the state these methods share, and
 * readCache hands back only data that passes isChallengeDataInvalid.
 */
package app.game;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.common.http.model.resp.ModelGameTask;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.level.LevelData;
import com.prinerex.game.GameLoadingActivity;
import com.prinerex.game.GameSumUpActivity;
import com.prinerex.game.model.GameChallengeData;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.event.ChallengeCompleteEvent;
import app.event.GameTaskResult;
import app.event.NoviceGuideCompleteEvent;

public class GameCenterHelper {
    public         String            TAG           = "GameCenterHelper";
    public static volatile GameCenterHelper instance;
    public         GameChallengeData challengeData;
    /**
     * Built once per instance from the user id current at construction, so a different user's key
     * needs a new instance, which clearInstance followed by getInstance provides.
     */
    public         String            cacheKey = "CHALLENGE_CACHE_DATA_" + UserConfig.getInstance().getUserId();

    /**
     * Double-checked locking: the volatile field makes a fully constructed instance visible to
     * other threads, and the inner null check stops two threads that passed the outer check from
     * each creating one.
     */
    public static GameCenterHelper getInstance() {
        if (instance == null) {
            synchronized (GameCenterHelper.class) {
                if (instance == null) {
                    instance = new GameCenterHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Drops in-memory state and the singleton but leaves the cache file on disk; the next
     * getInstance recomputes cacheKey.
     */
    public static void clearInstance() {
        if (instance != null) {
            instance.challengeData = null;
            instance = null;
        }
    }

    /**
     * Deletes any cached progress before building new data, so an earlier unfinished run cannot
     * later be resumed over this one. The novice guide is shown only when the data asks for it and
     * the starting position is 0.
     */
    public void startChallenge(LevelData data) {
        if (isLevelDataInvalid(data)) return;
        deleteDataCache();
        challengeData = new GameChallengeData(data);
        int levelPosition = challengeData.gameDataList.size();
        boolean showNoviceGuide = data.showNoviceGuide && levelPosition == 0;
        loadLevel(levelPosition, showNoviceGuide);
    }

    public GameChallengeData getChallengeData() {
        return challengeData;
    }

    /**
     * The next index is the count of recorded results; for example, after two won levels the size
     * is 2, so the level at index 2 loads.
     */
    public void loadNextLevel() {
        if (isChallengeDataInvalid(challengeData)) return;
        if (challengeData.isChallengeCompleteAll()) {
            L.i(TAG, "loadNextLevel......finish all level");
            showGameSumUp();
        } else {
            L.i(TAG, "loadNextLevel...............");
            loadLevel(challengeData.gameDataList.size(), false);
        }
    }

    public void reset() {
        clearInstance();
    }

    /**
     * Resumes at the first level not yet recorded; if the cache is missing or fails validation,
     * nothing happens and challengeData is left as it was.
     */
    public void restoreFromCache() {
        GameChallengeData data = readCache();
        if (data != null && data.levelData != null) {
            challengeData = data;
            if (L.isEnable())
                L.i(TAG, "gameStart.......load challenge data from cache，already challenge " + challengeData.gameDataList.size() + " level");
            loadLevel(challengeData.gameDataList.size(), false);
        }
    }

    /**
     * Reading has a side effect: a valid cached challenge for a different task is deleted. An
     * empty taskId returns false without touching the cache.
     */
    public boolean isCurrentTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) return false;
        GameChallengeData data = readCache();
        if (data != null) {
            if (data.levelData != null && taskId.equals(data.levelData.taskId)) {
                return true;
            }
            // cached challenge belongs to another task, drop it
            clearData();
        }
        return false;
    }

    public void clearData() {
        deleteDataCache();
    }

    /** notice complete current game challenge */
    public void onLevelChallengeComplete(GameData data) {
        if (isChallengeDataInvalid(challengeData)) return;
        // On success the novice-guide event is posted before the result is recorded. Then either
        // the challenge is finished, with ChallengeCompleteEvent posted and the cache deleted, or
        // the progress is saved. On failure the cache is deleted, so a failed run cannot be
        // restored.
        if (data.isChallengeSuccess) {
            L.i(TAG, "onLevelChallengeComplete....success, add game data to list");
            if (data.baseData.isNoviceGuide)
                QsHelper.eventPost(new NoviceGuideCompleteEvent());
            challengeData.onLevelChallengeSuccess(data);
            if (challengeData.isChallengeCompleteAll()) {
                QsHelper.eventPost(new ChallengeCompleteEvent());
                deleteDataCache();
            } else {
                saveDataToCache(challengeData);
            }
        } else {
            L.i(TAG, "onLevelChallengeComplete......failed");
            showGameSumUp();
            deleteDataCache();
        }
    }

    public void postTaskEvent(ModelGameTask task, boolean complete) {
        if (task != null) QsHelper.eventPost(new GameTaskResult(complete, task));
    }

    /**
     * Dereferences challengeData, so callers need it set. The screen opens only if at least one
     * level result was recorded.
     */
    public final void showGameSumUp() {
        L.i(TAG, "goGameSumView..............complete level count:" + challengeData.gameDataList.size());
        if (!challengeData.gameDataList.isEmpty()) QsHelper.intent2Activity(GameSumUpActivity.class);
    }

    /**
     * These Bundle keys are the ones GameLoadingViewBinder.bindBundle reads back into the
     * activity.
     */
    public final void loadLevel(final int levelIndex, final boolean isNoviceGuide) {
        L.i(TAG, "loadLevel.......levelIndex:" + levelIndex + ", noviceGuide:" + isNoviceGuide);
        Bundle bundle = new Bundle();
        bundle.putBoolean("bk_is_novice_guide", isNoviceGuide);
        bundle.putInt("bk_level_position", levelIndex);
        QsHelper.intent2Activity(GameLoadingActivity.class, bundle);
    }

    public final boolean isChallengeDataInvalid(GameChallengeData data) {
        return data == null || isLevelDataInvalid(data.levelData);
    }

    public final boolean isLevelDataInvalid(LevelData data) {
        // Checks the null case first, because levels and taskId cannot be read from a null object;
        // an empty level list or an empty task id also counts as invalid.
        if (data == null || data.levels.isEmpty() || TextUtils.isEmpty(data.taskId)) {
            L.e(TAG, "data is empty.........");
            return true;
        }
        return false;
    }

    public final void deleteDataCache() {
        L.i(TAG, "deleteDataCache..............");
        QsHelper.getApplication().deleteFile(cacheKey);
    }

    public final GameChallengeData readCache() {
        GameChallengeData object = QsHelper.getCacheHelper().getObjectFromFile(cacheKey, GameChallengeData.class);
        // Missing or invalid file contents come back as null, which callers treat as having no
        // cache.
        return isChallengeDataInvalid(object) ? null : object;
    }

    /**
     * Invalid data is not written. Valid data is written later on a worker thread, so this returns
     * before the file exists.
     */
    public final void saveDataToCache(final GameChallengeData data) {
        if (isChallengeDataInvalid(data)) return;
        L.i(TAG, "saveDataToCache..............");
        QsHelper.getThreadHelper().getWorkThreadPoll().execute(new Runnable() {
            @Override
            public void run() {
                QsHelper.getCacheHelper().saveObject2File(data, cacheKey);
            }
        });
    }
}
