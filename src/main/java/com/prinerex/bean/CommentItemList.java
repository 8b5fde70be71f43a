/*
 * Pairs a comment count with the comments list. getList and setList use the comments field, and
 * comment_count is stored separately rather than taken from the list size.
 */
package com.prinerex.bean;

import java.util.List;

public class CommentItemList {
	public int comment_count;
	public List<CommentItem> comments;
	
	
	
	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public List<CommentItem> getList() {
		return comments;
	}

	public void setList(List<CommentItem> dataArray) {
		this.comments = dataArray;
	}

	 

}
