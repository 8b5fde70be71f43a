/*
 * Pairs a style name with a style id, both strings, through public fields and matching getters and
 * setters that add no logic.
 */
package com.prinerex.bean;

public class AllaRexCreateStyleItem {
	public String style_name;
	public String style_id;
	
	public String getStyle_id() {
		return style_id;
	}
	public String getStyle_name() {
		return style_name;
	}
	public void setStyle_id(String style_id) {
		this.style_id = style_id;
	}
	public void setStyle_name(String style_name) {
		this.style_name = style_name;
	}
	
}
