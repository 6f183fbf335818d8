package com.galdalia.jar.data;

/**
 * The EventCheck of a bound bullet: every interval frames its allAdd grows by that interval, so a
 * frame condition on the binding holds again once per interval.
 */
public class BindCheck extends EventCheck {

	public BindCheck(int interval) {
		super(new EventGroupData().setInterval(interval).setIntervalAdd(interval));
	}
}
