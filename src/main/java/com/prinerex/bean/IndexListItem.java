/*
 * Holds one list entry as an int info_id, a list of IndexListItemUsers and fourteen string fields,
 * alongside the TYPE_ int constants.
 */
package com.prinerex.bean;

import java.util.List;

public class IndexListItem {
	/**
	 * These constants are ints with no value 2, while item_type is a String, so comparing the two
	 * needs a parse first.
	 */
	public static final int TYPE_CREATE=0;
	public static final int TYPE_COPY=1;
	public static final int TYPE_FAVOUR=3;
	public static final int TYPE_FAVOUR_COPY=4;
	public static final int TYPE_RECOMEND=5;
	
	public int info_id;
	public List<IndexListItemUsers> users;
	public String book_id;
	public String item_type ;
	public String book_state ;
	public String copy_id ;
	public String copy_state ;
	public String score;
	public String copied_count;
	public String collect_count;
	public String book_text;
	public String user_img_url;
	public String date;
	public String pic_url;
	public String user_id;
	public String user_name;
	
}
