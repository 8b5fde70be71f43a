/*
 * Holds a ranking: currUser as one UserInfo and copies as a list of UserInfo entries, each with
 * star, combo, score and order values.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsNotProguard;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class and both nested classes implement Serializable.
 */
public class ModelLevelChallengeRanking extends BaseModel implements Serializable {

    public RankingInfo data;

    public static class RankingInfo implements QsNotProguard, Serializable {
        public UserInfo currUser;
        public List<UserInfo> copies;
    }

    public static class UserInfo  implements QsNotProguard, Serializable {
        public String userId;
        public String userName;
        public String userImgUrl;
        public int starNum;
        public int combo;
        public int score;
        /**
         * order is an int held on each entry; the list itself is not sorted here.
         */
        public int order;
    }

}
