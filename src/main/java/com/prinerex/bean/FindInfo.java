/*
 * A page of explore entries, held as the books list of FindInfoItem, plus the tag constants.
 * TAG_ALL is given both as the string "0" and as the int 0.
 */
package com.prinerex.bean;

import java.util.List;

/**
 * 探索栏目
 */
public class FindInfo {
public final static String TAG_ALL="0"; //表示全部是当前时间了
public final static int TAG_ALL_INT = 0;
public final static String TAG_WEEK="1";
public final static String TAG_MONTH="2";
public final static String TAG_OFFICIAL="4"; 
public final static String TAG_NEW="5";

	 	public List<FindInfoItem> books;

		public List<FindInfoItem> getBooks() {
			return books;
		}

		public void setBooks(List<FindInfoItem> books) {
			this.books = books;
		}

}
