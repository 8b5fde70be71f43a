/*
 * Holds a page of comments under info: a comment count kept as a string and an ArrayList of
 * ModelMomentCommentInfo entries.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.ArrayList;

public class ModelMomentComments extends BaseModel {
    public ModelMomentCommentsInfo info;

    public static class ModelMomentCommentsInfo extends QsModel {
        /**
         * comment_count is a string here, while ModelDetailComments uses an int, so arithmetic on
         * it needs parsing first.
         */
        public String comment_count;
        public ArrayList<ModelMomentCommentInfo> comment_list;
    }

    public static class ModelMomentCommentInfo extends QsModel {
        public String comment_id;
        public String user_name;
        public String user_id;
        public String user_img_url;
        public String date;
        public String comment_text;
        public String to_user_name;
        public String to_user_id;
        /**
         * to_user_img adds an image for the target user, which CommentModel in ModelDetailComments
         * does not have.
         */
        public String to_user_img;
    }
}
