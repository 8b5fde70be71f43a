/*
 * Builds a serializable view model of one difficulty's levels from the user's home data. The
 * constructor copies the task and category ids and names and the novice-guide flag, then turns
 * each child of the chosen difficulty entry into a LevelInfo. selectedLevelId starts null and is
 * set later through its setter.
 */
package com.prinerex.common.widget.level;

import android.support.annotation.NonNull;

import com.prinerex.common.http.model.resp.ModelGameLevel;
import com.prinerex.common.http.model.resp.ModelGameTask;
import com.prinerex.common.http.model.resp.ModelUserHomeData;
import com.garletix.qsbase.common.model.QsModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LevelData extends QsModel implements Serializable {
    /**
     * Final and never null; stays empty when the constructor returns early, so callers can iterate
     * it without a check.
     */
    public final List<LevelInfo> levels = new ArrayList<>();
    public String          categoryId;
    public String          categoryName;
    public String          taskId;
    public String          taskName;
    public String          selectedLevelId;
    public int             difficultyLevel;// difficulty level
    public boolean         showNoviceGuide;

    public LevelData(ModelUserHomeData.ModelUserHomeDataInfo info, int difficultyLevel) {
        // On any early return every field keeps its default: null strings, difficultyLevel 0,
        // showNoviceGuide false.
        if (info == null || info.game == null || info.user == null) {
            return;
        }
        List<ModelGameTask.LevelList> levelList = info.game.levelList;
        if (levelList == null) {
            return;
        }
        // The index must be inside levelList; with three entries only 0, 1 and 2 pass, and
        // anything else leaves the object unfilled.
        if (difficultyLevel < 0 || difficultyLevel >= levelList.size()) {
            return;
        }

        categoryId = info.game.cateId;
        categoryName = info.game.cateName;
        taskId = info.game.taskId;
        taskName = info.game.name;
        selectedLevelId = null;
        showNoviceGuide = info.user.shouldNoviceGuide();
        this.difficultyLevel = difficultyLevel;
        // Levels are added in the order of the chosen entry's children, so list position matches
        // the server's order.
        for (ModelGameLevel.LevelInfo levelInfo : info.game.levelList.get(difficultyLevel).children) {
            LevelInfo e = new LevelInfo();
            e.levelId = levelInfo.levelId;
            e.levelName = levelInfo.childName;
            e.levelImage = levelInfo.loadingPicPath;
            e.unlocked = levelInfo.isUnlocked();
            e.starCount = levelInfo.starNum;
            levels.add(e);
        }
    }

    public void setSelectedLevelId(String selectedLevelId) {
        this.selectedLevelId = selectedLevelId;
    }

    @NonNull
    @Override
    public String toString() {
        return "taskId:" + taskId + ", taskName:" + taskName + ", levelSize:" + levels.size() + ", selectedLevelId:" + selectedLevelId + "，difficultyLevel:" + difficultyLevel;
    }

    /**
     * Per-level display values copied from the response: id, name, loading image path, star count
     * and unlocked flag.
     */
    public static class LevelInfo extends QsModel implements Serializable {
        public String levelId;
        public String levelName;
        public String levelImage;
        public int    starCount;
        public boolean unlocked;
    }


}
