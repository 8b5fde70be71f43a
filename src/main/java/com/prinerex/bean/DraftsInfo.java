/*
 * A draft identified by its file name: equals and hashCode use draftFileName only and ignore
 * createTimeLong. Both call methods on draftFileName, so it must be set before comparing or
 * hashing.
 */
package com.prinerex.bean;

public class DraftsInfo {
	   public String draftFileName;
	   public long createTimeLong;
	   
	   @Override
	public boolean equals(Object o) {
		if(this==o)return true;
		if(o==null||!(o instanceof DraftsInfo))return false;
		DraftsInfo newer=(DraftsInfo) o;
		return newer.draftFileName.equals(draftFileName);
	}
	@Override
	public int hashCode() {
		return draftFileName.hashCode();
	}
}
