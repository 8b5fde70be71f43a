/*
 * Wraps the users list of BookGroupUserListItem entries for a group.
 */
package com.prinerex.bean;

import java.util.List;

public class BookGroupUserList { 
	public List<BookGroupUserListItem> users;
}
