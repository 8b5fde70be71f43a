/*
 * A collect message with user, book and copy ids, date, book text, picture, the copy_state and
 * book_state codes, info_id and item_type.
 */
package com.prinerex.bean;

public class FavourInfo {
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
	 * 帖子描述
	 */
	public String book_text;
	
	public String pic_url;
	
	public String copy_id;
	
	public String copy_state;
	
	public String book_state;
	
	public int info_id;

	/**
	 * 字贴，收藏 item类型 1:字贴,3:收藏
	 */
	public String item_type;
	
}
