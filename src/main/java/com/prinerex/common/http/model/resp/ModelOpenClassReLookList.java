/*
 * Holds the replay message list for a live class: info.msg carries each message with its sender,
 * time and type, and each message splits its body into TextModel pieces.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

/**
 * function:回看直播配置列表
 */
public class ModelOpenClassReLookList extends BaseModel {

    public InfoModel info;


    public static class InfoModel extends QsModel {
        public List<MsgModel> msg;
    }

    public static class MsgModel extends QsModel {
        public String msg_id;
        public String chat_time;
        public String poster;
        public String type;
        public String user_img_url;
        public String user_name;
        public String url;
        public List<TextModel> text;
    }

    public static class TextModel extends QsModel {
        public String type;
        public String val;
        public String title;

        /**
         * Prints only type and val; title is left out, so log output does not show it.
         */
        @Override
        public String toString() {
            return "TextModel{" +
                    "type='" + type + '\'' +
                    ", val='" + val + '\'' +
                    '}';
        }
    }
}
