/*
 * Adds a last_date cursor and a target user id to the base request.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelAchievementFabulousListReq extends BaseModelReq {
    public String last_date;
    public String get_user_id;
}
