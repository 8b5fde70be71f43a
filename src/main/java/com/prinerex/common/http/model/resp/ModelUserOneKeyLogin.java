/*
 * Holds the one-key login result under info: the phone number and user ID, both strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

/**
 * @Description 一键登录接口返回
 */

public class ModelUserOneKeyLogin extends BaseModel {

    public ModelUserPhoneNumberInfo info;

    public static class ModelUserPhoneNumberInfo extends QsModel {
        public String phone;
        public String user_id;
    }
}
