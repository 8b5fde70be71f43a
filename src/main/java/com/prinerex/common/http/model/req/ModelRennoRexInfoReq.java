/*
 * Adds a book_id and a type to the base request.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

/** 请求字帖数据 */
public class ModelRennoRexInfoReq extends BaseModelReq{
    public String book_id;
    public String type;
}
