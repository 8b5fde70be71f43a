package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelBookCopyDetailCommentsReq extends BaseModelReq {
    public String max_id; //获取更多请求参数（上一页返回的 maxid 值）
    public String min_id; //获取最新评论请求参数（上一页返回的 minid 值）
    /**
     * copy_id defaults to "". max_id and min_id stay null until set.
     */
    public String copy_id   = ""; // 作品ID
}
