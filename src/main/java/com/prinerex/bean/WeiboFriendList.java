/*
 * One page of friend ids with a total and previous and next cursors.
 */
package com.prinerex.bean;

import java.util.List;

public class WeiboFriendList {
	public int total_number;

	public List<Long> ids;

	public int previous_cursor;
	public int next_cursor;
}
