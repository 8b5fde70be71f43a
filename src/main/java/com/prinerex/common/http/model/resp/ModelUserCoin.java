/*
 * Holds the user's game coin count under info as the string num; parse it before any arithmetic.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

/**
 * @Description 获取游戏币数量
 */

public class ModelUserCoin extends BaseModel {

    public ModelUserCoinInfo info;

    public static class ModelUserCoinInfo extends QsModel {
        public String num;
    }
}
