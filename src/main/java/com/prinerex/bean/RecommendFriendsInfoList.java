/*
 * Wraps one public List of RecommendFriendsInfo in friends.
 */
package com.prinerex.bean;

import java.util.List;

public class RecommendFriendsInfoList {
	public List<RecommendFriendsInfo> friends;
	
	
}
