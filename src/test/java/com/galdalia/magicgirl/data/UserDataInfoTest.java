/*
 * Checks under Robolectric that UserDataInfo refuses coin and crystal spends that would leave a
 * negative balance, and that the accepted values reach the saved userData record. GdxTestSupport
 * stands in for the game's Gdx services.
 */
package com.galdalia.magicgirl.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdalia.helper.SPUtil;
import com.galdalia.json.JSONObjectEx;
import com.galdalia.magicgirl.GdxTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDataInfoTest {

	@Before
	public void setUp() throws Exception {
		GdxTestSupport.setUp();
	}

	@Test
	public void refusesASpendThatWouldGoBelowZero() {
		UserDataInfo user = UserDataInfo.getInst();
		user.init();
		assertEquals(15000, user.getCoin());
		// One coin past the balance is refused. The balance is unchanged, and a spend of exactly
		// the balance is then accepted, leaving 0.
		assertFalse(user.addCoin(-15001));
		assertEquals(15000, user.getCoin());
		assertTrue(user.addCoin(-15000));
		assertEquals(0, user.getCoin());

		user.setMojingshi(10);
		assertFalse(user.addMJS(-11));
		assertEquals(10, user.getMojingshi());
		// The record is read back from SPUtil as a JSON string, so these checks cover what was
		// written to storage as well as the getters.
		JSONObjectEx saved = new JSONObjectEx((String) SPUtil.getInstance().getData("userData"));
		assertEquals(0, saved.getInt("coin"));
		assertEquals(10, saved.getInt("mojingshi"));
	}
}
