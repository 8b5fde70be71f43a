/*
 * One copy in a CopyListNew page: id, picture, score and counts, copy type, author with rank,
 * combo, font id, version, and deleted and collected flags.
 */
package com.prinerex.bean;

public class CopyListNewCopyItem {
	public int copy_id;
	public String pic_url;
	public String score;
	public String share_count;
	public String collected_count;
	public String comment_count;
	public int copy_type;
	public String date;
	public String user_id;
	public String user_img_url;
	public String user_name;
	public int user_rank;
	public int combo;
	public String n_font_id;
	public String copy_version;
	public boolean is_delete;
	public boolean is_collected;
}
