/*
 * Same shape as the fabulous-list request: a last_date cursor and a target user id.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelUserMomentListReq extends BaseModelReq {
    public String last_date;
    public String get_user_id;
}
