/*
 * A favoured message with user, book and copy ids, date, item_type, picture, book text, copy and
 * book states, and info_id.
 */
package com.prinerex.bean;

public class FavouredInfo {
	/**
	 * "book_state": "0" //字贴状态(0正常,1已删除,2管理员举报后删除,3被用户删除)
	 * "copy_state":"0"  //方案状态(0正常,1已删除,2管理员举报后删除,3删帖事件)
	 */
	public String user_id;
	public String user_img_url;
	public String book_id;
	public String user_name;
	public String date;
	/**
	 * 字贴，收藏 item类型 1:字贴,3:收藏
	 */
	public String item_type;
	public String pic_url;
	public String copy_id;//方案有则有值
	public String copy_state;
	public String book_text;
	public String book_state;
	public int info_id;
	
	/**
	 * These type codes are strings, matching the String type of item_type.
	 */
	public final static String TAG_FAVOURED_TYPE_COPY="4";
	public final static String TAG_FAVOURED_TYPE_BOOK="3";
	
	
}
