/*
 * Holds user search results: each FriendsModel has the user's details, counts as strings, an
 * is_friend flag and a list of FontsModel works, each with text, book ID and picture.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelSearchUserList extends BaseModel {
    public List<FriendsModel> friends;

    public static class FriendsModel extends QsModel {
        public String user_img_url;
        public String id;
        public String user_id;
        public List<FontsModel> fonts;
        public String copied_count;
        public String user_name;
        public String date;
        public String collected_count;
        /**
         * A primitive, so it reads false when unset.
         */
        public boolean is_friend;

    }

    public static class FontsModel extends QsModel {
        public String book_text;
        public String book_id;
        public String pic_url;

    }
}
