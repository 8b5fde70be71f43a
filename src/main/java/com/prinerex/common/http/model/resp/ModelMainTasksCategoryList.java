/*
 * Lists task categories under info, alongside a coin count held as a string.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelMainTasksCategoryList extends BaseModel {
    public ModelInfo info;

    public static class ModelInfo extends QsModel {
        public String coin_num;
        public List<CategoryInfo> cates;
    }

    public static class CategoryInfo extends QsModel {
        public String cate_id;
        public String cate_name;
        public String cate_desc;
        public String cate_img_url;
        public String cate_focus_img_url;
        public String cate_state;

        /**
         * Only a cate_state of "3" counts as locked; null or any other string returns false, and
         * no other state value has a helper here.
         */
        public boolean isLockedState() {
            return "3".equals(this.cate_state);
        }
    }
}
