/*
 * Holds one xml_path string with a plain getter and setter.
 */
package com.prinerex.bean;

public class ModleXmlLink {
    public String xml_path;

	public String getXml_path() {
		return xml_path;
	}

	public void setXml_path(String xml_path) {
		this.xml_path = xml_path;
	}
    
}
