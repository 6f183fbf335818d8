/*
 * Holds a motion's list of EventGroupData; the getter returns the live list, and the setter stores
 * the caller's list itself.
 */
package com.galdalia.jar.data;

import java.io.Serializable;
import java.util.ArrayList;

public class MotionData implements Serializable{
	protected ArrayList<EventGroupData> eventList = new ArrayList<EventGroupData>();

	public ArrayList<EventGroupData> getEventList() {
		return eventList;
	}

	public void setEventList(ArrayList<EventGroupData> eventList) {
		this.eventList = eventList;
	}
}
