/*
 * Holds the interested list of FavorItem and a hasfriend flag, with plain getters and setters for
 * both.
 */
package com.prinerex.bean;

import java.util.List;

public class FavorList {
	public boolean hasfriend;
	public List<FavorItem> interested;

	public List<FavorItem> getInterested() {
		return interested;
	}
	

	public boolean isHasfriend() {
		return hasfriend;
	}



	public void setHasfriend(boolean hasfriend) {
		this.hasfriend = hasfriend;
	}



	public void setInterested(List<FavorItem> dataArray) {
		this.interested = dataArray;
	}

}
