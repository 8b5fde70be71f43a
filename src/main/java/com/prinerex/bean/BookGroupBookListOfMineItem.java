/*
 * Smaller item record holding only info_id, pic_url and font_id, all of them Strings.
 */
package com.prinerex.bean;

public class BookGroupBookListOfMineItem {
    public String info_id;
    public String pic_url;
    public String font_id;
}
