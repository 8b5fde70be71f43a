/*
 * Holds a total count as an int and a data list that reuses ModelMomentInfo.ModelMomentInfoDetail
 * for each item.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelMomentInfoList extends BaseModel {

    public InfoModel info;

    public static class InfoModel extends QsModel {
        public int totalcount;
        public List<ModelMomentInfo.ModelMomentInfoDetail> data;
    }
}
