/*
 * User profile data with a signature, a friend flag and the user's book list.
 */
package com.prinerex.bean;

import java.util.List;

public class UserDetailInfo {
	public String user_id;
	public String user_name;
	public String user_img_url;

	public String user_sign;
	public boolean is_friend;

	public List<UserDetailInfoBookItem> books;
}
