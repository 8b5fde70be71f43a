/*
 * Holds the customer-service details in a response: an info object with a WeChat QR picture, ID
 * and name, all as strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

/**
 * function:客服相关信息
 */
public class ModelOpenClassCustomerService extends BaseModel {
    public ModelOpenClassCustomerServiceInfo info;


    public static class ModelOpenClassCustomerServiceInfo extends QsModel {
        public String wx_qr_pic;
        public String wx_id;
        public String wx_name;
    }
}
