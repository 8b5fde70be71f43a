/*
 * Holds one DiamondRechargeOrder under data, with an order number, payment identifiers, page
 * paths, an int status and an oldOrder flag.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

public class ModelDiamondRechargeOrder extends BaseModel {

    public DiamondRechargeOrder data;

    public static class DiamondRechargeOrder extends QsModel {
        public String orderNumber;
        public String iosPriceId;
        public String wxPayId;
        public String htmlPath;
        public String referer;
        /**
         * status is an int whose values have no mapping in this class.
         */
        public int status;
        public String paySuccessCallBackPath;
        public boolean oldOrder;
    }
}
