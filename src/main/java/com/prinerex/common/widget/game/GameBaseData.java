/*
 * Serializable plain data for one level's static setup: timing, music and background paths,
 * scoring thresholds, game mode goals, optional introduction pages, and the words to trace. The
 * nested types form a tree: each word holds its lines, and each line holds its points. Flags are
 * packed into int fields and read through small predicates that each test one bit or value.
 * GameData wraps an instance of this class and may overwrite its gameMode.lineGoals, so it is not
 * read-only after loading.
 */
package com.prinerex.common.widget.game;

import com.garletix.qsbase.common.model.QsModel;

import java.io.Serializable;
import java.util.List;

public class GameBaseData extends QsModel implements Serializable {

    public int                   challengeTimeMillis;
    /**
     * Starts at 200 unless something assigns it later; every other numeric field starts at zero.
     */
    public int                   showStrokeBefore = 200;
    public String                musicId;
    public boolean               isNoviceGuide;                 //是否是新手引导
    public String                musicPath;
    public String                backgroundPicPath;
    public int                   canvasSize;
    public String                categoryName;
    public ModelScoreCalculation scoreCalculation;
    public ModelGameMode         gameMode;
    public List<ModelBaseWord>   baseWords;                     //所有笔画字
    public ModelIntroduction     introduction;                  //笔画介绍文本类
    public String                taskName;                      //作业名称
    public int                   keyPointCount;                 //关键点数量
    public String                levelId;
    public String                levelName;
    public int                   version;
    public float                 modeScale;                     //模式的缩放
    public float                 modeOffsetX;                   //模式的向左移动的距离
    public float                 modeOffsetY;                   //模式的向上移动的距离
    public float                 modeAngle;                     //模式的逆时针旋转角度

    /**
     * Prefixes "level" to levelId: levelId "12" gives "level12", and a null levelId gives
     * "levelnull" through string concatenation.
     */
    public String getUMGameLevelId() {
        return "level" + levelId;
    }

    /**
     * True only when introduction and its list are both non-null and the list has at least one
     * entry, so a caller that checks this can read introductionInfos.get(0) without more null
     * checks.
     */
    public boolean hasIntroduction() {
        return introduction != null && introduction.introductionInfos != null && !introduction.introductionInfos.isEmpty();
    }

    /**
     * Per-star thresholds for the level's score; nothing in this class reads or validates them.
     */
    public static class ModelScoreCalculation extends QsModel implements Serializable {

        public float starRatio0;   //一星的比例
        public float starRatio1;   //二星的比例
        public float starRatio2;   //三星的比例
    }

    public static class ModelBaseWord extends QsModel implements Serializable {

        public List<ModelBaseLine> baseLines;
        public String              brushColor;
        public float               brushWidth;
        public int                 brushPressMode;
        public int                 brushType;
        public String              outlineImagePath;            //描红线上的轮廓
        public String              outlineBigImagePath;         //颜色线上的轮廓
        public int                 x;
        public int                 y;
        public String              imageStandardPath;
        public String              imagePath;
        public float               rotation;                    //顺时针旋转角度
        public int                 width;
        public int                 height;
        public int                 wordIndex;
        public int                 startTime;                   //开始出现时间，毫秒
        public int                 endTime;                     //结束出现时间，毫秒
        public int                 copyIndex;                   //重复使用此书法字的index
    }

    public static class ModelBaseLine extends QsModel implements Serializable {

        /**
         * Any negative lineType marks a group line, while zero and positive values are ordinary
         * strokes.
         */
        public boolean               isGroupLine() {
            return lineType < 0;
        }

        /**
         * Only bit 0 is tested, so 1 and 3 both hide the guide and 2 does not.
         */
        public boolean               isHideStrokeGuide() {
            return (emptyLineHide & 1) == 1;
        }

        public List<ModelBasePoint> basePoints;
        public int                  lineIndex;
        public int                  lineType;
        public String               imagePath;
        public String               outlineImagePath;
        public int                  wordIndex;
        public int                  costCount = 1;
        public int                  startTime;
        public int                  endTime;
        public int                  emptyLineHide;      //0:正常，1跳过描红(点击完成按钮也不会显示)
    }

    public static class ModelBasePoint extends QsModel implements Serializable {

        public float point_x;
        public float point_y;
        public float point_w;
        /**
         * The tag is a bit set, so one point can carry several flags: 5 is both a key point and an
         * animation point.
         */
        public int   point_tag;  //1：关键点，2：颜色关键点，4:分镜动画点，8：隐藏点

        public ModelBasePoint(float point_x, float point_y, float point_w, int point_tag) {
            this.point_x = point_x;
            this.point_y = point_y;
            this.point_w = point_w;
            this.point_tag = point_tag;
        }

        /**
         * Each of these four predicates tests its own single bit, so they never interfere with
         * each other.
         */
        public boolean isKeyPoint() {
            return (point_tag & 1) == 1;
        }

        public boolean isSpecialColor() {
            return (point_tag & 2) == 2;
        }

        public boolean isAnimPoint() {
            return (point_tag & 4) == 4;
        }

        public boolean isHide() {
            return (point_tag & 8) == 8;
        }
    }

    public static class ModelIntroduction extends QsModel implements Serializable {

        public List<ModelIntroductionInfo> introductionInfos;
    }

    public static class ModelIntroductionInfo extends QsModel implements Serializable {

        public String picPath;
        public String text;
        public int[]  redColorIndex;
    }

    public static class ModelGameMode extends QsModel implements Serializable {

        public boolean isChallengeMode() {
            return mode == 1;
        }

        public boolean isLiveMode() {
            return mode == 2;
        }

        public boolean isWelfareMode() {
            return mode == 3;
        }

        /**
         * Any value of zero or less counts as ranking mode, and values above 3 match none of the
         * four predicates.
         */
        public boolean isRankingMode() {
            return mode <= 0;
        }

        public int                mode;               //0 = 排行榜, 1= 挑战赛，2= LIVE 3=重点学习和福利课的填字游戏
        public List<ModelLineGoal> lineGoals;
        /**
         * GameData copies this list into lineGoals when the level failed before, the mode is
         * challenge and this list is non-empty.
         */
        public List<ModelLineGoal> lineGoalsSecond;
        /**
         * Per the existing comment, index 0 is the first challenge attempt and index 1 the second.
         */
        public int[]              bloodCountdowns;     //挑战赛第一次和第二次挑战赛的血量
        public int[]              timeCountdowns;      //LIVE 篇时间，秒,0=无限秒
        public int                allCoin;             //挑战赛福袋的金币
    }

    public static class ModelLineGoal extends QsModel implements Serializable {

        public int    lineType;           //笔画类型
        public int    lineCount;          //笔画个数
        public int    minRating;          //最小评分
        public String lineTypeName;       //笔画名字
        public String lineTypePicPath;    //笔画图片
        public String lineTypeAnimDirPath;//笔画拼接动画
        public String lineTypePointPath;  //笔画的连通点
    }
}
