/*
 * Wraps one ArrayList of style items; getStyleList and setStyleList read and replace that same
 * list reference without copying it.
 */
package com.prinerex.bean;

import java.util.ArrayList;

public class AllaRexCreateStyleList {
	public ArrayList<AllaRexCreateStyleItem> style;
	
	public ArrayList<AllaRexCreateStyleItem> getStyleList() {
		return style;
	}

	public void setStyleList(ArrayList<AllaRexCreateStyleItem> style) {
		this.style = style;
	}
	
}
