/*
 * Wraps a List of AllaRexLibItemInfo in zk, read and replaced by reference through getZk and
 * setZk.
 */
package com.prinerex.bean;

import java.util.List;

public class AllaRexLibTabList {
	public List<AllaRexLibItemInfo> zk;

	public List<AllaRexLibItemInfo> getZk() {
		return zk;
	}

	public void setZk(List<AllaRexLibItemInfo> zk) {
		this.zk = zk;
	}

	

	
}
