/*
 * Holds six public string fields with no methods and no validation.
 */
package com.prinerex.bean;

public class AllaRexCreateGetAliyunTokenResult {
	
	public String AccessKeySecret;
	public String SecurityToken;
	public String AccessKeyId;
	public String Bucket;
	public String Expiration;
	public String EndPoint;
	
}
