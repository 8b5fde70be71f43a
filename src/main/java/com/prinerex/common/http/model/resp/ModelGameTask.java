/*
 * Describes one game task with its progress counters, unlock and coin flags, and its levels
 * grouped into LevelList entries whose children are ModelGameLevel.LevelInfo. It does not extend
 * BaseModel and is used in ModelGameCategory and ModelLevelChallengeResult.
 */
package com.prinerex.common.http.model.resp;

import com.garletix.qsbase.common.model.QsNotProguard;

import java.io.Serializable;
import java.util.List;

public class ModelGameTask implements QsNotProguard, Serializable {
    public String taskId;
    public String name;
    public String logo;
    public String cateName;
    public String cateId;
    public int childNum;
    public int startNum;
    public int isCurrent;
    public int maxLevel;
    public String desc;
    public String background;
    public String unlockDesc;
    public int awardCoinNum;
    public int jumpUnlockStarNum;
    /**
     * isUnlock is a boolean here, while LevelList and LevelInfo use an int compared with 1.
     */
    public boolean isUnlock;
    public int currOrder;
    public boolean isReceivedCoin;
    public List<LevelList> levelList;

    /**
     * Only sets the flag to true on this object; nothing here resets it.
     */
    public void setReceivedCoin() {
        isReceivedCoin = true;
    }

    public static class LevelList implements QsNotProguard, Serializable {
        public List<ModelGameLevel.LevelInfo> children;
        public int level;
        public int isUnlock;    //1：已解锁

        public boolean isUnLocked() {
            return 1 == isUnlock;
        }
    }


}
