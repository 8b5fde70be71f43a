/*
 * Two public lists: fontlist of book items and fontset of bookgroup items.
 */
package com.prinerex.bean;

import java.util.List;

public class SearchResult {
	public List<SearchResultBookListItem> fontlist;
	public List<SearchResultBookgroupListItem> fontset;
	
	
}
