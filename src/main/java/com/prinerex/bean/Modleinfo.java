/*
 * Six public string fields, including xml_path and xml_id, with no methods.
 */
package com.prinerex.bean;

public class Modleinfo 
{
    public String xml_small_pic;
    public String layout_type;
    public String xml_big_pic;
    public String xml_path;
    public String xml_count;
    public String xml_id;
    
}
