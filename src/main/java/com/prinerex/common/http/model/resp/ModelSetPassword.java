/*
 * Holds the result of setting a password under info: a registration type and a user ID, both
 * strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

/**
 * 设置密码
 */
public class ModelSetPassword extends BaseModel {

    public DataModel info;

    public static class  DataModel extends QsModel{
        public String uregtype;
        public String user_id;
    }
}
