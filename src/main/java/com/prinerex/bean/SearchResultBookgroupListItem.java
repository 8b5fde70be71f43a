/*
 * Plain data holder for one book-group search result, with public fields only.
 */
package com.prinerex.bean;

public class SearchResultBookgroupListItem {
    public int font_num;
    public int set_id;
    public String set_name;
    public String set_pic_url;
    public String user_name;
}
