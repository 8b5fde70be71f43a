/*
 * Holds six count values as strings and offers one int getter for each, which maps a null or empty
 * string to 0 and parses anything else.
 */
package com.prinerex.bean;

import android.text.TextUtils;

public class MessageNewCounts {
	public String copycomment_news;
	public String copy_news;
	public String copycollect_news;
	public String friend_news;//粉丝
	public String message_news;
	public String collect_news;
	/**
	 * Only null and "" become 0; "7" gives 7, while text such as " 3" or "abc" makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public int getCopycommentNews(){
		if(TextUtils.isEmpty(copycomment_news))
			return 0;
		return Integer.parseInt(copycomment_news);
	}
	public int getCopyNews(){
		if(TextUtils.isEmpty(copy_news))
			return 0;
		return Integer.parseInt(copy_news);
	}
	public int getCopycollectNews(){
		if(TextUtils.isEmpty(copycollect_news))
			return 0;
		return Integer.parseInt(copycollect_news);
	}
	/**
	 * Named for fans but reads friend_news.
	 */
	public int getFansNews(){
		if(TextUtils.isEmpty(friend_news))
			return 0;
		return Integer.parseInt(friend_news);
	}
	public int getMessageNew(){
		if(TextUtils.isEmpty(message_news))
			return 0;
		return Integer.parseInt(message_news);
	}
	public int getCollectNews(){
		if(TextUtils.isEmpty(collect_news))
			return 0;
		return Integer.parseInt(collect_news);
	}
}
