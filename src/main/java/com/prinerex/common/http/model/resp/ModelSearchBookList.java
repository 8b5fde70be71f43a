/*
 * Holds book search results: fontlist carries single font entries with pictures and descriptions,
 * and fontset carries sets, each with a name, owner, count and cover picture.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelSearchBookList extends BaseModel {
    public List<FontListModel> fontlist;
    public List<FontSetModel> fontset;
    public static class FontListModel extends QsModel{
        public String desc;
        public String s_font_pic;
        public String font_id;
        //手机端产生的UUID
        public String id;
        public String s_font_description;
        public String pic_url;
    }
    public static class FontSetModel extends QsModel{

        public String set_id;
        public String set_name;
        public String user_name;
        /**
         * font_num is a string, so parse it before using it as a count.
         */
        public String font_num;
        public String set_pic_url;

    }
}
