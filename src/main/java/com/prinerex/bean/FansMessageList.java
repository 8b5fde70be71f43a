/*
 * Wraps the friends list of FansMessage; getList and setList use that field.
 */
package com.prinerex.bean;

import java.util.List;

public class FansMessageList {
	public List<FansMessage> friends;

	public List<FansMessage> getList() {
		return friends;
	}

	public void setList(List<FansMessage> dataArray) {
		this.friends = dataArray;
	}

}
