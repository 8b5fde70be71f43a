package com.prinerex.bean;

import java.io.Serializable;

/**
 * One child folder entry; it implements Serializable, so any field added must be serializable too.
 */
public class BookGroupTypeListItemSonListItem implements Serializable{
//			"son_id": "1",
//			"son_name": "文件夹1"
	public int son_id;
	public String son_name;
	
	/**
	 * Two items count as equal when son_id matches; son_name plays no part.
	 */
	@Override
	public boolean equals(Object o) {
		BookGroupTypeListItemSonListItem r=(BookGroupTypeListItemSonListItem) o;
		
		return r.son_id==son_id;
	}
	/**
	 * Hash of the id alone, so that items equal by son_id share a hash.
	 */
	@Override
	public int hashCode() {
		return son_id;
	}
	
	public BookGroupTypeListItemSonListItem(int son_id, String son_name) {
		super();
		this.son_id = son_id;
		this.son_name = son_name;
	}
	public BookGroupTypeListItemSonListItem() {
	}
}
