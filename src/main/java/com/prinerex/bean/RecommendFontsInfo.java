/*
 * Three public strings, book_id, pic_url and book_text, and no methods.
 */
package com.prinerex.bean;

public class RecommendFontsInfo {
	public String book_id;
	public String pic_url;
	public String book_text;

	
}
