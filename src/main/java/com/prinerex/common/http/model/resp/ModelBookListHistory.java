/*
 * History response nested under info: a fontlist of book entries and an int total_count.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

/**
 * 历史用户临摹字帖列表
 */
public class ModelBookListHistory extends BaseModel {
    public ModelBookListHistoryInfo info;

    public static class ModelBookListHistoryInfo extends QsModel{

        public List<ModelBookInfo>     fontlist;
        public int                     total_count;//总条数
    }
}
