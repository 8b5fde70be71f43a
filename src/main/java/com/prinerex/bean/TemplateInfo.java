/*
 * Template record whose status is stored as a code string but exposed as a localized label.
 * getStatus parses the code and looks up the matching application string. setStatus does the
 * reverse by comparing the label with those same strings, so the two methods must keep the same
 * four code-to-resource pairs. The other fields pass through plain accessors.
 */
package com.prinerex.bean;

import com.prinerex.FontApplication;
import com.prinerex.R;

public class TemplateInfo {
	public String date;
	public String status;
	public String template_ch_name;
	public int template_count;
	public String template_file;
	public String template_group;
	public String template_id;
	public String template_name;
	public String template_size;
	public String template_text;
	public String template_url;

	public String getDate() {
		return date;
	}

	/**
	 * Integer.valueOf throws NumberFormatException for a null or non-numeric status. Codes other
	 * than 1 to 4 fall to the download label, the same as 1.
	 */
	public String getStatus() {
		String result;
		// Example: status "3" gives the use label, and "7" gives the download label.
		switch (Integer.valueOf(status)) {
		case 1:
			result = FontApplication.getInstance().getString(R.string.str_templetebglib_download);
			break;
		case 2:
			result = FontApplication.getInstance().getString(R.string.opera_continue);
			break;
		case 3:
			result = FontApplication.getInstance().getString(R.string.str_templetebglib_use);
			break;
        case 4:
            result = FontApplication.getInstance().getString(R.string.str_templetebglib_reverse);
            break;
		default:
			result = FontApplication.getInstance().getString(R.string.str_templetebglib_download);
			break;
		}
		return result;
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

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Takes a label, not a code. Labels are matched in the order download, continue, use, reverse,
	 * and the matching code from "1" to "4" is stored.
	 */
	public void setStatus(String status) {
		// status must be non-null, since equals is called on it.
		if (status.equals(FontApplication.getInstance().getString(R.string.str_templetebglib_download))) {
			this.status = "1";
		} else if (status.equals(FontApplication.getInstance().getString(R.string.opera_continue))) {
			this.status = "2";
		} else if (status.equals(FontApplication.getInstance().getString(R.string.str_templetebglib_use))) {
			this.status = "3";
        } else if (status.equals(FontApplication.getInstance().getString(R.string.str_templetebglib_reverse))) {
            this.status = "4";
		} else {
			// Any unmatched label stores "1", mirroring the default branch of getStatus.
			this.status = "1";
		}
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
