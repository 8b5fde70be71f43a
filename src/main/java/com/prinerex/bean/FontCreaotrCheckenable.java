package com.prinerex.bean;

/**
 * 
 * 检查是够有制作字体的权限 
 * status: 0可以制作，1不能制作
 */
public class FontCreaotrCheckenable {
	/**
	 * When left unset, status stays 0, the value that allows creation.
	 */
	public int status;
}
