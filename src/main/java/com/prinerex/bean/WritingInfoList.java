/*
 * Wraps the copies list; getList and setList access that field.
 */
package com.prinerex.bean;

import java.util.List;

public class WritingInfoList {
	public List<WritingInfo> copies;

	public List<WritingInfo> getList() {
		return copies;
	}

	public void setList(List<WritingInfo> list) {
		this.copies = list;
	}
}
