/*
 * Wraps one moment detail under info; ModelMomentInfoList reuses the nested ModelMomentInfoDetail
 * for its data list. Both classes override toString to give readable output.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.ArrayList;

public class ModelMomentInfo extends BaseModel {

    public ModelMomentInfoDetail info;


    @Override
    public String toString() {
        // Delegates to the detail's toString and returns the literal "null" when info is unset,
        // instead of throwing.
        return info == null ? "null" : info.toString();
    }

    public static class ModelMomentInfoDetail extends QsModel {
        public String dynamic_id;
        public String user_id;
        public String h5_path;
        public String user_name;
        public String user_img;
        public String date;
        public String s_desc;
        public String s_pic;
        public String data_type;
        public ArrayList<String> images;
        /**
         * is_friend and is_collected are booleans here, unlike the string flags in other models.
         */
        public boolean is_friend;
        public boolean is_collected;
        public int is_validata;
        public String course_id;  //课程Id
        public String course_name;  //课程名称

        @Override
        public String toString() {
            // Prints only some fields: s_pic, data_type, is_validata, course_id and course_name
            // are left out, and images uses the list's own toString.
            return "ModelMomentInfoDetail{" +
                    "dynamic_id='" + dynamic_id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", h5_path='" + h5_path + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", user_img='" + user_img + '\'' +
                    ", date='" + date + '\'' +
                    ", s_desc='" + s_desc + '\'' +
                    ", images=" + images +
                    ", is_friend=" + is_friend +
                    ", is_collected=" + is_collected +
                    '}';
        }
    }

}
