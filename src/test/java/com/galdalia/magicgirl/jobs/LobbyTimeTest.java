package com.galdalia.magicgirl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.galdalia.device.GameDriver;
import com.galdalia.helper.SPUtil;
import com.galdalia.json.JSONObjectEx;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.utils.Stamina_Sys;
import com.galdalia.magicgirl.utils.SysTime_Utils;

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
	public void staminaRecoversWhileAwayAndWhilePlaying() throws InterruptedException {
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
		assertEquals(43, saved());

		// Ten hours away, as the game reads it at its next start: full, and the save keeps it.
		away(30, 36000, 36000);
		game.frames(2);
		assertEquals(50, Stamina_Sys.getInst().getCurr_stamina());
		assertEquals(50, saved());
		// 50 minutes away by the clock but only 5 by the phone's uptime: the uptime counts, one point.
		away(30, 3000, 300);
		assertEquals(31, Stamina_Sys.getInst().getCurr_stamina());
	}

	/** Leaves the save with stamina points, clock and uptime seconds ago, and reads it as the game's start does. */
	private static void away(int stamina, long clock, long uptime) throws InterruptedException {
		// A fresh network time, as SysTime_Utils has it at a start with the network up.
		SysTime_Utils.getInstance().getCurTime();
		Thread.sleep(1500);
		SPUtil.getInstance().commit("userData", "{\"stamina\":" + stamina + ",\"stamina_time\":" + (System.currentTimeMillis() - clock * 1000) + "}");
		SPUtil.getInstance().commit("lastSystemRuntimes", System.nanoTime() - uptime * 1000000000L);
		UserDataInfo.getInst().init();
		Stamina_Sys.getInst().init();
	}

	private static int saved() {
		return new JSONObjectEx(Gdx.app.getPreferences("data").getString("userData")).getInt("stamina");
	}
}
