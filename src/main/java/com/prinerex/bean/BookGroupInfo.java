/*
 * Describes one book group: picture, name, description, owner, follow flag and type list.
 */
package com.prinerex.bean;

import java.util.List;

public class BookGroupInfo {
    public String set_pic_url;
    public String set_name;
    public String set_description;

    public String user_id;//	用户id
    public String user_name;
    public int is_follow;
    /**
     * state starts at "0" rather than null, so an unset state still holds a value.
     */
    public String state = "0";
    public List<BookGroupInfoTypeItem> type;
}
