/*
 * All four paging and filter fields default to empty strings, never null, until a caller sets
 * them.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelRennoRexDynamicReq extends BaseModelReq{
    public String book_id  = "";//作品ID
    public String last_id = "";//上次返回的最后一条数据的id
    public String last_date = "";//上次返回的最后一条数据的时间
    public String get_user_id = "";//查看指定用户的动态使用，为空时返回全部
}
