/*
 * Holds a single public user_id string and nothing else.
 */
package com.prinerex.bean;

public class LoginResponse {
	public String user_id;
	
}
