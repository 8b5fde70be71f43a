/*
 * Holds nineteen string fields about one ziku record with plain getters and setters, plus one
 * derived check, isDeleted, built on is_delete. All values, counts and flags included, stay
 * strings; only isDeleted interprets one of them. The check reads the field at call time, so a
 * call to setIs_delete changes its answer immediately.
 */
package com.prinerex.bean;

public class FontLibDetailInfoTop {
	public String complete_count;
	public String brush_width;
	public String late_data;
	public String  date;  
	/**
	 * Held as a string; no method here reads it.
	 */
	public String  is_want;
	public String ziku_name;
	public String user_id;
	public String user_name; 
	public String  mode; 
	public String brush_type; 
	public String  ttf_url; 
	public String zip_url;  
	/**
	 * Read by isDeleted, where only the exact string "0" counts as not deleted.
	 */
	public String is_delete;  
	public String contour_url;  
	public String style_name; 
	public String ziku_id; 
	public String ziku_pic; 
	/**
	 * Count kept as a string and returned unparsed by getWant_count.
	 */
	public String want_count; 
	public String download_count;
	/**是否已被删除*/
	public boolean isDeleted(){
		// Appending an empty string turns a null field into "null", so equals never meets null;
		// the result is true for null, "", "1" or " 0", and false only for "0".
		return !(is_delete+"").equals("0");
				
	}
	
	public String getComplete_count() {
		return complete_count;
	}
	public void setComplete_count(String complete_count) {
		this.complete_count = complete_count;
	}
	public String getBrush_width() {
		return brush_width;
	}
	public void setBrush_width(String brush_width) {
		this.brush_width = brush_width;
	}
	public String getLate_data() {
		return late_data;
	}
	public void setLate_data(String late_data) {
		this.late_data = late_data;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getIs_want() {
		return is_want;
	}
	public void setIs_want(String is_want) {
		this.is_want = is_want;
	}
	public String getZiku_name() {
		return ziku_name;
	}
	public void setZiku_name(String ziku_name) {
		this.ziku_name = ziku_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getBrush_type() {
		return brush_type;
	}
	public void setBrush_type(String brush_type) {
		this.brush_type = brush_type;
	}
	public String getTtf_url() {
		return ttf_url;
	}
	public void setTtf_url(String ttf_url) {
		this.ttf_url = ttf_url;
	}
	public String getZip_url() {
		return zip_url;
	}
	public void setZip_url(String zip_url) {
		this.zip_url = zip_url;
	}
	/**
	 * Returns the raw value; isDeleted gives the yes or no reading of it.
	 */
	public String getIs_delete() {
		return is_delete;
	}
	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}
	public String getContour_url() {
		return contour_url;
	}
	public void setContour_url(String contour_url) {
		this.contour_url = contour_url;
	}
	public String getStyle_name() {
		return style_name;
	}
	public void setStyle_name(String style_name) {
		this.style_name = style_name;
	}
	public String getZiku_id() {
		return ziku_id;
	}
	public void setZiku_id(String ziku_id) {
		this.ziku_id = ziku_id;
	}
	public String getZiku_pic() {
		return ziku_pic;
	}
	public void setZiku_pic(String ziku_pic) {
		this.ziku_pic = ziku_pic;
	}
	public String getWant_count() {
		return want_count;
	}
	public void setWant_count(String want_count) {
		this.want_count = want_count;
	}
	public String getDownload_count() {
		return download_count;
	}
	public void setDownload_count(String download_count) {
		this.download_count = download_count;
	}

	
}
