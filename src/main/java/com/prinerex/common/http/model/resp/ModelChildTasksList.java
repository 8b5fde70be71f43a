/*
 * Child task list response: info carries banner, parter_num, task name, level count, coin reward,
 * current level and the level entries, plus a next task with id and name. Most counts are strings,
 * while currentTaskPosition is an int.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelChildTasksList extends BaseModel {

    /**
     * info : {"banner_img_url":"bannerurl","parter_num":"1000","task_name":"test","level_num":"1","coin_num":"100","curr_level":"1","currentTaskPosition":0,"levels":[{"level_id":"111","level_name":"qq","level_zip_url":"nhfittp","max_score":"111","font_count":"3","music_id":"1","is_copyed":0},{"level_id":"222","level_name":"xx","level_zip_url":"nhfittp","max_score":"222","font_count":"3","music_id":"2","is_copyed":0}],"next":{"task_id":"123","task_name":"qq"}}
     */

    public ModelChildTasksListInfo info;

    public static final class ModelChildTasksListInfo extends QsModel {
        /**
         * banner_img_url : bannerurl
         * parter_num : 1000
         * task_name : test
         * level_num : 1
         * coin_num : 100
         * curr_level : 1
         * currentTaskPosition : 0
         * levels : [{"level_id":"111","level_name":"qq","level_zip_url":"nhfittp","max_score":"111","font_count":"3","music_id":"1","is_copyed":0},{"level_id":"222","level_name":"xx","level_zip_url":"nhfittp","max_score":"222","font_count":"3","music_id":"2","is_copyed":0}]
         * next : {"task_id":"123","task_name":"qq"}
         */
        public String                         banner_img_url;
        public String                         parter_num;
        public String                         task_name;
        public String                         level_num;
        /**
         * level_num, coin_num and curr_level are strings such as "1" and "100", so numeric checks
         * need parsing.
         */
        public String                         coin_num;
        public String                         curr_level;
        /**
         * The only int among these fields; the sample sends 0 while curr_level arrives as the
         * string "1".
         */
        public int                            currentTaskPosition;
        /**
         * Reuses ChildTaskInfo, so level entries also carry the client-side star, lock and
         * selection fields.
         */
        public List<ModelChildTaskInfo.ChildTaskInfo> levels;
        /**
         * next holds only a task id and name, unlike the fuller task card in the challenge
         * response.
         */
        public ModelChildTaskListInfoNex      next;
    }

    public static final class ModelChildTaskListInfoNex extends QsModel {
        /**
         * task_id : 123
         * task_name : qq
         */
        public String task_id;
        public String task_name;
    }
}
