/*
 * Holds one download record as int ids and sizes, an int state, a path string and a long date. It
 * is filled either all at once by the seven-argument constructor or field by field through setters
 * after the no-argument one. Nothing ties current_size to total_size, so a caller computing a
 * ratio must guard against a total of zero itself.
 */
package com.prinerex.bean;

/**
 * 下载过程中的状态
 * 
 */
public class GRZK_Download_Info {
	public int user_id;
	public int font_id;
	public int current_size;
	public int total_size;
	public int state;
	public String path;
	public long date;
	
	/**
	 * Assigns all seven fields in the order given; swapping user_id and font_id still compiles
	 * because both are int.
	 */
	public GRZK_Download_Info(int user_id, int font_id, int current_size, int total_size, int state, String path,
			long date) {
		super();
		this.user_id = user_id;
		this.font_id = font_id;
		this.current_size = current_size;
		this.total_size = total_size;
		this.state = state;
		this.path = path;
		this.date = date;
	}
	
	/**
	 * Leaves the ints and date at 0 and path null until setters run.
	 */
	public GRZK_Download_Info(){
		
	}
	
	public int getCurrent_size() {
		return current_size;
	}
	public long getDate() {
		return date;
	}
	public int getFont_id() {
		return font_id;
	}
	public String getPath() {
		return path;
	}
	public int getState() {
		return state;
	}
	public int getTotal_size() {
		return total_size;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setCurrent_size(int current_size) {
		this.current_size = current_size;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public void setFont_id(int font_id) {
		this.font_id = font_id;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setTotal_size(int total_size) {
		this.total_size = total_size;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	
}
