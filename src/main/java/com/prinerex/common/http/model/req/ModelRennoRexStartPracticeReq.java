/*
 * Like the info request, but book_id defaults to empty and type to null.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelRennoRexStartPracticeReq extends BaseModelReq {
    public String  book_id  = "";
    public String type;
}
