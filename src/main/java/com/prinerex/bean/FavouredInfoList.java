/*
 * Wraps the collects list of FavouredInfo; getList and setList use that field.
 */
package com.prinerex.bean;

import java.util.List;

public class FavouredInfoList {
	public List<FavouredInfo> collects;

	public List<FavouredInfo> getList() {
		return collects;
	}

	public void setList(List<FavouredInfo> dataArray) {
		this.collects = dataArray;
	}

}
