/*
 * Fills team 1's role, main slot and support slot through Team_Manager. It checks that the team is
 * usable only once both monster slots hold a monster, and that monster lookups match only when id
 * and index agree. It also checks that the saved teamArray matches the live one.
 */
package com.galdalia.magicgirl.utils.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdalia.helper.SPUtil;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.magicgirl.GdxTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Team_ManagerTest {

	@Before
	public void setUp() throws Exception {
		GdxTestSupport.setUp();
	}

	@Test
	public void slotUpdatesAreSavedAndMakeTheTeamUsable() {
		Team_Manager teams = Team_Manager.getInstance();
		teams.updateRole(1, 2, 2, 2);
		teams.updateMain(1, 31, 8);
		// A support id of -1 leaves the slot empty, so the team is not usable yet.
		teams.updateSupp(1, -1, 0);
		assertFalse(teams.isAvailable(1));
		teams.updateSupp(1, 32, 9);
		assertTrue(teams.isAvailable(1));
		assertTrue(teams.monsInTeam(31, 8));
		assertTrue(teams.monsInTeam(32, 9));
		// Monster 31 is in the team only at index 8, so the same id at index 9 does not match.
		assertFalse(teams.monsInTeam(31, 9));
		assertTrue(teams.equipInTeam(2, 2));

		JSONArrayEx saved = new JSONArrayEx((String) SPUtil.getInstance().getData("teamArray"));
		assertEquals(teams.getTeamArray().length(), saved.length());
		for (int i = 0; i < saved.length(); i++) {
			if (saved.getJSONObject(i).getInt("teamId") == 1) {
				assertEquals(31, saved.getJSONObject(i).getInt("monsterMainId"));
				assertEquals(9, saved.getJSONObject(i).getInt("supportIndex"));
			}
		}
	}
}
