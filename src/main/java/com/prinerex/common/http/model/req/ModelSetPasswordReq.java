/*
 * Adds login_name and user_pwd to the base request fields.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelSetPasswordReq extends BaseModelReq {
    //    "login_name":用户手机号
    //    "user_pwd":用户密码，需md5
    public String login_name;
    public String user_pwd;
}
