/*
 * Adds a dynamic id, picture name and size, and s_desc text to the base request.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelMomentUploadReq extends BaseModelReq{
    public String dynamic_id;
    public String pic_name;
    public String pic_size;
    public String s_desc;

}
