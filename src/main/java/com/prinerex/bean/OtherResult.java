/*
 * Same two fields as LoginThirdResponse, login_name and user_id, but also exposed through getters
 * and setters that add no logic.
 */
package com.prinerex.bean;

/**第三方登录返回的数据
 *
 */
public class OtherResult {
	public String login_name;
	public String user_id;
	public String getLogin_name() {
		return login_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
}
