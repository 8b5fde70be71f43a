/*
 * Locally stored font details, all kept as strings. Index constants 0 to 10 name the slots of an
 * info array whose length is LENGHT_INFO_ARRAY. Identity rests on download_time alone.
 */
package com.prinerex.bean;

public class FontInfoLocal {
	
	public static final int INFO_DATE=0;
	public static final int INFO_USER_NAME=1;
	public static final int INFO_USER_ID=2;
	public static final int INFO_BOOK_TEXT=3;
	public static final int INFO_BRUSH_TYPE=4;
	public static final int INFO_BRUSH_WIDTH=5;
	public static final int INFO_BRUSH_COLOR=6;
	public static final int INFO_LAYOUT_TYPE=7;
	public static final int INFO_DOWNLOAD_URL = 8;
	public static final int INFO_DOWNLOAD_TIME = 9;
	public static final int INFO_LAST_COPY_TIME=10;
	/**
	 * One more than the highest index, 10.
	 */
	public static final int LENGHT_INFO_ARRAY=11;
	
	public String date;
	public String user_name;
	public String user_img_url_local;  
	public String user_id;
	public String book_id;
	public String book_text;
	public String brush_type;
	public String brush_width;
	public String brush_color;
	public String layout_type;
	public String pic_url_local;
 
	public String download_url;
	public String download_time;
	
	public String lastcopy_time;
	@Override
	public boolean equals(Object o) {
		if(this==o)return true;
		if(o==null||!(o instanceof FontInfoLocal))return false;
		FontInfoLocal newer=(FontInfoLocal) o;
		// Appending "" turns a null time into "null". Two entries with null times are therefore
		// equal, and a null time also equals the literal text "null".
		return (newer.download_time+"").equals(download_time+"");
	 
	}
	/**
	 * Hashes download_time the same way equals compares it, so a null time is allowed.
	 */
	@Override
	public int hashCode() {
		return (download_time+"").hashCode(); 
	}
}
