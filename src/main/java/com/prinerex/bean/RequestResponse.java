/*
 * Holds a result code string and info text; each check calls equals on the constant, so a null
 * result gives false rather than throwing.
 */
package com.prinerex.bean;

public class RequestResponse {
	public static final String RESULT_SUCCESS="0";
	public static final String RESULT_FAIL="1";
	public static final String RESULT_FAIL_DUPLICATE="2";
	/**
	 * Same strings as RESULT_SUCCESS and RESULT_FAIL, so the event readings always agree with
	 * isSuccess and oldPwdError.
	 */
	public static final String RESULE_EVENT_JOIN_YES="0";
	public static final String RESULE_EVENT_JOIN_REPEAT="1";
	
	public String result;
	public String info;
	
	public boolean isSuccess(){
		return RESULT_SUCCESS.equals(result);
	}
	
	public boolean oldPwdError(){
		return RESULT_FAIL.equals(result);
	}
	
	public boolean operaDuplicate(){
		return RESULT_FAIL_DUPLICATE.equals(result);
	}

	
}
