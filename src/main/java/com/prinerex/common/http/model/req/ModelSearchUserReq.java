/*
 * User search: a search string plus its own pageIndex beside the inherited page field.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelSearchUserReq extends BaseModelReq {
    public String search;
    public int pageIndex;

}
