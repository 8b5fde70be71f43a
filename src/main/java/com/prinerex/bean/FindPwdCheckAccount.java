/*
 * Result of the account check, holding the result code and the mobile number.
 */
package com.prinerex.bean;

/**
 * 检查手机是否注册，如果注册了发送验证码，并返回
 */
public class FindPwdCheckAccount {
	//result：0短信发送成功，1该号码不存在，2发送失败
	public String result;
	public String mobile;

}
