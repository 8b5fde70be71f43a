/*
 * Holds one group's set_id and its newnum count, both kept as strings.
 */
package com.prinerex.bean;

public class BookGroupNewNumItem {
	//	"set_id": 24,
	//          "newnum": 0
	public String set_id;
	public String newnum;
}
