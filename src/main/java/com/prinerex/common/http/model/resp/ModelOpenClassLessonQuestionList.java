/*
 * Holds the question list for a lesson: info says whether the current user has asked, and carries
 * the questions, each with its author, text and like state.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

/**
 * function:课件提问列表
 */
public class ModelOpenClassLessonQuestionList extends BaseModel {
    public ModelOpenClassLessonQuestionListInfo info;

    public static class ModelOpenClassLessonQuestionListInfo extends QsModel {
        public boolean is_asked;
        public List<ModelOpenClassLessonQuestionInfo> questions;
    }

    public static class ModelOpenClassLessonQuestionInfo extends QsModel {
        public String question_id;
        public String user_img_url;
        public String user_name;
        public String content;
        /**
         * like_count is a string while is_liked is a boolean, so a count needs parsing before any
         * arithmetic.
         */
        public String like_count;
        public boolean is_liked;
        public String user_id;
    }
}
