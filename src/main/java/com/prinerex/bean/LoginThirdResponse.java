/*
 * Two public string fields, login_name and user_id, with no methods.
 */
package com.prinerex.bean;

public class LoginThirdResponse {
	public String login_name;
	public String user_id;
	
}
