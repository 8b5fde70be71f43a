/*
 * Holds recommendation menus for open classes under data.menu: each RecommendItem is a subject
 * with a name, type and more link, holding its own list of RecommendSubItem entries. All three
 * types implement QsNotProguard instead of extending QsModel as most responses here do.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsNotProguard;

import java.util.List;

/**
 * @Description 公开课推荐
 */

public class ModelOpenClassRecommend extends BaseModel {
    public RecommendData data;

    public static class RecommendData implements QsNotProguard {
        public List<RecommendItem> menu;

    }

    public static class RecommendItem implements QsNotProguard {
        public List<RecommendSubItem> subjectItem;
        public String subjectName;
        /**
         * subjectType is an int even though its comment quotes "1" as a string: 1 stands for
         * courses and 2 for members.
         */
        public int subjectType;//"1"代表课程 2  代表会员
        public String moreLink;

    }

    public static class RecommendSubItem implements QsNotProguard {
        /**
         * 条目ID
         */
        public String id;
        /**
         * 主题Id
         */
        public String subjectId;
        /**
         * 条目图片
         */
        public String itemImage;
        /**
         * 标题
         */
        public String itemTitle;
        /**
         * 副标题
         */
        public String itemSubhead;
        /**
         * 详细介绍
         */
        public String itemInfo;
        /**
         * 跳转链接
         */
        public String itemLink;
    }

}
