/*
 * Holds a video course's detail under info, with course, teacher, price and share fields, and two
 * helpers that read its string flags. Both the outer and the inner type implement Serializable, so
 * they can be written by Java serialization.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.io.Serializable;
import java.util.List;

public class ModelOpenVideoDetail extends BaseModel implements Serializable{

    public InfoModel info;

    public static class InfoModel extends QsModel implements Serializable{
        public String course_id;
        public String channel_id;
        public String course_name;
        public String course_pic;
        public String have_free;//是否有免费试看的课
        public List<String> course_desc;
        public String teacher_name;
        public String teacher_pic;
        public String teacher_url;
        public String detail_h5_url;
        public String is_buy;//是否已购买
        public String ori_price;//原价
        public String sub_price;//折扣后的价格

        public String course_state;
        public String course_type;
        public String wechat_pic;
        public String share_url;
        public String share_url_wx;

        /**
         * True only for the exact string "1": null, "0" or " 1" with a space all give false.
         */
        public boolean haveFreeVideo(){
            return "1".equals(have_free);
        }

        /**
         * Same rule as haveFreeVideo applied to is_buy, e.g. is_buy "1" gives true and null gives
         * false.
         */
        public boolean isBuy(){
            return "1".equals(is_buy);
        }
    }
}
