/*
 * Adds the book id whose practice history is asked for to the base fields.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelBookPracticeHistoryReq extends BaseModelReq {
    public String book_id; // 字帖ID
}
