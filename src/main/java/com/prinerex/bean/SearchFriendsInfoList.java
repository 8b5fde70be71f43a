/*
 * Wraps one public List of SearchFriendsInfo in friends.
 */
package com.prinerex.bean;

import java.util.List;

public class SearchFriendsInfoList {
	public List<SearchFriendsInfo> friends;
	
	
}
