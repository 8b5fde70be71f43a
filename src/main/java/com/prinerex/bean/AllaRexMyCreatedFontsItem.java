/*
 * Holds one item as sixteen string fields plus a list of image strings, each with a plain getter
 * and setter and no parsing or validation. It carries no is_want or ziku_pic field either, so code
 * moving values between this type and AllaRexLibItemInfo has nothing to copy those into. Counts
 * such as want_count and download_count stay strings, so any numeric use needs a parse that
 * tolerates null.
 */
package com.prinerex.bean;

import java.util.ArrayList;

/**
 * Like AllaRexLibItemInfo, but it adds want_count, download_count, style_name, data_url and
 * images, and has no user_id.
 */
public class AllaRexMyCreatedFontsItem {
	public String ziku_id;
	public String complete_count;
	public String brush_width;
	public String late_data;
	public String date ;
	public String zip_url ;
	public String ziku_name ;
	public String user_name ;
	public String mode ;
	/**
	 * Kept as a string like the other counts here; no method converts it.
	 */
	public String want_count ;
	public String brush_type ;
	public String download_count ;
	public String ttf_url ;
	public String contour_url ;
	public String style_name ;
	public String data_url ;
	/**
	 * Null until set; no default empty list is created.
	 */
	public ArrayList<String> images ;
	
	/**
	 * Every accessor below follows the same pattern, returning or assigning its field unchanged.
	 */
	public String getZiku_id() {
		return ziku_id;
	}

	public void setZiku_id(String ziku_id) {
		this.ziku_id = ziku_id;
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

	public String getZip_url() {
		return zip_url;
	}

	public void setZip_url(String zip_url) {
		this.zip_url = zip_url;
	}

	public String getZiku_name() {
		return ziku_name;
	}

	public void setZiku_name(String ziku_name) {
		this.ziku_name = ziku_name;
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

	public String getWant_count() {
		return want_count;
	}

	public void setWant_count(String want_count) {
		this.want_count = want_count;
	}

	public String getBrush_type() {
		return brush_type;
	}

	public void setBrush_type(String brush_type) {
		this.brush_type = brush_type;
	}

	public String getDownload_count() {
		return download_count;
	}

	public void setDownload_count(String download_count) {
		this.download_count = download_count;
	}

	public String getTtf_url() {
		return ttf_url;
	}

	public void setTtf_url(String ttf_url) {
		this.ttf_url = ttf_url;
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

	public String getData_url() {
		return data_url;
	}

	public void setData_url(String data_url) {
		this.data_url = data_url;
	}


	/**
	 * Hands back the stored list itself, so changes a caller makes to it are visible through this
	 * object.
	 */
	public ArrayList<String> getImages() {
		return images;
	}

	/**
	 * Stores the caller's list without copying, so later changes to that list show up here too.
	 */
	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	

	
}
