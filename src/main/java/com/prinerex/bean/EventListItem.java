/*
 * An event row with type, texts, dates, entry count and a numeric state. getEventState maps the
 * state to a label from string resources, and getTag builds the list line from the end date and
 * entry count.
 */
package com.prinerex.bean;

import com.prinerex.FontApplication;
import com.prinerex.R;

import app.image.TimeUtils;

public class EventListItem {
	public int acty_id;
	public String acty_type;
	public String acty_text;
	public String acty_mark;
	public String pic_prize;
	public String acty_rule;
	public int acty_count;
	public String startdate;
	public String enddate;
	public String pic_url;
	public int state;
	public String c_date;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getEventState() {
		// States 0 to 3 each return their label; any other value falls through to an empty string.
		switch (state) {
		case 0:
			return FontApplication.getInstance()
					.getResources().getString(R.string.event_statelabel_unstart);
		case 1:
			return FontApplication.getInstance()
					.getResources().getString(R.string.event_statelabel_in);
		case 2:
			return FontApplication.getInstance()
					.getString(R.string.event_statelabel_finished);
		case 3:
			return FontApplication.getInstance()
					.getResources().getString(R.string.event_statelabel_deleted);
		}
		return "";
	}

	public String getTag() {

		//  活动页

		String s = FontApplication.getInstance()
				.getResources().getString(R.string.event_endtime_inlist);
		// The event_endtime_inlist format receives the dot-formatted end date first, then
		// acty_count.
		s = String.format(s, TimeUtils.formatDotDate(enddate), acty_count);
		return s;
	}

}
