/*
 * Holds one nested info object whose only field, curr_own, is kept as a string rather than a
 * number.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

public class ModelCoastCoin extends BaseModel {

    public ModelCoastCoinInfo info;

    public static class ModelCoastCoinInfo extends QsModel {
        public String curr_own;
    }
}
