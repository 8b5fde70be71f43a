/*
 * Holds the media for one lesson: whether it is video or audio, its path, and the lesson ID and
 * name.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

/**
 * function:视频课件详情
 */
public class ModelOpenVideoInfo extends BaseModel{
    public InfoModel info;

    public static class InfoModel extends QsModel {
        //1视频/2音频
        public String media_type;
        /**
         * media_type is a string, so it is tested with "1".equals or "2".equals rather than as a
         * number.
         */
        public String media_path;
        public String lesson_id;
        public String lesson_name;

        /**
         * Prints all four fields, so media_path shows up in log output.
         */
        @Override
        public String toString() {
            return "InfoModel{" +
                    "media_type='" + media_type + '\'' +
                    ", media_path='" + media_path + '\'' +
                    ", lesson_id='" + lesson_id + '\'' +
                    ", lesson_name='" + lesson_name + '\'' +
                    '}';
        }
    }
}
