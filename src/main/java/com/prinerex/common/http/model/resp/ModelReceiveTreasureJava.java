/*
 * Same shape as ModelReceiveTreasure but under data with camelCase names, so the two cannot be
 * swapped for one another.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsNotProguard;

/**
 * @Description 用户领取宝箱后的返回结果信息
 */

public class ModelReceiveTreasureJava extends BaseModel {
    public TreasureInfo data;

    public static class TreasureInfo implements QsNotProguard{

        public String coinNum;

        public String awardCoinNum;
    }
}
