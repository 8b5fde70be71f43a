/*
 * Pairs a numeric type_id with its type_name for one entry of BookGroupInfo.type.
 */
package com.prinerex.bean;

public class BookGroupInfoTypeItem {
    public int type_id;
    public String type_name;
}
