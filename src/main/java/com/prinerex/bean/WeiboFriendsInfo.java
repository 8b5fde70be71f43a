/*
 * One friend entry; favourCount and copyCount are kept as strings, not numbers.
 */
package com.prinerex.bean;

public class WeiboFriendsInfo {
	public boolean is_friend;
	public String id;
	public String user_id;
	public String user_name;
	public String user_img_url;

	public String favourCount;
	public String copyCount;
}
