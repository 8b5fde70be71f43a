/*
 * Wraps a List of AllaRexLibStyleInfo; the setter stores the given list reference without copying
 * it.
 */
package com.prinerex.bean;

import java.util.List;

public class AllaRexLibStyleList {
	public List<AllaRexLibStyleInfo> style;

	public List<AllaRexLibStyleInfo> getStyle() {
		return style;
	}

	public void setStyle(List<AllaRexLibStyleInfo> style) {
		this.style = style;
	}
	
	
}
