/*
 * Its accessors use the name big_pic_url but read and write the big_pic field.
 */
package com.prinerex.bean;

public class TemplateImage {
	public String big_pic;

	public String getBig_pic_url() {
		return big_pic;
	}

	public void setBig_pic_url(String big_pic_url) {
		this.big_pic = big_pic_url;
	}
}
