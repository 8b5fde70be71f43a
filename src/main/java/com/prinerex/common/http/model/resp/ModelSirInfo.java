/*
 * Holds a teacher's personal details under info: real name, address, email, gender, signature and
 * phone, every one of them a string.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

/**
 * @Description 老师个人信息
 */

public class ModelSirInfo extends BaseModel {
    public InfoModel info;
    public static class InfoModel extends QsModel{
        public String true_name;
        /**
         * 详细地址
         */
        public String user_address;
        public String user_email;
        public String user_gender;
        public String user_sign;
        public String user_phone;
    }
}
