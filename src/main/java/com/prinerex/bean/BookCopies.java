/*
 * Public-field record of one copy: the copying user, a date, a score and full_marks.
 */
package com.prinerex.bean;

public class BookCopies {
    public String user_id;
    public String user_name;
    public String user_img_url;
    public int full_marks;
    public String date;
    public String score;
    public String copy_id;//	拷贝id
}
