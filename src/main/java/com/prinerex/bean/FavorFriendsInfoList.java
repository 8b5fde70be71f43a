/*
 * Pairs a user_count with the users list of FavorFriendsInfo. The count is stored on its own and
 * is not derived from the list size.
 */
package com.prinerex.bean;

import java.util.List;

public class FavorFriendsInfoList {
	public int user_count;
	public List<FavorFriendsInfo> users;

	public int getUser_count() {
		return user_count;
	}

	public void setUser_count(int user_count) {
		this.user_count = user_count;
	}

	public List<FavorFriendsInfo> getUsers() {
		return users;
	}

	public void setUsers(List<FavorFriendsInfo> dataArray) {
		this.users = dataArray;
	}

}
