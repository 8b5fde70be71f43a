/*
 * Response wrapping a page of fabulous entries under info, with data as the list and totalcount as
 * an int total.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelAchievementFabulousList extends BaseModel {
    public ModelAchievementFabulousListItem info;

    public static class ModelAchievementFabulousListItem extends QsModel {
        public List<ModelAchievementFabulousListItemInfo> data;
        public int totalcount;
    }

    public static class ModelAchievementFabulousListItemInfo extends QsModel{
        public String info_id;
        public String user_id;
        public String user_name;
        public String user_img;
        public String date;
        public String collect_type;
        public String desc;
        public String book_id;
        /**
         * Defaults apply when the server omits these fields: book and moment state start at "1",
         * copy state at "0".
         */
        public String book_state = "1";
        public String copy_state = "0";
        public String moment_state = "1";
    }
}
