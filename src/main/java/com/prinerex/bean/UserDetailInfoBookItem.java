/*
 * One book entry in a user profile: id, text and picture URL.
 */
package com.prinerex.bean;

public class UserDetailInfoBookItem {
	public String book_id;
	public String book_text;
	public String pic_url;
}
