/*
 * Holds a hasfriend flag and a list of IndexListItem entries, reachable as public fields or
 * through getters and setters; interested stays null until set.
 */
package com.prinerex.bean;

import java.util.List;

/**
 * 首页列表
 * 
 */
public class IndexList {
	public boolean hasfriend;
	public List<IndexListItem> interested;
	public List<IndexListItem> getInterested() {
		return interested;
	}
	public boolean isHasfriend() {
		return hasfriend;
	}
	public void setHasfriend(boolean hasfriend) {
		this.hasfriend = hasfriend;
	}
	public void setInterested(List<IndexListItem> interested) {
		this.interested = interested;
	}
	
}
