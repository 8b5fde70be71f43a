/*
 * Builds a widget game-mode model from a challenge's parsed mode settings. The string mode id and
 * goal fields are converted to ints, and the countdown arrays pass straight through. Each stroke
 * goal becomes a line goal whose assets sit in a folder named after its type inside the unpacked
 * game directory. The primary and secondary goal lists go through identical loops into lineGoals
 * and lineGoalsSecond. The icon path is always set, while the key-point image and frame directory
 * are set only when they exist on disk.
 */
package com.prinerex.common.gameLoader.transform;

import com.prinerex.common.widget.game.GameBaseData;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsModel;

import app.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public  class ModelGameChallengeMode extends QsModel {
    public String modeId;
    public int[] bloodCountdowns;
    public int[] timeCountdowns;

    public List<ModelGameModeGoal> strokeGoals;
    public List<ModelGameModeGoal> strokeGoalsSec;

    public GameBaseData.ModelGameMode getGameMode(int allCoin, String gameZipPath) {
        GameBaseData.ModelGameMode modelGameMode = new GameBaseData.ModelGameMode();
        modelGameMode.mode = ScreenUtils.toIntSafe(this.modeId);
        modelGameMode.allCoin = allCoin;
        // Both countdown arrays are shared by reference with the returned model, not copied.
        modelGameMode.timeCountdowns = this.timeCountdowns;
        modelGameMode.bloodCountdowns = this.bloodCountdowns;
        L.i("test", "getGameMode   modeId=" +this.modeId + "    allCoin=" +allCoin);

        // A null or empty goal list leaves lineGoals unassigned here.
        if (strokeGoals != null && strokeGoals.size() > 0) {
            modelGameMode.lineGoals = new ArrayList<>();
            for (ModelGameModeGoal modeGoal : strokeGoals) {
                GameBaseData.ModelLineGoal modelLineGoal = new GameBaseData.ModelLineGoal();
                // type serves both as a number and as a folder name: type "3" gives lineType 3 and
                // looks for assets under gameZipPath/3/.
                modelLineGoal.lineType = ScreenUtils.toIntSafe(modeGoal.type);
                modelLineGoal.lineCount = ScreenUtils.toIntSafe(modeGoal.count);
                modelLineGoal.lineTypeName = modeGoal.name;
                modelLineGoal.minRating = ScreenUtils.toIntSafe(modeGoal.minRating);
                // The icon path is built without checking that the file exists, unlike the point
                // image and frames below.
                modelLineGoal.lineTypePicPath = gameZipPath + "/" + modeGoal.type + "/icon.png";
                L.i("ModelGameChallengeMode", "特殊笔画icon：" + modelLineGoal.lineTypePicPath);
                String pointImg = gameZipPath + "/" + modeGoal.type + "/point.png";
                // The key-point image is optional; lineTypePointPath stays unset for goal types
                // whose folder lacks point.png.
                if (new File(pointImg).exists()) {
                    modelLineGoal.lineTypePointPath = pointImg;
                    L.i("ModelGameChallengeMode", "笔画特殊关键点图片：" + pointImg);
                }
                // Same presence check for the explosion-frame folder; File.exists also returns
                // true for directories.
                String frames = gameZipPath + "/" + modeGoal.type + "/frames";
                if (new File(frames).exists()) {
                    modelLineGoal.lineTypeAnimDirPath = frames;
                    L.i("ModelGameChallengeMode", "特殊关键点爆炸图片目录：" + frames);
                }
                modelGameMode.lineGoals.add(modelLineGoal);
                L.i("test", "getGameMode  add goal type=" + modeGoal.type + "   pic path = " + modelLineGoal.lineTypePicPath);
            }
        }

        // The secondary list goes through the same conversion as the primary one, so a change to
        // either loop must be mirrored in the other.
        if (strokeGoalsSec != null && strokeGoalsSec.size() > 0) {
            modelGameMode.lineGoalsSecond = new ArrayList<>();
            for (ModelGameModeGoal modeGoal : strokeGoalsSec) {
                GameBaseData.ModelLineGoal modelLineGoal = new GameBaseData.ModelLineGoal();
                modelLineGoal.lineType = ScreenUtils.toIntSafe(modeGoal.type);
                modelLineGoal.lineCount = ScreenUtils.toIntSafe(modeGoal.count);
                modelLineGoal.lineTypeName = modeGoal.name;
                modelLineGoal.minRating = ScreenUtils.toIntSafe(modeGoal.minRating);
                modelLineGoal.lineTypePicPath = gameZipPath + "/" + modeGoal.type + "/icon.png";
                L.i("ModelGameChallengeMode", "特殊笔画icon：" + modelLineGoal.lineTypePicPath);
                String pointImg = gameZipPath + "/" + modeGoal.type + "/point.png";
                if (new File(pointImg).exists()) {
                    modelLineGoal.lineTypePointPath = pointImg;
                    L.i("ModelGameChallengeMode", "笔画特殊关键点图片：" + pointImg);
                }
                String frames = gameZipPath + "/" + modeGoal.type + "/frames";
                if (new File(frames).exists()) {
                    modelLineGoal.lineTypeAnimDirPath = frames;
                    L.i("ModelGameChallengeMode", "特殊关键点爆炸图片目录：" + frames);
                }
                modelGameMode.lineGoalsSecond.add(modelLineGoal);
                L.i("test", "getGameMode  add goal type=" + modeGoal.type + "   pic path = " + modelLineGoal.lineTypePicPath);
            }
        }
        return modelGameMode;
    }


    /**
     * All goal fields arrive as strings: type, count and minRating are parsed with toIntSafe in
     * getGameMode, and name is copied unchanged.
     */
    public static class ModelGameModeGoal extends  QsModel {
        public String type;
        public String count;
        public String name;
        public String minRating;
    }
}
