/*
 * Book creation response: the zip, ocr and composed urls plus the new book id, all strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

/**
 * 后台上传字帖字集id/字帖id,字集zip图片地址，生成的字帖地址
 */
public class ModelBookCreate extends BaseModel{

    public String zip_url;//字集zip图片地址
    public String id_url;//ocr识别
    public String compose_url;//生成的字帖地址
    public String id;//字帖ID
}
