/*
 * Holds the image url of a font's first character and the font's share url, with plain getters and
 * setters for each.
 */
package com.prinerex.bean;

public class FontFirstCharPic {
	public String url ;//	字贴的第一个字符的图片URL，
	public String share_url ;//	指定字体的分享访问地址，

public String getShare_url() {
	return share_url;
}

public void setShare_url(String share_url) {
	this.share_url = share_url;
}

public String getUrl() {
	return url;
}

public void setUrl(String url) {
	this.url = url;
}
	
}
