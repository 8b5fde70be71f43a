/*
 * Lesson request; lesson_id defaults to empty, while last_id and content stay null unless set.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelOpenClassLessonReq extends BaseModelReq {
    public String lesson_id = "";
    public String last_id;
    public String content;
}
