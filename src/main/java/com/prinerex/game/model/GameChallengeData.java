/*
 * Pairs a fixed level list with a running list of results from levels won in the current
 * challenge. Callers record each win through onLevelChallengeSuccess, which appends the result and
 * marks the matching level unlocked with its star count. Completion is judged by comparing how
 * many results were recorded against the level count.
 */
package com.prinerex.game.model;

import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.level.LevelData;
import com.garletix.qsbase.common.model.QsModel;

import java.util.ArrayList;
import java.util.List;

public class GameChallengeData extends QsModel {

    public final LevelData            levelData;
    /**
     * onLevelChallengeSuccess appends one entry per call, and isChallengeCompleteAll reads its
     * size.
     */
    public final ArrayList<GameData> gameDataList;

    public GameChallengeData(LevelData levelData) {
        this.levelData = levelData;
        this.gameDataList = new ArrayList<>();
    }

    /**
     * The index must lie in 0 to getTotalLevelCount() - 1, or List.get throws
     * IndexOutOfBoundsException; the same holds for the two getters below.
     */
    public String getLevelId(int index) {
        return levelData.levels.get(index).levelId;
    }

    public String getLevelName(int index) {
        return levelData.levels.get(index).levelName;
    }

    public String getLevelPreviewImage(int index) {
        return levelData.levels.get(index).levelImage;
    }

    public int getTotalLevelCount() {
        return levelData.levels.size();
    }

    public boolean isChallengeCompleteAll() {
        // Counts recorded wins, not distinct levels, so two successes on the same level count as
        // two.
        return gameDataList.size() == getTotalLevelCount();
    }

    public void onLevelChallengeSuccess(GameData gameData) {
        gameDataList.add(gameData);
        List<LevelData.LevelInfo> levels = levelData.levels;
        for (int i = 0, len = levels.size(); i < len; i++) {
            LevelData.LevelInfo levelInfo = levels.get(i);
            // Only the first level whose id matches is updated; if none matches, the result is
            // still appended but no level changes.
            if (levelInfo.levelId.equals(gameData.baseData.levelId)) {
                levelInfo.starCount = gameData.startCount;
                levelInfo.unlocked = true;
                break;
            }
        }
    }
}
