/*
 * One group user with id, name, avatar and isconcern flag. isInvited is true only for "0"; a null
 * flag becomes "null" and gives false.
 */
package com.prinerex.bean;

public class BookGroupUserListItem {
//		 "user_id":"2",
//               "isconcern": "0"     //0未关注,1已关注
	public  String user_id;
	public  String user_name;
	public  String user_img_url;
	public  String isconcern;
	public boolean isInvited(){
		return (isconcern+"").equals("0");
	}
	public  void setIsInvited(boolean is_collected) {
		 // true stores "0" and false stores "1", the same pair isInvited reads back.
		 this.isconcern = is_collected?"0":"1";
	}
}
