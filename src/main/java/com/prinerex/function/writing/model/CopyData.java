/*
 * Serializable description of one copybook level: game mode, intro pages, music, layout values,
 * score thresholds, and the words to copy with their strokes. challengeType holds one of three
 * constants and selects demo, normal or mini-game play. reset clears only the per-attempt results,
 * so the same object can be played again.
 */
package com.prinerex.function.writing.model;

import com.prinerex.view.bean.StoragePoint;
import com.garletix.qsbase.common.model.QsModel;

import java.io.Serializable;
import java.util.List;

public class CopyData extends QsModel implements Serializable {
    /**
     * Values for challengeType; isDemoType and isNormalType compare against them, and setGameType
     * is the only accessor for value 2.
     */
    public static final int CHALLENGE_TYPE_DEMO    = 1;
    public static final int CHALLENGE_TYPE_NORMAL  = 0;
    public static final int CHALLENGE_TYPE_CHALLENGE  = 2;//小游戏

    public boolean isPlayAgain;//是否重演
    public boolean isNoviceGuide;//是否是新手引导
    public int challengeType;//挑战类型
    public int extraScore;//额外得分
    public int combo;//连打
    public int coinAdded;//获得金币
    public String bookId;
    public ModelIntroduction introduction;
    public ModelGameMode gameMode;
    public int version, canvasSize, startCount;
    public List<ModelWord> words;
    public String musicId;//播放的音乐id
    public String musicPath;//音乐下载路径
    public ModelScoreCalculation scoreCalculation;
    public int inkPlatShow;//是否显示墨池
    public int inkPlatShowTimeFirst;
    public int inkPlatShowTimeAfterEvery;
    public float dpiX, dpiY, modeScale, modeAngle, modeOffsetX, modeOffsetY;
    public int modelCharsCount;
    public String backgroundPicPath;

    public boolean isDemoType() {
        return challengeType == CHALLENGE_TYPE_DEMO;
    }

    public boolean isNormalType() {
        return challengeType == CHALLENGE_TYPE_NORMAL;
    }

    public void setDemoType() {
        this.challengeType = CHALLENGE_TYPE_DEMO;
    }

    public void setNormalType() {
        this.challengeType = CHALLENGE_TYPE_NORMAL;
    }


    public void setGameType() {
        this.challengeType = CHALLENGE_TYPE_CHALLENGE;
    }


    /**
     * Zeroes combo, coins, extra score and start count, then every word's score and every line's
     * scores, and clears each line's isCalculated. Level settings, layout and brush data stay as
     * they are. A null words or lineList is skipped.
     */
    public void reset() {
        combo = 0;
        coinAdded = 0;
        extraScore = 0;
        startCount = 0;

        if (null != words) {
            for (ModelWord word : words) {
                word.score = 0;

                if (null != word.lineList) {
                    for (ModelLine line : word.lineList) {
                        line.originalScore = 0;
                        line.strokeRating = 0;
                        line.isCalculated = false;
                    }
                }
            }
        }
    }

    public static class ModelIntroduction extends QsModel implements Serializable {
        public List<ModelIntroductionInfo> introductionInfos;//提示图文信息
    }

    public static class ModelIntroductionInfo extends QsModel implements Serializable {
        public String picPath;//本地资源文件路径
        public String text;//提示文字信息
        public int[] redColorIndex;//文字中需要显示成红色的字符下标
    }

    /**
     * Prefixes the book id, so "12" gives "level12", and a null id gives "levelnull".
     */
    public String getUMGameLevelId() {
        return "level" + bookId;
    }

    public static class ModelGameMode extends QsModel implements Serializable {

        public int mode;//模式类型
        public int allCoin;//挑战模式金币统计使用
        public int[] timeCountdowns;//时间赛时需要 倒计时多久
        public int[] bloodCountdowns;// int数组 生命赛模式 具体点击消耗多少数值(0代表无生命限制)
        public List<ModelLineGoal> lineGoals, lineGoalsSecond;//类别筛选
        //lineTypeAnimDirPath为线过关动画素材
        //type为负数的为组合线

