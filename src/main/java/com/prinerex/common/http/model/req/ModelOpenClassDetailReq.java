/*
 * Adds a course id and a lession_id chapter to the base request.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelOpenClassDetailReq extends BaseModelReq {
    public String course_id;//课程id
    public String lession_id;//课程章节
}
