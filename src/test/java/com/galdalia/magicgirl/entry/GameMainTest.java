package com.galdalia.magicgirl.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.galdalia.device.BagServer;
import com.galdalia.device.GameDriver;
import com.galdalia.helper.SPUtil;
import com.galdalia.magicgirl.extensions.TextField;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Loading_Screen;
import com.galdalia.magicgirl.screen.Start_Screen;
import com.galdalia.magicgirl.utils.manager.Equip_Manager;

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
		// Every key read with the one-argument getData is registered (an unknown key throws).
		SPUtil sp = SPUtil.getInstance();
		for (String key : Arrays.asList("isMusicOn", "isSoundOn", "notFirst", "isShowLogin", "allLoginRecieve", "currInsId",
				"monsIndex", "equipIndex", "monsterArray", "spriteArray", "equipArray", "teamArray", "comArray")) {
			assertNotNull(key, sp.getData(key));
		}
		assertEquals(true, sp.getData("isMusicOn"));
		assertEquals(false, sp.getData("notFirst"));
		assertEquals(1001, (int) sp.getData("currInsId"));
		// A new save owns the first equipment, looked up with its role's id as the flag.
		assertEquals(1, Equip_Manager.getInstance().getEquipWithId(1, 1).getInt("lv"));
		// The title screen asks the bag server once; its answer turns the hidden offers on.
		game.until(() -> GameMain.showHide && game.dialogs().isEmpty(), 30);
		assertEquals(asked + 1, BagServer.shared().queries.size());
		game.seconds(3);
		assertTrue(game.labels().toString(), game.labels().contains("1.0"));
		// render() counts the online time and saves it to storage.
		assertTrue(Gdx.app.getPreferences("data").getLong("newOLTime", 0) >= 3000);
	}

	@Test
	public void backOnTheTitleScreenAsksThenEndsTheGame() throws Exception {
		GameDriver game = toTitle();
		// Back is the net dialog's own until it has closed.
		game.until(() -> game.dialogs().isEmpty(), 30).seconds(1).back();
		assertTrue(Gdx.input.isCatchKey(Input.Keys.BACK));
		assertEquals(Collections.singletonList("android: 退出游戏 确定要退出游戏吗？"), game.dialogs());
		game.type(null);
		assertTrue(game.app.isFinishing());
	}

	@Test
	public void aTappedTextFieldTakesTheAndroidTextBoxAnswer() {
		GameDriver game = toTitle();
		game.until(() -> game.dialogs().isEmpty(), 30);
		TextField field = new TextField(20, Color.BLACK);
		field.setPosition(100, 300);
		((FatherScreen) GameMain.screen()).mainStage.addActor(field);
		game.tap(110, 310);
		assertEquals(Collections.singletonList("android: text box \"\""), game.dialogs());
		game.type("ABC123");
		assertEquals("ABC123", field.getText());
	}
}
