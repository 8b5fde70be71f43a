/*
 * A follower entry. getFriendId parses friend_id and returns 0 when it is null or not an integer.
 */
package com.prinerex.bean;

public class FansMessage {
	public String friend_id;
	public String user_id;
	public String user_name;
	public String user_img_url;
	public String date;
	public int getFriendId() {
		int id=0;
		try {
			id=Integer.parseInt(friend_id);
		} catch (Exception e) {
	 
			e.printStackTrace();
		}
		return id;
	}
}
