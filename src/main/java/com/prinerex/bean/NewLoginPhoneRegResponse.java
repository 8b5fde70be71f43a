/*
 * A code and message plus a nested Data carrying only user_id.
 */
package com.prinerex.bean;

public class NewLoginPhoneRegResponse {
	public int code;
	public String message;
	public Data data;
	public static class Data{
		public String user_id;
	}
}
