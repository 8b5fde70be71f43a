/*
 * One task level nested under info; ChildTaskInfo is also reused as each level entry in the child
 * task list.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

public class ModelChildTaskInfo extends BaseModel {
    public ChildTaskInfo info;

    public static class ChildTaskInfo extends QsModel {

        /**
         * "level_id": 任务关卡 id,
         * 	"level_name": 关卡 name,
         * 	"level_zip_url": 关卡 zip url
         */
        public String level_id;
        public String level_name;
        public String level_zip_url;
        public String max_score; //最高得分
        public String font_count;
        public String music_id; //音乐ID

        public boolean is_copyed;
        /**
         * starCount, isUnLocked and isSelected do not appear in the sample level JSON, so they
         * keep 0 or false until the client sets them.
         */
        public int     starCount;
        public boolean isUnLocked;
        public boolean isSelected;
    }
}
