/*
 * Holds the detail of one open class under info: course, teacher and pricing fields, links, and
 * the list of its lessons. The same OpenClassInfo type is also the list entry in
 * ModelOpenClassList, so a field change here affects both responses.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

/**
 * function:公开课详情信息
 */
public class ModelOpenClassInfo extends BaseModel {
    public OpenClassInfo info;

    public static class OpenClassInfo extends QsModel {

        public String course_id;
        public String course_name;
        public String course_pic;
        public String course_type;
        public String teacher_pic;
        public String teacher_name;
        public String course_state;
        public String part_count;
        /**
         * Unlike the other fields, this time is a long, so a missing value reads as 0.
         */
        public long last_lessiontime;
        public String firstlesson_name;
        public String wechat_pic;
        public String summary_pic;
        /**
         * Flags such as is_buy and is_free stay strings; unlike ModelOpenVideoDetail, no helper
         * here tests them.
         */
        public String is_buy;//是否已付费
        public String is_free;//是否免费
        public String firstlesson_price;//首次付款价格
        public String save_price;//省了多少钱
        public String left_price;//还剩下多少
        public String have_free;
        public String is_finish;
        public String share_url;
        public String lessons_pic;
        public String channel_id;
        public String teacher_url;
        public String detail_h5_url;

        public List<ModelOpenClassLessonInfo> lession_list;

    }

}
