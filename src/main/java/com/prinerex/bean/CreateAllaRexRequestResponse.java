/*
 * A reply carrying result, msg, ziku_id and upload_time. The constants give the result codes "0"
 * success, "1" fail and "2" server fail.
 */
package com.prinerex.bean;

public class CreateAllaRexRequestResponse {
	public String result;
	public String msg;
	public String ziku_id;
	/**
	 * 0 成功
	 */
	public final static String RESULT_SUCCESS="0";
	public final static String RESULT_FAIL="1";
	public final static String RESULT_FAIL_SERVER="2";
	public String upload_time;
	 
}
