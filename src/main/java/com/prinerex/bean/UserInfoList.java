/*
 * Wraps a friend count and a user list; friend_count is a separate field, so nothing here ties it
 * to the list size.
 */
package com.prinerex.bean;

import java.util.List;

public class UserInfoList {
	public int friend_count;
	public List<UserInfo> users;

	public int getFriend_count() {
		return friend_count;
	}

	public void setFriend_count(int friend_count) {
		this.friend_count = friend_count;
	}

	public List<UserInfo> getUsers() {
		return users;
	}

	public void setUsers(List<UserInfo> users) {
		this.users = users;
	}
}
