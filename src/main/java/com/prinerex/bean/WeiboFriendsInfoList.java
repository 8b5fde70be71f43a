/*
 * Wraps a friend count and a list of friend entries.
 */
package com.prinerex.bean;

import java.util.List;

public class WeiboFriendsInfoList {
	public int friend_count;
	public List<WeiboFriendsInfo> users;
}
