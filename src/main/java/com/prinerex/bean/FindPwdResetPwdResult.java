/*
 * Holds the result code string from a password reset.
 */
package com.prinerex.bean;

/**
 * 重置密码的返回结果
 */
public class FindPwdResetPwdResult {
	public String result;
	
}
