/*
 * A code and message plus a nested Data holding user_id and uregtype.
 */
package com.prinerex.bean;

public class NewLoginPhoneLoginResponse {

	public int code;
	public String message;
	public Data data;
	public static class Data{
		public String user_id;
		public String uregtype;
	}
	
}
