/*
 * Reads rows through Table_Manager.getData by table name and key. On a monster_lv_star row it
 * checks typed getters, and it checks null for a key with no row. On teach_quming guide rows it
 * checks the rect and the order text parsed as a JSON array.
 */
package com.galdalia.magicgirl.utils.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galdalia.json.JSONArrayEx;
import com.galdalia.magicgirl.GdxTestSupport;
import com.galdalia.magicgirl.model.guide.Guide_T;
import com.galdalia.magicgirl.tabledata.Monster_Lv_Star_T;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Table_ManagerTest {

	@Before
	public void setUp() throws Exception {
		GdxTestSupport.setUp();
	}

	@Test
	public void readsARowByItsKeyAndAnswersNullForAMissingOne() {
		Monster_Lv_Star_T row = Table_Manager.getInstance().getData("monster_lv_star", 2);
		assertEquals(2, row.getLv());
		assertEquals(25, row.getStar_atk(3));
		assertEquals(340, row.getUse_c(5));
		assertEquals(6, row.getUse_d(1));
		// Key 3 has no row, so getData answers null rather than throwing.
		assertNull(Table_Manager.getInstance().getData("monster_lv_star", 3));
	}

	@Test
	public void guideOrderTextReadsBackAsAnArray() {
		Guide_T step = Table_Manager.getInstance().getData("teach_quming", 1);
		assertArrayEquals(new float[]{100, 50, 200, 80}, step.getRect(), 0);
		JSONArrayEx order = new JSONArrayEx(step.getOrder());
		assertEquals(2, order.length());
		// Each order entry is a JSON object with its own keys, nine in the first and txt in the
		// second.
		assertEquals(1, order.getJSONObject(0).getInt("nine"));
		assertTrue(order.getJSONObject(1).has("txt"));
		Guide_T last = Table_Manager.getInstance().getData("teach_quming", 2);
		// A row without a rect reads as null, and an empty order reads as the text [].
		assertNull(last.getRect());
		assertEquals("[]", last.getOrder());
	}
}