        public boolean isRankingMode() {//排位赛/功绩赛
            // Any mode of 0 or below counts as ranking. The checks are independent, so a mode of 4
            // or higher matches none of them.
            return mode <= 0;
        }

        public boolean isChallengeMode() {//挑战赛
            return mode == 1;
        }

        public boolean isLiveMode() {//生存赛
            return mode == 2;
        }

        public boolean isWelfareMode() {//公益
            return mode == 3;
        }

        @Override public String toString() {
            return String.valueOf(mode);
        }
    }

    public static class ModelLineGoal extends QsModel implements Serializable {
        public int lineType;//评分筛选类型控制线
        public int minRating;//累计笔画的最低分数 达到一定值 类型筛选生效(达到类型集合中的一个就算生效)
        public int lineCount;//具体类型所需要的笔画数
        public String lineTypePicPath;//下载资源后地址赋值,下载失败不显示
        public String lineTypePointPath;//点状线素材
        public String lineTypeAnimDirPath;//过关线素材
        public String lineTypeName;//得分板块用的名字

        @Override public String toString() {
            return "ModelLineGoal{" +
                    "lineType=" + lineType +
                    ", minRating=" + minRating +
                    ", lineCount=" + lineCount +
                    ", lineTypePicPath='" + lineTypePicPath + '\'' +
                    '}';
        }
    }

    public static class ModelWord extends QsModel implements Serializable {
        public int copyIndex;//整个范本下索引
        public List<ModelLine> lineList;
        public int score, x, y, width, height;
        public int brushType;
        public float rotation;
        public int brushPressMode;// 画笔的压感模式  0无  1只变细，
        // 不改速度  2压感同时改变速度好
        public String brushColor;
        public float brushWidth;//毛笔宽度。。。。。

        @Override public String toString() {
            return "\n\tword{" +
                    "index=" + copyIndex +
                    ", lines=" + lineList +
                    '}';
        }
    }

    public static class ModelLine extends QsModel implements Serializable {
        /**
         * Starts at 1 so a line counts as a single stroke unless the loaded data sets another
         * value.
         */
        public int costCount = 1;//线累计笔画后带来的笔画数(不是横线类型的默认一画)

        public int lineType; //粗细笔画等 中轴线用负数
        public List<StoragePoint> linePoints; //这里存的是原先机器的大小坐标

        public int emptyLineHide; //辅助信息 是否隐藏描红 0居中 四角位 1隐藏描红
        public int originalScore; //这一笔总共的分数
        public boolean isCalculated; //画下一笔置为false
        public int strokeRating;  //笔画的评分

        public boolean isGroupLine() { //是否为组合 目前类型只有负值是组合 复线是正值
            // For example -2 is a group line, while 0 and 3 are not.
            return lineType < 0;
        }

        public boolean isHideStrokeGuide() {
            // Only the lowest bit matters: 1 and 3 hide the guide, while 0 and 2 do not.
            return (emptyLineHide & 1) == 1;
        }

        @Override public String toString() {
            return "\n\t\tline{" +
                    "type=" + lineType +
                    ", cost=" + costCount +
                    ", strokeRating=" + strokeRating +
                    '}';
        }
    }

    public static class ModelScoreCalculation extends QsModel implements Serializable {
        public float starRatio0;  //0星 -> 1星 的评分阈值
        public float starRatio1;  //1星 -> 2星 的评分阈值
        public float starRatio2;  //2星 -> 3星 的评分阈值
    }

    @Override public String toString() {
        // Prints challengeType, bookId, gameMode through its own toString, which is only its mode
        // number, and the words list.
        return "CopyData{" +
                "challengeType=" + challengeType +
                ", bookId='" + bookId + '\'' +
                ", gameMode=" + gameMode +
                ", words=" + words +
                '}';
    }
}
