/*
 * Wraps the actys list of EventListItem; getActys and setActys use that field.
 */
package com.prinerex.bean;

import java.util.List;

public class EventList {
	public List<EventListItem> actys;

	public List<EventListItem> getActys() {
		return actys;
	}

	public void setActys(List<EventListItem> dataArray) {
		this.actys = dataArray;
	}

}
