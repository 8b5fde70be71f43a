/*
 * A book entry whose identity is book_id alone. Both equals and hashCode use only that field, so
 * two entries with the same id match in sets and maps whatever their other fields hold.
 */
package com.prinerex.bean;

public class BookItem {
	public String book_id;
	public String book_text;
	public String pic_url;
	public float hotlist;
	public String book_state;
	public String collected_count;
	public String copied_count;
	public String comment_count;
	public String user_id;
	public String user_name;
	public String user_img_url;
	public String date;
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BookItem)) return false;
		BookItem r=(BookItem) o;
		// Two null ids count as equal.
		return r.book_id == null ? book_id == null : r.book_id.equals(book_id);
	}

	@Override
	public int hashCode() {
		return book_id == null ? 0 : book_id.hashCode();
	}
}
