/*
 * An event with id, texts, rules, prize picture, entry count, start and end dates and a numeric
 * state. getTag turns the state into a display line from app string resources, filling in a
 * dot-formatted date and the entry count.
 */
package com.prinerex.bean;

import com.prinerex.FontApplication;
import com.prinerex.R;

import app.image.TimeUtils;

public class EventInfo {
	public static final int STATE_PRE = 0;
	public static final int STATE_ING = 1;
	public static final int STATE_AFTER = 2;
	public static final int STATE_DELETE = 3;

	public int acty_id;
	public String acty_text;
	public String acty_mark;
	public String pic_prize;
	public String acty_rule;
	public int acty_count;
	public String sharetext;
	public String startdate;
	public String enddate;
	public String pic_url;
	public int state;
	public String c_date;

	public String getTag() {
		String s = "";

		// Cases 0 to 3 match STATE_PRE to STATE_DELETE. Any other state leaves s empty and returns
		// "". State 0 fills in the start date; 1 fills in the end date and count; 2 fills in the
		// count alone; 3 uses its string unformatted.
		switch (state) {
		case 0:
			s = FontApplication.getInstance()
					.getResources().getString(R.string.event_state_unstart);
			s = String
					.format(s, TimeUtils.formatDotDate(startdate));
			break;
		case 1:
			s = FontApplication.getInstance()
					.getResources().getString(R.string.event_state_started);
			s = String.format(s, TimeUtils.formatDotDate(enddate),
					acty_count);
			break;
		case 2:
			s = FontApplication.getInstance()
					.getResources().getString(R.string.event_state_finished);
			s = String.format(s, acty_count);
			break;
		case 3:
			s = FontApplication.getInstance()
					.getResources().getString(R.string.event_state_deleted);
			break;

		}

		return s;
	}

}
