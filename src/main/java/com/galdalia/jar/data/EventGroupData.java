package com.galdalia.jar.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One event group: its events, and the frame shift that EventCheck adds to their frame conditions
 * (intervalAdd every interval frames). toString writes the text that ParseMFSV.parseEvent reads.
 */
public class EventGroupData implements Serializable{
	int interval;
	int intervalAdd;
	ArrayList<EventData> eventDatas = new ArrayList<EventData>();

	/**
	 * "interval;intervalAdd" followed by ";" and the comma form of each event.
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(interval + ";");
		result.append(intervalAdd);
		for (int i = 0; i < eventDatas.size(); i++) {
			result.append(";" + eventDatas.get(i).getStr());
		}
		return result.toString();
	}

	public int getInterval() {
		return interval;
	}

	public EventGroupData setInterval(int interval) {
		this.interval = interval;
		return this;
	}

	public int getIntervalAdd() {
		return intervalAdd;
	}

	public EventGroupData setIntervalAdd(int intervalAdd) {
		this.intervalAdd = intervalAdd;
		return this;
	}

	/**
	 * Returns the stored list itself, so the parser adds events to this group.
	 */
	public ArrayList<EventData> getEventDatas() {
		return eventDatas;
	}
}
