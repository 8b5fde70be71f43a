/*
 * One page of copies with row and paging fields and the total copy_count.
 */
package com.prinerex.bean;

import java.util.List;

public class CopiesOfBook {
	public List<CopiesItemOfBook> copies;
	
	public int rowIndex;
	
	public int pageIndex; //页号
	public int pageSize;
	public int pageCount; 
	
	public int copy_count; //共有多少方案。
}
