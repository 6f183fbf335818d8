package com.galdalia.magicgirl.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.galdalia.device.BagServer;
import com.galdalia.device.GameDriver;
import com.galdalia.helper.SPUtil;
import com.galdalia.magicgirl.screen.Loading_Screen;
import com.galdalia.magicgirl.screen.Start_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS)
public class GameMainTest {

	private GameDriver toTitle() {
		GameMain.showHide = false;
		GameDriver game = new GameDriver().start();
		assertTrue(game.screen() instanceof Loading_Screen);
		return game.until(() -> GameMain.screen() instanceof Start_Screen, 120);
	}

	@Test
	public void launcherReachesTheTitleScreenWithTheSaveRegistered() throws Exception {
		int asked = BagServer.shared().queries.size();
		GameDriver game = toTitle();
		SPUtil sp = SPUtil.getInstance();
		for (String key : Arrays.asList("isMusicOn", "isSoundOn", "isShowLogin")) {
			assertEquals(key, true, sp.getData(key));
		}
		for (String key : Arrays.asList("notFirst", "allLoginRecieve")) {
			assertEquals(key, false, sp.getData(key));
		}
		assertEquals(1001, (int) sp.getData("currInsId"));
		assertEquals(0, (int) sp.getData("monsIndex") + (int) sp.getData("equipIndex"));
		for (String key : Arrays.asList("monsterArray", "spriteArray", "equipArray", "teamArray", "comArray")) {
			assertEquals(key, "", sp.getData(key));
		}
		// The title screen asks the bag server once; its answer turns the hidden offers on.
		game.until(() -> GameMain.showHide && game.dialogs().isEmpty(), 5);
		assertEquals(asked + 1, BagServer.shared().queries.size());
		game.seconds(3);
		assertTrue(game.labels().toString(), game.labels().contains("1.0"));
		// render() counts the online time and saves it to storage.
		assertTrue(Gdx.app.getPreferences("data").getLong("newOLTime", 0) >= 3000);
	}

	@Test
	public void backOnTheTitleScreenAsksThenEndsTheGame() throws Exception {
		GameDriver game = toTitle();
		game.until(() -> game.dialogs().isEmpty(), 5).back();
		assertEquals(Collections.singletonList("android: 退出游戏 确定要退出游戏吗？"), game.dialogs());
		game.type(null);
		assertTrue(game.app.isFinishing());
	}
}
