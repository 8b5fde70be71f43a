/*
 * One friend row with a name, an avatar URL, a user_id and an invite flag kept in isconcern.
 */
package com.prinerex.bean;

public class BookGroupFriendListItem {
    public String user_img_url;
    public String user_name;
    public String isconcern;    //0:已邀请,1:未邀请
    public String user_id;

    /**
     * A null isconcern becomes "null" and reads as not invited. setIsInvited(true) stores "0" and
     * false stores "1".
     */
    public boolean isInvited(){
        return (""+isconcern).equals("0");
    }
    public void setIsInvited(boolean invited){
        isconcern = invited?"0":"1";
    }

}
