/*
 * Holds one recommendation group whose row and column are strings, unlike the ints in
 * ModelFindRecommend, with its books under secinfo as ModelBookInfo.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelMainRecomendData extends BaseModel {
    public ModelMainRecomendDatas info;

    public static class ModelMainRecomendDatas extends QsModel {
        public String row;
        public String column;
        public String recommend_name;
        public List<ModelBookInfo> secinfo;
    }
}
