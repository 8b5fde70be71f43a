/*
 * Adds a dynamic id, a last_id cursor, comment text and to_user_id to the base request.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelMomentCommentReq extends BaseModelReq {
    public String dynamic_id;
    public String last_id;
    public String text;
    public String to_user_id;
}
