/*
 * One parent folder entry with a numeric parentid, its name and the list of child sonarray items.
 */
package com.prinerex.bean;

import java.util.List;

public class BookGroupTypeListItem {
//			"parentid": "1",
//			"parentname": "文件夹",
	public int parentid;
	public String parentname;
//      "sonarray": [
	public List<BookGroupTypeListItemSonListItem> sonarray;
}
