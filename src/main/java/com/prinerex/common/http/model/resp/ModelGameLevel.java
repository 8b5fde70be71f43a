/*
 * Wraps one LevelInfo, which is Serializable and also serves as the child type of
 * ModelGameTask.LevelList.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsNotProguard;

import java.io.Serializable;

public class ModelGameLevel extends BaseModel {

    public LevelInfo data;

    public static class LevelInfo implements QsNotProguard, Serializable {
        public String levelId;
        public String childName;
        public int starNum;
        public String musicUniqueKey;
        public String childPath;
        public String loadingPicPath;
        public int isUnlock;    //是否是已解锁，1是已经解锁
        public int order;
        public String shortMusicPath;

        /**
         * True only when isUnlock is exactly 1; 0 or any other value returns false.
         */
        public boolean isUnlocked() {
            return 1 == isUnlock;
        }
    }
}
