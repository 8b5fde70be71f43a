/*
 * Holds one stroke's scoring data (type, deduction and a fixed achieved flag) together with the
 * key-point parents that check it, which may be single GuideKeyPoint or GuideKeyPointGroup
 * objects. Touch events are passed to every parent, and key-point and triggered-point counts are
 * summed across them. A stroke that needs combination also carries a list of model lines.
 */
package app.bitmap;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.game.GameGuideKeyPointParent;
import com.prinerex.common.widget.game.GameSoundPool;

import java.util.ArrayList;

public class StrokeInfo {
    public final ArrayList<GameGuideKeyPointParent> parents;
    public final int type;                     //笔画特征
    public final int deduction;                //笔画抵扣
    public int keyPointCount;                  //该笔画中，所有的引导点个数

    public final boolean achieved;             //如果笔画不需要组合达成，则此为最终状态 (true 达成)
    public ArrayList<GameData.ModelLine> modelLines; //如果笔画需要组合达成 modelLines为非空

    public StrokeInfo(int type, int deduction, boolean groupAchieved) {
        this.type = type;
        this.deduction = deduction;
        this.achieved = groupAchieved;
        this.parents = new ArrayList<>();
    }

    public void addParent(GameGuideKeyPointParent guideKeyPointParent) {
        this.parents.add(guideKeyPointParent);
    }

    public void setModelLines(ArrayList<GameData.ModelLine> modelLines) {
        this.modelLines = modelLines;
        this.modelLineCount = modelLines.size();
    }

    public ArrayList<GameData.ModelLine> getModelLines() {
        return modelLines;
    }

    public int getKeyPointSize() {
        // The sum is cached on first use, so parents added afterwards are not counted; a sum of 0
        // is recomputed on every call.
        if (keyPointCount == 0) {
            for (GameGuideKeyPointParent parent : parents) {
                keyPointCount += parent.getKeyPointSize();
            }
        }
        return keyPointCount;
    }

    public int getType() {
        return type;
    }

    public int getTriggeredKeyPointSize() {
        int size = 0;
        for (GameGuideKeyPointParent parent : parents) {
            size += parent.getTriggeredKeyPointSize();
        }
        return size;
    }

    public boolean isGroupHit() {
        // Only strokes with a positive type can be group hits, and only the first
        // GuideKeyPointGroup among the parents decides the result.
        if (type <= 0) return false;
        for (GameGuideKeyPointParent parent : parents) {
            if (parent instanceof GuideKeyPointGroup) {
                return ((GuideKeyPointGroup) parent).isAllHit();
            }
        }
        return false;
    }

    public boolean hasNoParents() {
        return parents.isEmpty();
    }

    public boolean isAchieved() {
        return achieved;
    }

    public boolean hasModelLines() {
        return modelLines != null;
    }

    public boolean needDrawBombAnim() {
        for (GameGuideKeyPointParent keyPoint : parents) {
            if (keyPoint.needDrawBombAnim()) {
                return true;
            }
        }
        return false;
    }

    public void checkTouch(int action, float x, float y) {
        for (int i = 0; i < parents.size(); i++) {
            // The sound index is the parent's position. Groups always return false here, so only
            // single points trigger this sound.
            if (parents.get(i).checkTouchPosition(x, y)) {
                GameSoundPool.getInstance().playAt(GameSoundPool.Music.CHALLENGE_TRIGGER_KEY_POINT, i);
            }
        }
        // Touches are checked before misses, so a point reached on the final up or cancel event
        // still counts as hit before the rest are marked missed.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (int i = 0; i < parents.size(); i++) {
                parents.get(i).checkMissKeyPoint();
            }
        }
    }

    public void drawNextFrame(Canvas canvas) {
        for (GameGuideKeyPointParent keyPoint : parents) {
            keyPoint.drawNextFrame(canvas);
        }
    }

    public int modelLineCount;

    public int getDeduction() {
        return deduction;
    }

    public String describe(boolean achieved) {
        if (hasModelLines()) {
            // The parameter shadows the achieved field: the field picks the branch, while the
            // parameter is the value printed.
            return "组合笔划, type:" + getType() + ", 抵扣:" + getDeduction() + ", 组合达成:" + (isAchieved() ? achieved : "wait..." + modelLineCount + "/" + modelLines.size());
        } else if (getType() > 0) {
            return "特殊笔划, type:" + getType() + ", 抵扣:" + getDeduction() + ", 达成:" + achieved;
        } else {
            return "普通笔划";
        }
    }
}
