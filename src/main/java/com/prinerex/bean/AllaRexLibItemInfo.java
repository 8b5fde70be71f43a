/*
 * Carries fifteen string fields for one ziku entry, each with a plain getter and setter and no
 * checks, conversion or defaults. Counts, widths and dates are kept as strings, so any caller that
 * needs a number must parse it and handle null or empty values itself. Fields stay null until set,
 * either through the setters or by writing the public fields directly, and both routes reach the
 * same storage.
 */
package com.prinerex.bean;

public class AllaRexLibItemInfo {
	 /**
	  * Held as a string although it names a count; getComplete_count returns it unparsed.
	  */
	 public String complete_count;
	 public String brush_width;
	 public String late_data;
	 public String date ;
	 /**
	  * A string, not a boolean; no method here interprets its value.
	  */
	 public String is_want ;
	 public String zip_url ;
	 public String ziku_name ;
	 public String user_name ;
	 public String mode ;
	 public String brush_type ;
	 public String ttf_url ;
	 public String contour_url ;
	 public String ziku_id ;
	 public String ziku_pic ;
	 public String user_id ;
	/**
	 * Each getter returns the stored reference as is, which is null when the field was never set.
	 */
	public String getComplete_count() {
		return complete_count;
	}
	public String getBrush_width() {
		return brush_width;
	}
	public String getLate_data() {
		return late_data;
	}
	public String getDate() {
		return date;
	}
	public String getIs_want() {
		return is_want;
	}
	public String getZip_url() {
		return zip_url;
	}
	public String getZiku_name() {
		return ziku_name;
	}
	public String getUser_name() {
		return user_name;
	}
	public String getMode() {
		return mode;
	}
	public String getBrush_type() {
		return brush_type;
	}
	public String getTtf_url() {
		return ttf_url;
	}
	public String getContour_url() {
		return contour_url;
	}
	public String getZiku_id() {
		return ziku_id;
	}
	public String getZiku_pic() {
		return ziku_pic;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setComplete_count(String complete_count) {
		this.complete_count = complete_count;
	}
	public void setBrush_width(String brush_width) {
		this.brush_width = brush_width;
	}
	public void setLate_data(String late_data) {
		this.late_data = late_data;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setIs_want(String is_want) {
		this.is_want = is_want;
	}
	public void setZip_url(String zip_url) {
		this.zip_url = zip_url;
	}
	public void setZiku_name(String ziku_name) {
		this.ziku_name = ziku_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public void setBrush_type(String brush_type) {
		this.brush_type = brush_type;
	}
	public void setTtf_url(String ttf_url) {
		this.ttf_url = ttf_url;
	}
	public void setContour_url(String contour_url) {
		this.contour_url = contour_url;
	}
	public void setZiku_id(String ziku_id) {
		this.ziku_id = ziku_id;
	}
	public void setZiku_pic(String ziku_pic) {
		this.ziku_pic = ziku_pic;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	
}
