/*
 * Describes one copy of a book: id, version, thumbnail, score and counts as strings, the author
 * with rank and avatar, the date, and collected and deleted flags. The state constants map "0" to
 * "3"; no field in this class holds such a state.
 */
package com.prinerex.bean;

/**
 * 一个方案。
 */
public class CopiesItemOfBook {

	public final static String STATE_OK = "0";
	public final static String STATE_DELETED = "1";
	public final static String STATE_REPORT_DELETE = "2";
	public final static String STATE_DELETE_BYUSER = "3";
	public int copy_id;
	
	/**
	 * copy_version: 方案的版本号。用于判断该方案是否已经下载到本地。
	 */
	public String copy_version;
	
	/**
	 * 方案的缩略图url。
	 */
	public String pic_url;
	
	/**
	 * 方案的分数
	 */
	public String score;
	
	/**
	 * 分享多少次
	 */
	public String share_count;
	
	/**
	 * 被收藏多少次。
	 */
	public String collected_count;
	
	/**
	 * 该方案（书法作品）被评论过多少次。
	 */
	public String comment_count;
	
	/**
	 * 发布该方案的用户id
	 */
	public String user_id;
	
	/**
	 * 	发布该方案的用户排名
	 */
	public int user_rank;
	
	/**
	 * 	发布该方案的用户名字
	 */
	public String user_name;
	
	
	/**
	 * 用户头像url
	 */
	public String user_img_url;
	
			 
	/**
	 * 添加日期
	 */
	public String date;
	
	/**
	 * 是否已收藏此方案
	 */
	public boolean is_collected;
	
	public boolean is_delete;
}
