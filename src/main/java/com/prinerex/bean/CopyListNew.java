/*
 * One page of copies with paging fields, plus the current user's own copy, score, combo, rank and
 * brush colour. It also carries the first users and the copy list.
 */
package com.prinerex.bean;

import java.util.List;

public class CopyListNew {
	public int copy_count;
	public int pageIndex;
	public int pageSize;
	public int pageCount;
	public int rowIndex;
	public int user_copy_type;//用户方案类型，1:官方，2库内，3用户
	
	public String user_copyid;
	public String user_img_url;
	public String brush_color;
	public String user_score;
	public int user_combo;
	public String user_order;
	public int full_marks;
	public String first_copyurl;
	public List<CopyListNewFirstUserItem> first_users;
	public List<CopyListNewCopyItem> copies;
	
}
