/*
 * One comment with floor, text, a long date, its author, the reply target, an n_state status and a
 * collected flag. isOk is true only when n_state equals OK.
 */
package com.prinerex.bean;

public class CommentItem {

	public final static String OK = "0";
	public final static String DELETED = "1";
	public final static String DELETED_REPORT = "2";

	public String comment_id;

	public String floor;

	public String text;

	public long date;

	public String user_id;

	public String user_name;

	public String user_img_url;

	/**
	 * 0：正常 1：普通删除 2：举报并惩罚后删除。
	 */
	public String n_state;

	public String to_user_id;
	public String to_user_name;

	/**
	 * 是否已收藏
	 */
	public boolean is_collected;

	public String act;

	public boolean isOk() {
		// A null n_state becomes "null" here, so isOk returns false instead of throwing.
		String temp = n_state + "";
		return temp.equals(OK);
	}
}
