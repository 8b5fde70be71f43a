/*
 * Reply after uploading a traced copy: server path, copy id, int score and share url, plus
 * copyTempPicPath and rowIndex fields.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

/**
 * 描红临摹界面请求服务端返回的结果值
 */
public class ModelBookCopyCreateResponse extends BaseModel {
    public String path;
    public String copy_id;
    public int    score;
    public String file_name;
    public String copyTempPicPath;
    public String rowIndex;
    public String challenge_share_url;
    public String copy_count;
}
