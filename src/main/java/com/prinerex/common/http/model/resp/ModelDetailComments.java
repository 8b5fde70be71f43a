/*
 * Wraps a comment count and a list of CommentModel entries; the int count is a separate field and
 * is not derived from the list size here.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelDetailComments extends BaseModel {
    public int comment_count;
    public List<CommentModel> comments;

    public static class CommentModel extends QsModel {
        public String comment_id;
        public String is_collected;
        /**
         * floor is held as a string, so ordering by it needs parsing first.
         */
        public String floor;
        public String user_id;
        public String user_name;
        public String user_img_url;
        public String date;
        public String n_state;
        public String text;
        public String to_user_id;
        public String to_user_name;
    }
}
