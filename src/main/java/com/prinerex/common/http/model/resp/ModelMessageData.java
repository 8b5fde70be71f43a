/*
 * Extends QsModel directly, not BaseModel, and holds a list of MsgModel entries. Each entry has an
 * int type next to several ids and texts, and no mapping of the type values is given.
 */
package com.prinerex.common.http.model.resp;

import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelMessageData extends QsModel {

    public List<MsgModel> msg;

    public static class MsgModel extends QsModel {
        public String user_id;
        public String date;
        public String user_name;
        public String user_img_url;
        public int type;
        public String info_id;
        public String s_text;
        public String pic_url;
        public String book_id;
        public String detail_id;
        public String detail;
        public String tracking_number;
    }
}
