/*
 * Adds certification profile fields to the base request: signature, real name, email, phone,
 * address and gender, all strings.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelSirCertificationReq extends BaseModelReq{
    public String user_sign;
    public String true_name;
    public String user_email;
    public String user_phone;
    public String user_address;
    public String user_gender;
}
