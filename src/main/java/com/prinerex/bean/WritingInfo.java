/*
 * One writing entry with book, author and state fields; every value is a string except copy_id.
 */
package com.prinerex.bean;

public class WritingInfo {
	public String book_id;
	public String book_text;
    public String pic_url;

	public String user_id;
	public String user_name;
	public String user_img_url;
	public String book_state;
	public String copy_state;
	public String date;
	public String score;
	public int copy_id;
}
