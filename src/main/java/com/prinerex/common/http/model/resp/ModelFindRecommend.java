/*
 * Lists recommendation groups, each with int row and column counts, a name and its ItemModel
 * entries under secinfo.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelFindRecommend extends BaseModel {
    public String msg;
    public List<RecommendModel> info;

    public static class RecommendModel extends QsModel {
        public int column;
        public int row;
        public String recommend_name;
        public List<ItemModel> secinfo;
    }

    public static class ItemModel extends QsModel {
        public String pic_url;
        public String detail;
        public String book_id;
        /**
         * type is a string, and this class gives no mapping for its values.
         */
        public String type;
        public String book_text;
    }
}
