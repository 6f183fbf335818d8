/*
 * Exercises Monster_Manager on its saved monster array. Each added monster gets the current
 * monsIndex as its flag. Level and star raises change the array's order. Each change is written
 * back to the saved monsterArray text.
 */
package com.galdalia.magicgirl.utils.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galdalia.helper.SPUtil;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.json.JSONObjectEx;
import com.galdalia.magicgirl.GdxTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Monster_ManagerTest {

	@Before
	public void setUp() throws Exception {
		GdxTestSupport.setUp();
	}

	/**
	 * Index of the monster with this id and flag in the live array, or -1; the flag tells copies
	 * of one id apart.
	 */
	private static int position(int id, int flag) {
		JSONArrayEx array = Monster_Manager.getInstance().getMonsterArray();
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).getInt("id") == id && array.getJSONObject(i).getInt("flag") == flag)
				return i;
		}
		return -1;
	}

	@Test
	public void addsUpgradesSortsAndRemovesInTheSavedArray() {
		Monster_Manager monsters = Monster_Manager.getInstance();
		int before = monsters.getMonsterArray().length();
		// The three adds take flag, flag + 1 and flag + 2 in turn and leave monsIndex at flag + 3.
		int flag = SPUtil.getInstance().getData("monsIndex");
		monsters.addOneMonster(51, 2, 1);
		monsters.addOneMonster(52, 4, 1);
		monsters.addOneMonster(51, 2, 1);
		assertEquals(flag + 3, (int) SPUtil.getInstance().getData("monsIndex"));
		// At first the 52 comes before the 51 at flag; raising that 51 to level 5 and star 5 puts
		// it ahead.
		assertTrue(position(52, flag + 1) < position(51, flag));

		monsters.updateLv(51, flag, 5);
		monsters.updateStar(51, flag, 5);
		assertTrue(position(51, flag) < position(52, flag + 1));
		JSONArrayEx saved = new JSONArrayEx((String) SPUtil.getInstance().getData("monsterArray"));
		JSONObjectEx upgraded = saved.getJSONObject(position(51, flag));
		assertEquals(5, upgraded.getInt("lv"));
		assertEquals(5, upgraded.getInt("star"));

		// The four-argument call removes the 51 at flag + 2 and keeps the one at flag; with no
		// other copy left, the same call later throws.
		monsters.remove(51, 2, flag, 1);
		assertNull(monsters.getMonsterWithId(51, flag + 2));
		monsters.remove(52, flag + 1);
		// Of the three added, only the 51 at flag is left, and the saved text matches the live
		// array.
		assertEquals(before + 1, monsters.getMonsterArray().length());
		assertEquals(monsters.getMonsterArray().toString(), SPUtil.getInstance().getData("monsterArray"));
		try {
			monsters.remove(51, 2, flag, 1);
			fail("no copy left to remove");
		} catch (IllegalArgumentException expected) {
		}
	}
}
