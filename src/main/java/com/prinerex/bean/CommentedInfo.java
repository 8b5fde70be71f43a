package com.prinerex.bean;

/**
 * One comment notification; comment_id and book_id are ints, while info_id stays a string.
 */
public class CommentedInfo {
	/**
	 * 消息id
	 */
	public String info_id;
	
	/**
	 * 评论id
	 */
	public int comment_id;

	/**
	 * 帖子id
	 */
	public int book_id;
	
	/**
	 * 字帖，评论 item类型 1:字贴,2:评论
	 */
	public String item_type;

	/**
	 * 方案id
	 */
	public String copy_id;
	
	/**
	 * 帖子描述
	 */
	public String book_text;

	/**
	 * 评论内容
	 */
	public String comment_text;	

	/**
	 * 用户id
	 */
	public String user_id;
	
	/**
	 * 用户名
	 */
	public String user_name;
	
	/**
	 * 帖子图片url
	 */
	public String pic_url;
	
	/**
	 * 用户头像url
	 */
	public String user_img_url;
	
	/**
	 * 日期
	 */
	public String date;

	public String to_user_id;
	public String to_user_name;
}
