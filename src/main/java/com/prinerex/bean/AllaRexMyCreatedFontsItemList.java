/*
 * Wraps an ArrayList of AllaRexMyCreatedFontsItem in zk; getZk and setZk pass the list by
 * reference.
 */
package com.prinerex.bean;

import java.util.ArrayList;

public class AllaRexMyCreatedFontsItemList {
	public ArrayList<AllaRexMyCreatedFontsItem> zk;

	public ArrayList<AllaRexMyCreatedFontsItem> getZk() {
		return zk;
	}

	public void setZk(ArrayList<AllaRexMyCreatedFontsItem> zk) {
		this.zk = zk;
	}
	
	
}
