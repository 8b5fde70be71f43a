/*
 * Summary of one group in a list: picture, name, numeric set_id, owner name, item count, newnum
 * and info_id.
 */
package com.prinerex.bean;

public class BookGroupListItem {
    public String set_pic_url;//	图片地址
    public String set_name;
    public int set_id;
    public String user_name;
    public int font_num;//	书法数量
    public String newnum;
    public String info_id;
}
