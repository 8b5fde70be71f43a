/*
 * Data holder for one user entry, including a date and a friend flag.
 */
package com.prinerex.bean;

public class UserInfo {
	public String id;
	public String user_id;
	public String user_name;
	public String user_img_url;

	public String date;
	public boolean is_friend;
}
