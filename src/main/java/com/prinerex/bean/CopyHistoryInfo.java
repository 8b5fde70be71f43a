/*
 * Result of a copy history call. getCopyId parses copy_id and returns 0 when it is null or not an
 * integer.
 */
package com.prinerex.bean;

public class CopyHistoryInfo {
	public String result;
	public String copy_id;
	public int copy_count;
	public int rowIndex;
	public int getCopyId() {
		int r=0;
		try {
			r=Integer.parseInt(copy_id);
		} catch (Exception e) {
		 
			e.printStackTrace();
		}
		return r;
	}
}
