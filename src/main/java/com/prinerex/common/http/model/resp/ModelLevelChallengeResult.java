/*
 * Holds one challenge result: coins, chest rate, user level info, new emblems, and the jump and
 * next tasks as full ModelGameTask objects.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsNotProguard;

import java.util.List;

public class ModelLevelChallengeResult extends BaseModel {
    public ResultInfo data;

    public static class ResultInfo implements QsNotProguard {
        public int coinNum;
        public int chestRate;
        public UserLevelInfo level;         //用户等级
        public List<EmblemsModel> emblems;  //用户新获得的徽章
        /**
         * jump and next reuse ModelGameTask, so their level lists and helpers come along with
         * them.
         */
        public ModelGameTask jump;
        public ModelGameTask next;
    }

    public static class UserLevelInfo implements QsNotProguard {
        public int userLv;
        public int coinNum;
        public int expNum;
        public int isUp;
        public int userNewEmblems;
        public int currTaskId;
        /**
         * gametabState is an int with no value mapping given here.
         */
        public int gametabState;

        /**
         * A level-up holds only when isUp is exactly 1.
         */
        public boolean isLevelUp() {
            return 1 == isUp;
        }
    }

    public static class EmblemsModel implements QsNotProguard {
        public String emblemName;
        public String emblemDesc;
        public int emblemLevel;
        public String emblemType;
    }
}
