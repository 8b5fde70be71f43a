/*
 * An event summary with id, texts, prize and intro pictures, entry count, dates, a numeric state
 * and c_date.
 */
package com.prinerex.bean;

public class EventIntro {
	public int acty_id;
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
		
}
