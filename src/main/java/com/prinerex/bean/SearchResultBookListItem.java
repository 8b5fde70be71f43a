/*
 * Four public string fields, including font_id and book_state, and no methods.
 */
package com.prinerex.bean;

public class SearchResultBookListItem {
	public String font_id;
	public String desc;
	public String book_state;
	public String pic_url;
	
	
}
