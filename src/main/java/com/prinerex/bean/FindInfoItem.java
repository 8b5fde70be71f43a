/*
 * One explore entry with book id, text, tag_time, state, picture and user id.
 */
package com.prinerex.bean;

public class FindInfoItem {
	public int book_id;
	public String book_text;
	public String tag_time;
	public String book_state;
	public String pic_url;
	public String user_id;
}
