/*
 * Public-field record for one item in a group list: ids, state, picture URL and description.
 */
package com.prinerex.bean;

public class BookGroupBookListItem {
    public String info_id;
    public String book_state;
    public String pic_url;

    public String fontdesc;
    public String font_id;
}
