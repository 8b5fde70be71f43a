/*
 * Plain model of practice records grouped as pages of characters, each with a state, a record
 * value and record parts.
 */
package com.prinerex.practice.write.model;

import com.google.gson.Gson;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class RennoRexRecordInfo extends QsModel {


    public List<RennoRexPracticeInfoPager> pages;

    /**
     * Deep-copies via a Gson JSON round trip, so the copy shares no lists or arrays with this
     * object.
     */
    public RennoRexRecordInfo copy() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), RennoRexRecordInfo.class);
    }

    public static class RennoRexPracticeInfoPager extends QsModel {
        public List<RennoRexPracticeInfoPagerChar> chars;
    }

    public static class RennoRexPracticeInfoPagerChar extends QsModel {
        public int state;
        public int record;
        public int[] recordParts;
    }
}
