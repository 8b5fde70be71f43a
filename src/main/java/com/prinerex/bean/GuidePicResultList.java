/*
 * Wraps a List of GuidePicResult in users, passed by reference through its getter and setter.
 */
package com.prinerex.bean;

import java.util.List;

public class GuidePicResultList {
	public List<GuidePicResult> users;

	public List<GuidePicResult> getUsers() {
		return users;
	}

	public void setUsers(List<GuidePicResult> users) {
		this.users = users;
	}
	
	
}
