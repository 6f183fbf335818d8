/*
 * Robolectric test that values committed through SPUtil's singleton are read back by a separate
 * instance initialised with the same keys.
 */
package com.galdalia.helper;

import static org.junit.Assert.assertEquals;

import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.magicgirl.GdxTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {

	/**
	 * Runs before each test, so GdxTestSupport is set up first.
	 */
	@Before
	public void setUp() throws Exception {
		GdxTestSupport.setUp();
	}

	@Test
	public void savedValuesSurviveAFreshRead() throws Exception {
		SPUtil sp = SPUtil.getInstance();
		sp.getData("userData", SPValueType.STRING_EN, "");
		sp.commit("userData", "{\"coin\":7}");
		sp.commit("monsIndex", 12);
		sp.commit("diaZHTime", SPValueType.INT_EN, 3);
		sp.commitAll();

		// The private constructor is opened by reflection so that the reads come from a new
		// instance and not from the singleton's memory.
		Constructor<SPUtil> constructor = SPUtil.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		SPUtil fresh = constructor.newInstance();
		fresh.init(GdxTestSupport.SP_KEYS);
		assertEquals(12, (int) fresh.getData("monsIndex"));
		assertEquals("{\"coin\":7}", fresh.getData("userData", SPValueType.STRING_EN, ""));
		// 3 was committed for diaZHTime, so the default 5 must not be returned.
		assertEquals(3, (int) fresh.getData("diaZHTime", SPValueType.INT_EN, 5));
		// ComArray was never committed, so an empty string is expected.
		assertEquals("", fresh.getData("comArray"));
	}
}
