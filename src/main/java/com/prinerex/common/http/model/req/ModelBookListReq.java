/*
 * last_id defaults to "0", so a request without a cursor still carries a value.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelBookListReq extends BaseModelReq {
    public String last_id = "0";
}
