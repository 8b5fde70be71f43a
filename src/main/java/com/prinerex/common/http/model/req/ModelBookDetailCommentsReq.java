package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelBookDetailCommentsReq extends BaseModelReq {
    /**
     * All three default to "" rather than null, so unset cursors are empty strings.
     */
    public String show_id = "";//作品ID
    public String max_id  = "";//获取更多请求参数（上一页返回的 max_id 值）传参会返回前 N 条数据
    public String min_id  = "";//获取最新评论请求参数（上一页返回的 min_id 值） 传参会返回后 N 条数据
}
