package com.prinerex.bean;

public class CollectFontResult {

	/**
	 * Result of collect a font.
	 * 
	 * 0：成功 1：链接异常 2：接口异常 3：重复操作
	 */
	public String result;

	/**
	 * Appending "" turns a null result into "null", so null counts as neither success nor repeat.
	 */
	public boolean isSuccess() {
		String temp = this.result + "";
		return temp.equals("0");
	}
	/**
	 * Code "3" marks an operation already done before.
	 */
	public boolean isRepeat() {
		String temp = this.result + "";
		return temp.equals("3");
	}

}
