/*
 * Same fields as RecommendFriendsInfo, minus the fonts list.
 */
package com.prinerex.bean;

public class SearchFriendsInfo {
	public String user_id;
	public String user_name;
	public String user_img_url;
	public String collected_count;
	public String copied_count;
	public boolean is_friend;

	
}
