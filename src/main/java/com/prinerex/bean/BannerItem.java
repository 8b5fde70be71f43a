/*
 * One banner: an image URL, a detail_id and a type.
 */
package com.prinerex.bean;

public class BannerItem {
    public static final int TYPE_BOOK = 4;
    public static final int TYPE_FONT = 5;
    public static final int TYPE_EVENT = 1;
    public static final int TYPE_HTML = 2;
    public static final int TYPE_PERSIONAL_MAIN = 3;
    public static final int TYPE_BOOKS = 6;

    public String pic_url;
    public String detail_id;
    /**
     * Compared against the TYPE_ constants above, which run from 1 to 6 with no two sharing a
     * value.
     */
    public int type;

}
