/*
 * An interest feed entry with book, author, count, message and comment fields. The three count
 * getters replace a null, empty or literal "null" value with "0" and write it back, so after any
 * getter call the field itself holds "0".
 */
package com.prinerex.bean;

public class FavorItem {
	public String date; //帖子发布时间
	public String book_text; //帖子描述
	public String pic_url; //帖子图片url
	public String user_name; //帖子作者用户名,注：如果item_type为4则该字段为null
	public String user_id; //帖子作者用户id,注：如果item_type为4则该字段为null
	public int book_id; //帖子id,注：如果item_type为4则该字段为null
	
	public String comment_count; //该帖子被评论了多少次
	public String copied_count; //该帖子被书写过多少次
	public String collected_count; //该帖子被收藏了多少次
	public String user_img_url; //帖子作者用户头像
	 
	public int info_id; //消息id
	public String item_type; //字贴,评论 item类型 1:字贴,2:评论
	public String to_user_id; //注：如果item_type为1则是对字贴写过字 ，2是对评论评分过
	public String to_user_name;
	public String score; //被打的分数
	public String comment_text; //评论内容

	public String getComment_count() {
		// For example, "" or "null" becomes "0", while "12" is returned unchanged.
		if (comment_count == null || comment_count.equals("null")
				|| comment_count.equals("")) {
			this.comment_count = "0";
		}
		return comment_count;
	}

	public String getCopied_count() {
		if (copied_count == null || copied_count.equals("null")
				|| copied_count.equals("")) {
			this.copied_count = "0";
		}
		return copied_count;
	}

	public String getCollected_count() {
		if (collected_count == null || collected_count.equals("null")
				|| collected_count.equals("")) {
			this.collected_count = "0";
		}
		return collected_count;
	}

}
