/*
 * Checks DCTimer's text for a number of seconds in both formats, and its countdown: reduce lowers
 * the time and stops at zero, isIs2zero reports that, and resumeTime sets a new time.
 */
package com.galdalia.magicgirl.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DCTimerTest {

	@Test
	public void formatsHoursAndMinutes() {
		assertEquals("01:02:05", new DCTimer(DCTimer.DateType.HHMMSS).transform(3725));
		assertEquals("62:05", new DCTimer(DCTimer.DateType.MMSS).transform(3725));
		// 3725 s under MMSS keeps all 62 minutes, and part seconds count up: 59.3 s shows 01:00,
		// as 0.2 s left below shows 00:01.
		assertEquals("01:00", new DCTimer(DCTimer.DateType.MMSS).transform(59.3f));
	}

	@Test
	public void countsDownToZeroAndStops() {
		DCTimer timer = new DCTimer(DCTimer.DateType.MMSS, 2f);
		assertEquals("00:02", timer.getTime());
		assertEquals("00:01", timer.reduce(1.8f));
		assertFalse(timer.isIs2zero());
		assertEquals("00:00", timer.reduce(0.5f));
		assertTrue(timer.isIs2zero());
		timer.resumeTime(5f);
		assertEquals("00:05", timer.reduce(0f));
	}
}
