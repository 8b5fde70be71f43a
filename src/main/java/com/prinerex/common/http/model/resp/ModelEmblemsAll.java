/*
 * Nests emblems three deep: info holds emblem types, and each type holds its levels as ModelEmblem
 * entries. Each of the three boolean helpers compares one string flag with a fixed literal.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelEmblemsAll extends BaseModel {
    public ModelEmblemsInfo info;

    public static class ModelEmblemsInfo extends QsModel {
        public List<ModelEmblemType> emblems;
    }

    public static class ModelEmblemType extends QsModel {
        public String emblem_type;
        public List<ModelEmblem> emblem_levels;
    }

    public static class ModelEmblem extends QsModel {
        public String emblem_id;
        public String emblem_type;
        public String emblem_name;
        public String emblem_desc;
        public String emblem_state;
        public String emblem_level;
        public String is_owned;
        public String owned_time;
        public String need_show;

        /**
         * resId and emblemTypeIndex are not set anywhere in this class; they stay 0 until
         * assigned.
         */
        public int resId;
        public int emblemTypeIndex;

        public boolean isOwned() {
            return "1".equals(is_owned);
        }

        /**
         * Reads emblem_state, independent of is_owned; a null state returns false.
         */
        public boolean isUnknown() {
            return "2".equals(emblem_state);
        }

        public boolean needShowDlg() {
            return "1".equals(need_show);
        }
    }

}
