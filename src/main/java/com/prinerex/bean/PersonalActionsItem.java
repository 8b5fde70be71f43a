/*
 * Holds twelve string fields for one action; the Type_ constants, valued "1", "3" and "4", are
 * strings here, so they match item_type with equals and need no parsing.
 */
package com.prinerex.bean;

public class PersonalActionsItem {
	public static final String Type_writen="1";
	public static final String Type_favour_book="3";
	public static final String Type_favour_copy="4";
	public String item_type;
	public String info_id;
	public String book_id;
	public String book_state;
	public String copy_id;
	public String copy_state;
	public String pic_url;
	public String date;
	public String book_text;
	public String user_id;
	public String user_img_url;
	public String user_name;

}
