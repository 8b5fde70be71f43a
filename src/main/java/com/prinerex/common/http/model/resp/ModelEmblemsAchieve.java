/*
 * Reuses ModelEmblemsAll's types for the need_pop and best_show lists, and adds a UserLevel whose
 * fields all arrive as strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelEmblemsAchieve extends BaseModel {


    public ModelEmblemsInfo info;

    public static class ModelEmblemsInfo extends QsModel {
        public List<ModelEmblemsAll.ModelEmblemType> need_pop;
        public UserLevel level;
        public List<ModelEmblemsAll.ModelEmblem> best_show;
    }

    public static class UserLevel extends QsModel {
        public String curr_exp_points;
        public String max_limit_exp_points;
        public String is_up;
        public String curr_val;
        public String emblem_rate;

        /**
         * Only the exact string "1" counts as a level-up; null, "0" or " 1" return false.
         */
        public boolean isLevelUp() {
            return "1".equals(is_up);
        }
    }

}
