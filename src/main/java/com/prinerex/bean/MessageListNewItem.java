/*
 * Holds one message entry whose int type can be compared against the eleven TYPE_MEG_ constants
 * numbered 1 through 11; book_id, detail_id and info_id are ints while user_id and date stay
 * strings.
 */
package com.prinerex.bean;

public class MessageListNewItem{
	//各种消息类型
	public static final int TYPE_MEG_Commented_Font=1;
	public static final int TYPE_MEG_Commented_Copy=2;
	public static final int TYPE_MEG_Recomended_Font=3;
	public static final int TYPE_MEG_Event_Rewards=4;
	public static final int TYPE_MEG_First_Copy=5;
	public static final int TYPE_MEG_Reported_Font_Comment=6;
	public static final int TYPE_MEG_Reported_Copy_Comment=7;
	public static final int TYPE_MEG_Reported_User=8;
	public static final int TYPE_MEG_Font=9;
	public static final int TYPE_MEG_Bookgroup=10;
	public static final int TYPE_MEG_Bookgroup_Deleted=11;
	/**
	 * No constant equals 0, so a type left at its default matches none of them.
	 */
	public int type;
	public int book_id;
	public int detail_id;
	public String pic_url;
	public String s_text;
	public int info_id;
	public String user_id;
	public String date;
	public String user_img_url;
	public String user_name;
	
}
