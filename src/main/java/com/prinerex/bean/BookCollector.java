/*
 * One collector of a book: a user id, an avatar image URL and collect_id. collect_id has no getter
 * or setter and is reached only through its public field.
 */
package com.prinerex.bean;

public class BookCollector {
    public String user_id;
    public String user_img_url;
    public String collect_id;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_img_url() {
        return user_img_url;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_img_url(String user_img_url) {
        this.user_img_url = user_img_url;
    }
}
