/*
 * One of the first users in a CopyListNew, with id, name, avatar and msg.
 */
package com.prinerex.bean;

public class CopyListNewFirstUserItem {
	public String user_id;
	public String user_name;
	public String user_img_url;
	public String msg;
}
