/*
 * Holds a course's lesson list under info.lesson_list, with each lesson's ID, name, free flag,
 * time and duration.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelOpenVideoLessonList extends BaseModel{

    public InfoModel info;

    public static class InfoModel extends QsModel{
        public List<LessonInfo> lesson_list;
    }

    public static class LessonInfo extends QsModel{
        public String lesson_id;
        public String lesson_name;
        public String is_free;//1 免费
        public String lesson_time;
        public String duration;

        /**
         * Returns true only when is_free is exactly "1"; null or any other string counts as not
         * free.
         */
        public boolean isFree(){
            return "1".equals(is_free);
        }
    }
}
