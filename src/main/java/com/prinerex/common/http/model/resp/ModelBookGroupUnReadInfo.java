/*
 * Gives, per font set, its new-character count as set_id and newnum string pairs in numarr.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

/**
 * 获取字集中未读的新字数量
 */
public class ModelBookGroupUnReadInfo extends BaseModel {

    public List<NumArrModel> numarr;

    public static class NumArrModel extends QsModel {
        public String set_id;
        public String newnum;
    }
}
