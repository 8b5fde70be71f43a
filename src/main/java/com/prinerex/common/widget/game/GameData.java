/*
 * Wraps a GameBaseData with the mutable state of one play session. The constructor builds a
 * ModelWord for each base word, and each ModelWord builds a ModelLine for each base line. The
 * constructor also sets maxScore, checks UserChallengeConfig to see whether this is a replay of a
 * failed level, and records the start times of the first two lines. reset() clears the session
 * counters and the per-word and per-line scoring fields, so the same object can be played again
 * without rebuilding its lists.
 */
package com.prinerex.common.widget.game;

import com.prinerex.common.model.UserChallengeConfig;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameData extends QsModel implements Serializable {

    public GameBaseData     baseData;     //静态数据
    public List<ModelWord>  words;        //所有笔画字
    public int              maxScore;     //最高分
    public int              combo;        //连击次数
    public int              coinAdded;
    public int              startCount;
    public int              extraScore;
    public boolean          isChallengeSuccess;
    public boolean          isPlayAgain;  //是否已经失败过
    public int              firstLineStartTime; //第一个笔画的开始时间
    public int              secondLineStartTime; //第二个笔画的开始时间
    public int              bloodBeLeft;    //剩余血量
    public int              treasureCoin;   //福袋金币
    public int              keyPointBeLeft; //关键点剩余数量

    public GameData(GameBaseData baseData) {
        this.baseData = baseData;
        // Each word is worth 100, so 5 words give 500; baseWords must not be null.
        maxScore = baseData.baseWords.size() * 100;
        this.words = new ArrayList<>();

        isPlayAgain = UserChallengeConfig.getInstance().isChallengeFailedId(baseData.levelId);
        // The swap writes into the shared baseData, so everything holding that instance then sees
        // the second goal list.
        if (isPlayAgain && baseData.gameMode != null && baseData.gameMode.isChallengeMode() && baseData.gameMode.lineGoalsSecond != null && !baseData.gameMode.lineGoalsSecond.isEmpty()) {
            if (L.isEnable()) L.i("GameData", "......current level is failed in history, level id:" + baseData.levelId);
            baseData.gameMode.lineGoals = baseData.gameMode.lineGoalsSecond;
        }

        for (int i = 0, size = baseData.baseWords.size(); i < size; i++) {
            GameBaseData.ModelBaseWord modelBaseWord = baseData.baseWords.get(i);//静态数据
            ModelWord modelWord = new ModelWord(modelBaseWord);//静态数据 + 游戏过程中需要动态记录的变量
            this.words.add(modelWord);

            // The first word must have at least one line. Its second line, if there is one,
            // supplies secondLineStartTime.
            if (i == 0) {
                firstLineStartTime = modelBaseWord.baseLines.get(0).startTime;
                if (modelBaseWord.baseLines.size() > 1) secondLineStartTime = modelBaseWord.baseLines.get(1).startTime;
            } else if (i == 1 && secondLineStartTime == 0) {
                secondLineStartTime = modelBaseWord.baseLines.get(0).startTime;
            }
        }
    }

    /**
     * maxScore, isPlayAgain, the start times, bloodBeLeft, treasureCoin, keyPointBeLeft and
     * isChallengeSuccess are left as they are.
     */
    public void reset() {
        combo = 0;
        coinAdded = 0;
        extraScore = 0;
        startCount = 0;
        if (words != null) {
            for (ModelWord word : words) {
                word.score = 0;
                word.hasComing = false;
                if (word.lines != null) {
                    for (ModelLine line : word.lines) {
                        line.originalScore = 0;
                        line.strokeRating = 0;
                        line.isCalculated = false;
                        line.hasComeBefore = false;
                        line.hasComing = false;
                        line.hasGone = false;
                    }
                }
            }
        }
    }

    public static class ModelWord extends QsModel implements Serializable {

        public GameBaseData.ModelBaseWord baseWord;  //静态数据
        public List<ModelLine>            lines;     //笔画（每个笔画有自己的评分）
        public int                        score;     //0-100
        public boolean                    hasComing; //书写过程中某个时刻这个字会出现一次

        /**
         * One ModelLine for each base line, in the same order, so line indices match
         * baseWord.baseLines.
         */
        public ModelWord(GameBaseData.ModelBaseWord baseWord) {
            this.baseWord = baseWord;
            this.lines = new ArrayList<>();
            for (GameBaseData.ModelBaseLine line : baseWord.baseLines) {
                this.lines.add(new ModelLine(line));
            }
        }
    }

    public static class ModelLine extends QsModel implements Serializable {
        public GameBaseData.ModelBaseLine baseLine;    //静态数据
        public int                        originalScore;//打分的初始小节
        public int                        strokeRating; //按照规则算出来的星级0,1,2,3
        public boolean                    isCalculated; //是否已经被打分
        public boolean                    hasComeBefore;//实际上书写比笔画开始时间要早
        public boolean                    hasComing;    //此时间段中书写触发了动画
        public boolean                    hasGone;      //此时间段中书写最后执行了完成状态

        public ModelLine(GameBaseData.ModelBaseLine baseLine) {
            this.baseLine = baseLine;
        }
    }
}
