/*
 * Wraps a List of MessageListNewItem in msg, passed by reference through getMsg and setMsg.
 */
package com.prinerex.bean;

import java.util.List;

public class MessageListNew {
	public List<MessageListNewItem> msg;

	public List<MessageListNewItem> getMsg() {
		return msg;
	}

	public void setMsg(List<MessageListNewItem> msg) {
		this.msg = msg;
	}
	
}
