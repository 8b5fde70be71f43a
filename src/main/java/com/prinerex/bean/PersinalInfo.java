/*
 * Eleven string fields and three ints; MAIL and FEMAIL are strings to compare with user_gender,
 * and the IS_ constants are ints for is_bind.
 */
package com.prinerex.bean;

public class PersinalInfo {
	public static final String MAIL="0";
	public static final String FEMAIL="1";
	/**
	 * Binded is 0 and unbinded is 1, so an is_bind left at its default of 0 reads as binded.
	 */
	public static final int IS_BINDED=0;
	public static final int IS_UNBINDED=1;
	public String user_id;
	public String user_name;
	public String user_address;
	public String user_img_url;
	public String user_sign;
	public String user_gender;
	public String user_phone;
	public String user_email;
	public String true_name;
	public String bg_pic;
	public String login_name;
	public int is_bind;
	public int is_set_pwd;
	public int utype;
	
}
