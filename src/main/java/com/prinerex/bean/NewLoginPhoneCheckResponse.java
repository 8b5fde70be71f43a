/*
 * Same shape as the bind-change response: an int code and a message.
 */
package com.prinerex.bean;

public class NewLoginPhoneCheckResponse {
	public int code;
	public String message;
}
