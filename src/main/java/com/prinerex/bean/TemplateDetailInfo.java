/*
 * Data holder for one template's details, with a getter and setter for each public field. Unlike
 * TemplateInfo it has no status field. Every value except template_count is kept as a string, so
 * sizes and ids stay unparsed.
 */
package com.prinerex.bean;

public class TemplateDetailInfo {
	public String date;
	public String template_ch_name;
	/**
	 * The only numeric field; it is 0 when never set.
	 */
	public int template_count;
	public String template_file;
	public String template_group;
	public String template_id;
	public String template_name;
	/**
	 * Kept as a string, so no unit or numeric check is applied here.
	 */
	public String template_size;
	public String template_text;
	public String template_url;

	/**
	 * The accessors only return or replace fields; none of them validate or convert.
	 */
	public String getDate() {
		return date;
	}

	public String getTemplate_ch_name() {
		return template_ch_name;
	}

	public int getTemplate_count() {
		return template_count;
	}

	public String getTemplate_file() {
		return template_file;
	}

	public String getTemplate_group() {
		return template_group;
	}

	public String getTemplate_id() {
		return template_id;
	}

	public String getTemplate_name() {
		return template_name;
	}

	public String getTemplate_size() {
		return template_size;
	}

	public String getTemplate_text() {
		return template_text;
	}

	public String getTemplate_url() {
		return template_url;
	}

	/**
	 * The setters assign values as given, including null.
	 */
	public void setDate(String date) {
		this.date = date;
	}

	public void setTemplate_ch_name(String template_ch_name) {
		this.template_ch_name = template_ch_name;
	}

	public void setTemplate_count(int template_count) {
		this.template_count = template_count;
	}

	public void setTemplate_file(String template_file) {
		this.template_file = template_file;
	}

	public void setTemplate_group(String template_group) {
		this.template_group = template_group;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	public void setTemplate_name(String template_name) {
		this.template_name = template_name;
	}

	public void setTemplate_size(String template_size) {
		this.template_size = template_size;
	}

	public void setTemplate_text(String template_text) {
		this.template_text = template_text;
	}

	public void setTemplate_url(String template_url) {
		this.template_url = template_url;
	}
}
