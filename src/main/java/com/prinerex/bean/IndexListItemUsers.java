/*
 * Three public string fields for one user, with no methods.
 */
package com.prinerex.bean;

public class IndexListItemUsers {
	public String userid;
	public String username;
	public String userimg;
	
}
