/*
 * Adds book id, page number, score and picture url to the base request, all strings defaulting to
 * empty.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelRennoRexUpdateDynamicReq extends BaseModelReq{

    public String book_id  = "";
    public String page_num = "";
    public String score    = "";
    public String pic_url  = "";

}
