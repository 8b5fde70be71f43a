/*
 * Holds the data for starting practice under info: zip, data and ini paths, picture size, brush
 * settings and completion count, all as strings except is_write.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

public class ModelRennoRexStartPractice extends BaseModel {
    public ModelRennoRexStartPracticeInfo info;

    public static class ModelRennoRexStartPracticeInfo extends QsModel {
        public String zip_path;
        public String date;
        public String data_path;
        public String ini_path;
        public String complete_count;
        public String zip_update;
        public String pic_size;
        public String oss_path;
        /**
         * brush_width and brush_type are strings, so numeric use needs parsing first.
         */
        public String brush_width;
        public String brush_type;
        /**
         * is_write is an int here but a String in ModelRennoRexInfo, whose isWrite compares it
         * with "1".
         */
        public int is_write;
    }
}
