/*
 * Five string fields, an is_friend flag and a list of RecommendFontsInfo; the counts stay strings.
 */
package com.prinerex.bean;

import java.util.List;

public class RecommendFriendsInfo {
	public String user_id;
	public String user_name;
	public String user_img_url;
	public String collected_count;
	public String copied_count;
	public boolean is_friend;
	public List<RecommendFontsInfo> fonts;

	
}
