/*
 * Banner list response; each entry carries images, a detail id, titles, a type and a free flag,
 * all strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelBanner extends BaseModel {

    public List<BannerInfo> banners;

    public static class BannerInfo extends QsModel{

        public String pic_url;
        public String bg_url;// 可能为空
        public String detail_id;
        public String title;//网页、专题标题
        public String type;// 轮播图类型
        /**
         * have_free is a string, not a boolean, so compare its text value.
         */
        public String have_free;// 是否免费
        public String sub_title;// 子标题
    }
}
