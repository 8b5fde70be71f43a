/*
 * Holds the coin counts returned after a claim under info, with both counts as strings in
 * snake_case names.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsNotProguard;

/**
 * @Description 用户领取羊皮卷后的返回结果信息
 */

public class ModelReceiveTreasure extends BaseModel {
    public TreasureInfo info;


    public static class TreasureInfo implements QsNotProguard{

        public String coin_num;

        public String award_coin_num;
    }
}
