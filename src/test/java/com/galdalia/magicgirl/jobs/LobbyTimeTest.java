package com.galdalia.magicgirl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.galdalia.device.GameDriver;
import com.galdalia.json.JSONObjectEx;
import com.galdalia.magicgirl.utils.Stamina_Sys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

/** Stamina over time. Alone in its class: the stamina is read from the save once per process. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS)
public class LobbyTimeTest {

	@Test
	public void staminaRecoversWhileAwayAndWhilePlaying() {
		// Left with 30 points 4 min 30 s past an hour ago: 12 points are due, and the next one
		// is 30 s off. One point comes each 300 s (setting stamina_recovertime).
		long away = (3600 + 270) * 1000L;
		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putString("userData", "{\"stamina\":30,\"stamina_time\":" + (System.currentTimeMillis() - away) + "}")
				.putLong("lastSystemRuntimes", System.nanoTime() - away * 1000000L).commit();
		GameDriver game = LobbyJobsTest.lobby(false, "isShowLogin", false);
		assertEquals(42, Stamina_Sys.getInst().getCurr_stamina());
		assertTrue(game.labels().toString(), game.labels().contains("42/50"));
		assertTrue(game.labels().stream().anyMatch(l -> l.matches("下一点体力恢复时间：00:[0-2]\\d")));

		game.until(() -> Stamina_Sys.getInst().getCurr_stamina() == 43, 35).frames(2);
		assertTrue(game.labels().contains("43/50"));
		assertTrue(game.labels().contains("下一点体力恢复时间：05:00") || game.labels().contains("下一点体力恢复时间：04:59"));
		assertEquals(43, new JSONObjectEx(Gdx.app.getPreferences("data").getString("userData")).getInt("stamina"));
	}
}
