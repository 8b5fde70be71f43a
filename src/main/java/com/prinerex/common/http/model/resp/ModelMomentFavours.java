/*
 * Holds favour data under info: a string collect_count and an ArrayList of ModelMomentFavourInfo
 * records.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.ArrayList;

public class ModelMomentFavours extends BaseModel {
    public ModelMomentFavoursInfo info;

    public static class ModelMomentFavoursInfo extends QsModel {
        /**
         * The count is a separate string and is not derived from the size of collect_list, so the
         * two can differ.
         */
        public String collect_count;
        public ArrayList<ModelMomentFavourInfo> collect_list;
    }

    public static class ModelMomentFavourInfo extends QsModel {
        public String user_id;
        public String user_name;
        public String user_img_url;
        public String collect_id;
        public String date;
    }
}
