/*
 * Carries a list of CommunityInfo entries, each a flat set of public fields for one hot-list item:
 * its author, picture, description and page path.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelCommunityHotList extends BaseModel {
    public List<CommunityInfo> info;

    public static class CommunityInfo extends QsModel {
        public int hot_type;
        public String is_recommend;
        public String info_id;
        public int is_validata;
        public String user_id;
        public String user_img;
        public String user_name;
        public String s_pic;
        public String desc;
        public String h5_path;
        /**
         * hot_num is a float; of the other fields only hot_type and is_validata are numeric, and
         * the rest are strings.
         */
        public float hot_num;
        public String date;
    }
}
