/*
 * Holds a payment order for an open class. Unlike most responses here, the payload sits in data
 * rather than info, and every field but checkBuyStateAuto is a string, totalFee included.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

/**
 * function:微信公开课支付订单相关信息
 */
public class ModelOpenClassPayOrder extends BaseModel {

    public ModelOpenClassPayOrderData data;

    public static class ModelOpenClassPayOrderData extends QsModel {
        public String orderNumber;
        public String totalFee;
        public String referer;
        public String spbillCreateIp;
        public String body;
        public String source;
        public String userId;
        public String tradeType;
        public String paySuccessCallBackPath;
        public String htmlPath;
        public boolean checkBuyStateAuto;
    }
}
