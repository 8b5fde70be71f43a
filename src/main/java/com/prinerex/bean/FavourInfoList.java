/*
 * Wraps the collects list of FavourInfo; getCollects and setCollects use that field.
 */
package com.prinerex.bean;

import java.util.List;

public class FavourInfoList {
	public List<FavourInfo> collects;

	public List<FavourInfo> getCollects() {
		return collects;
	}

	public void setCollects(List<FavourInfo> dataArray) {
		this.collects = dataArray;
	}

}
