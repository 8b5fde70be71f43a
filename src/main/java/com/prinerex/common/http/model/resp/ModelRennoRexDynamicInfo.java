package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

/**
 * Used directly as the list element type in ModelRennoRexDynamicList.
 */
public class ModelRennoRexDynamicInfo extends BaseModel {
    public String user_id;
    public String user_name;
    public String user_img;
    public String score;
    public String date;
    public String dynamic_id;
    public String b_pic;
    public String page_num;
}
