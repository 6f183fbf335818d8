/*
 * Counts calls for one EventGroupData. Each check() adds one, and when the count reaches the
 * group's interval it resets to 0 and adds intervalAdd to the running total allAdd. Example: with
 * interval 3 and intervalAdd 2, allAdd becomes 2 after three calls and 4 after six. An interval of
 * 1 or less adds on every call.
 */
package com.galdalia.jar.data;

public class EventCheck {

	int allAdd;
	
	int checkInterval;
	
	EventGroupData groupData;
	
	public EventCheck(EventGroupData groupData) {
		this.groupData = groupData;
	}
	
	public void check() {
		checkInterval ++;
		if (checkInterval >= groupData.getInterval()) {
			checkInterval = 0;
			allAdd = allAdd + groupData.getIntervalAdd();
		}
	}

	public int getAllAdd() {
		return allAdd;
	}
	
}
