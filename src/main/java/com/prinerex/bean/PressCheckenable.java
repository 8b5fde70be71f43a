/*
 * Holds one public boolean, is_support, which defaults to false.
 */
package com.prinerex.bean;

public class PressCheckenable {
	public boolean is_support;
	
}
