/*
 * Holds five counts as strings; all_count is a field of its own and is not summed from the other
 * four.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelMessageInfo extends BaseModel {
    public String copy_news;
    public String collect_news;
    public String message_news;
    public String friend_news;
    public String all_count;

    @Override
    public String toString() {
        // Prints each field in quotes, so a null field shows as 'null'.
        return "ModelMessageInfo{" +
                "copy_news='" + copy_news + '\'' +
                ", collect_news='" + collect_news + '\'' +
                ", message_news='" + message_news + '\'' +
                ", friend_news='" + friend_news + '\'' +
                ", all_count='" + all_count + '\'' +
                '}';
    }
}
