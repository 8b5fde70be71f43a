/*
 * Wraps a list of CommentedInfo; getList and setList use the comments field.
 */
package com.prinerex.bean;

import java.util.List;

public class CommentedInfoList {
	public List<CommentedInfo> comments;

	public List<CommentedInfo> getList() {
		return comments;
	}

	public void setList(List<CommentedInfo> dataArray) {
		this.comments = dataArray;
	}
}
