/*
 * A suggested user with id, name, avatar and tj_type.
 */
package com.prinerex.bean;

public class FavorFriendsInfo {
	public String user_id;
	public String user_name;
	public String user_img_url;
	public String tj_type;
}
