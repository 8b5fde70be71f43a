/*
 * Public-field data holder for one shown post; its counts and date arrive as strings, its flags as
 * booleans.
 */
package com.prinerex.bean;

public class ShowInfo {
    public String collected_num;
    public String comment_num;
    public String date;
    public String pic_url;
    public String text;
    public String user_id;
    public String user_img_url;
    public String user_name;

    public int show_id;
    public boolean is_commented;
    public boolean is_collected;
}
