/*
 * One int percent with accessors; nothing limits it to the range 0 to 100.
 */
package com.prinerex.bean;

public class PercentInfo {
	public int percent;

	public int getPercent() {
		return percent;
	}
	public void setPercent(int percent) {
		this.percent = percent;
	}
	
}
