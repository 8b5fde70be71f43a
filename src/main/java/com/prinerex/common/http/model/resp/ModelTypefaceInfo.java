/*
 * Holds one font set's detail under info, plus a top-level list of image strings. TypefaceDetail
 * is also the entry type of ModelTypefaceList, so a field change here affects both responses.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

/**
 * @Description 字集 接口
 */

public class ModelTypefaceInfo extends BaseModel {
    public TypefaceDetail info;
    public List<String> images;

    public static class TypefaceDetail extends QsModel{
        public String brush_width;//用来判断笔的类型
        public String ziku_name;
        public String ziku_id;
        public String date;
        public String user_name;
        public String style_name;
        public String complete_count;
        public String want_count;
        public String zip_url;
        public String is_delete;
        public String mode;
        public String ziku_pic;
        public String contour_url;
        public String late_data;
        public String download_count;
        public String brush_type;
        public String user_id;
        /**
         * is_want is the only int here; the other flags, such as is_delete, stay strings, and an
         * unset is_want reads 0.
         */
        public int is_want;
    }
}
