package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelRennoRexRecommendData extends BaseModel {
    public List<RennoRexGroup> info;

    public static class RennoRexGroup extends QsModel {
        public String s_name;
        public String n_type;
        /**
         * Each group reuses the full ModelRennoRexInfo, so its page-count helpers apply here too.
         */
        public List<ModelRennoRexInfo> recommends;
        public String recommend_id;
        public String date;
    }
}
