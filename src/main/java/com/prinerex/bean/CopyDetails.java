/*
 * Details of one copy: id, picture, author with rank, date, version, brush colour, state, count,
 * score, full_marks and two flags.
 */
package com.prinerex.bean;

public class CopyDetails {
	
	
	public final static String STATE_OK = "0";
	public final static String STATE_DELETED = "1";
	public final static String STATE_REPORT_DELETE = "2";
	/**
	 * In CopiesItemOfBook the user-delete state is "3"; here it is "4". copy_state holds these
	 * codes as a string.
	 */
	public final static String STATE_DELETE_BYUSER = "4";
	
	/**
	 * 帖子的copy id
	 */
	public String copy_id;

	/**
	 * 图片url
	 */
	public String pic_url;

	/**
	 * 用户id  
	 */
	public String user_id;

	/**
	 * 用户头像url
	 */
	public String user_img_url;

	/**
	 * 用户名
	 */
	public String user_name;

	/**
	 * 用户排名
	 */
	public int user_rank;

	public String date;
	
	/**
	 * version
	 */
	public String copy_version;

	/**
	 * 笔刷颜色
	 */
	public String brush_color;

	/**
	 * 状态： 0 正常 1 已删除 2 举报惩罚删除
	 */
	public String copy_state;

	public int copy_count;

	/**
	 * 分数
	 */
	public int score;
	
	/**
	 * 是否满分
	 */
	public int full_marks;
	
	public boolean is_delete;
	
	/**
	 * 是否已收藏此方案
	 */
	public boolean is_collected;
}
