/*
 * Checks that spending crystals completes task 101, and that the completion is saved under
 * comArray. It also checks that removing the task sets its TASK101 flag and brings task 102 into
 * the shown list.
 */
package com.galdalia.magicgirl.model.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdalia.helper.SPUtil;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.magicgirl.GdxTestSupport;
import com.galdalia.magicgirl.data.UserDataInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

	@Before
	public void setUp() throws Exception {
		GdxTestSupport.setUp();
	}

	@Test
	public void spendingCompletesATaskAndClaimingRemovesIt() {
		UserDataInfo.getInst().init();
		Task task = Task.getInstance();
		task.init();
		assertTrue(task.getShowList().contains(task.getTaskById(101)));
		assertFalse(task.getShowList().contains(task.getTaskById(102)));

		UserDataInfo.getInst().setMojingshi(100);
		// Spending is a negative addMJS: 30 of the 100 crystals leave task 101 open, and a second
		// 30, 60 in all, completes it.
		UserDataInfo.getInst().addMJS(-30);
		assertFalse(task.getCompArray().contains(101));
		UserDataInfo.getInst().addMJS(-30);
		assertTrue(task.getCompArray().contains(101));
		assertEquals("[101]", SPUtil.getInstance().getData("comArray"));

		// remove takes 101 out of both the live list and the saved one, and 102 then shows in its
		// place.
		task.remove(101);
		assertFalse(task.getCompArray().contains(101));
		assertEquals(0, new JSONArrayEx((String) SPUtil.getInstance().getData("comArray")).length());
		assertTrue((boolean) SPUtil.getInstance().getData("TASK101"));
		assertFalse(task.getShowList().contains(task.getTaskById(101)));
		assertTrue(task.getShowList().contains(task.getTaskById(102)));
	}
}
