/*
 * Wraps a List of Modleinfo in tem, passed by reference through getTem and setTem.
 */
package com.prinerex.bean;

import java.util.List;

public class ModleList 
{
    public List<Modleinfo> tem;

	public List<Modleinfo> getTem() {
		return tem;
	}

	public void setTem(List<Modleinfo> tem) {
		this.tem = tem;
	}

   
}
