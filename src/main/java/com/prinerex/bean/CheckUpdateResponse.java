/*
 * Holds a version-check reply: the state code, the next minimum version, an attstate and attinfo
 * pair, and a url. The two boolean tests compare state with the constants, so a null state or any
 * other value makes both false.
 */
package com.prinerex.bean;

public class CheckUpdateResponse {

	/**
	 * 检查版本返回结果码 0：强制更新 1：选择更新
	 */
	public String state;
	/**
	 * mresver: 下一个最小版本
	 */
	public String mresver;
	public String attstate;
	public String attinfo;
	public static final String MUST_NEW_VERSION = "0";
	public static final String NEW_VERSION = "1";

	public String url;

	public String getMresver() {
		return mresver;
	}

	public void setMresver(String mresver) {
		this.mresver = mresver;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean hasNewVersion() {
		// Calling equals on the constant keeps a null state from throwing.
		return NEW_VERSION.equals(state);
	}

	public boolean mustUpdateToNewVersion() {
		return MUST_NEW_VERSION.equals(state);
	}

	public String getAttstate() {
		return attstate;
	}

	public void setAttstate(String attstate) {
		this.attstate = attstate;
	}

	public String getAttinfo() {
		return attinfo;
	}

	public void setAttinfo(String attinfo) {
		this.attinfo = attinfo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
