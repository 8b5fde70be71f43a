/*
 * Describes one style with an id, a name and a ziku_count, all held as strings and exposed both as
 * public fields and through getters and setters.
 */
package com.prinerex.bean;

public class AllaRexLibStyleInfo {
	public String style_id;
	public String style_name;
	public String ziku_count;
	public String getStyle_id() {
		return style_id;
	}
	public String getStyle_name() {
		return style_name;
	}
	public String getZiku_count() {
		return ziku_count;
	}
	public void setStyle_id(String style_id) {
		this.style_id = style_id;
	}
	public void setStyle_name(String style_name) {
		this.style_name = style_name;
	}
	public void setZiku_count(String ziku_count) {
		this.ziku_count = ziku_count;
	}
	
}
