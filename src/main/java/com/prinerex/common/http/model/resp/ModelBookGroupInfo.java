/*
 * One font set with owner, follow status, int font count, type tags and newnum; state is a string
 * compared as text, e.g. "4" for a passed set per its note.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelBookGroupInfo extends BaseModel {
    public String set_id;
    public String set_description;
    public String set_name;
    public String set_pic_url;
    public String state;//5单个字帖，4字帖通过，3排队，2字帖失败，1字帖制作中
    public int    font_num;
    public String user_id;
    public String user_name;
    public int    is_follow;//字集关注状态
    public List<TypeModel> type;

    public String newnum;//新字数量

    public static class TypeModel extends QsModel {
        public String type_id;
        public String type_name;
    }
}
