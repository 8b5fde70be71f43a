/*
 * Pairs a result string with an int response code.
 */
package com.prinerex.bean;

public class HttpRequestResult {
	public String result;
	public int responseCode;
	
	public boolean isConnectionOk() {
		// Codes 1 to 399 pass; 0, negatives and 400 or more fail, e.g. 404.
		if (responseCode < 400 && responseCode > 0) {
			return true;
		}
		return false;
	}
}
