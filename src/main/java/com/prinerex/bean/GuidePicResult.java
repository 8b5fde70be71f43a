/*
 * Four public fields and no methods; book_id is a long, the rest are strings.
 */
package com.prinerex.bean;

public class GuidePicResult {
	public long book_id;
	public String pic_url;
	public String user_id;
	public String font_version;
	
}
