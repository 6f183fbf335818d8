/*
 * Starts the guided first battle from the title screen and checks the hero's bullet controllers.
 * Each addBullet adds one NormalBCtrl to gameControl for each record in the bullet's MFSV file.
 * Stepping gameControl produces hero shots. A second addBullet replaces the first set of
 * controllers after one step.
 */
package com.galdalia.magicgirl.model.game.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.device.GameDriver;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.game.bullet.BaseB;
import com.galdalia.magicgirl.model.game.sprite.Hero_G;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.screen.Start_Screen;
import com.galdalia.magicgirl.utils.MyAsset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS)
public class NormalBCtrlTest {

	@Test
	public void heroFiresItsMfsvPatternUntilItSwitchesBullet() {
		GameMain.showHide = false;
		GameDriver game = new GameDriver().start().until(() -> GameMain.screen() instanceof Start_Screen, 120);
		// What the title's start button ends in: on a new save, the guided first battle.
		((Start_Screen) GameMain.screen()).startGame();
		game.until(() -> GameMain.screen() instanceof Game_Screen, 60);
		Game_Screen screen = (Game_Screen) GameMain.screen();
		Hero_G hero = screen.hero;
		// The hero's first listed bullet is used, so records is the number of controllers one
		// volley should add.
		String bullet = hero.getData().getBullet()[0];
		int records = MyAsset.getInstance().getBullet("data/MFSV/" + bullet + ".mfsv").getSingleDataList().size();

		// Controllers present before are taken out of each list, so only those added by addBullet
		// are counted.
		List<Actor> before = ctrls(screen);
		hero.addBullet(bullet);
		List<Actor> first = ctrls(screen);
		first.removeAll(before);
		assertEquals(records, first.size());
		// The controllers are stepped by hand, so the guide's pauses do not stop them.
		int shots = screen.heroBulletGroup.getChildren().size;
		// At most 120 steps of 1/60 s, two seconds of game time, ending at the first new shot, so
		// the loop ends even if no shot comes.
		for (int i = 0; i < 120 && screen.heroBulletGroup.getChildren().size == shots; i++) {
			screen.gameControl.act(1 / 60f);
		}
		assertTrue(screen.heroBulletGroup.getChildren().size > shots);
		// peek gives the last child of the group, the newest shot.
		assertTrue(screen.heroBulletGroup.getChildren().peek() instanceof BaseB);

		// A new volley retires the old controllers on their next step.
		hero.addBullet(bullet);
		screen.gameControl.act(1 / 60f);
		// No parent means each old controller has been taken out of gameControl.
		for (Actor ctrl : first) {
			assertFalse(ctrl.hasParent());
		}
		List<Actor> second = ctrls(screen);
		second.removeAll(before);
		assertEquals(records, second.size());
	}

	/**
	 * The NormalBCtrl children of gameControl in child order, in a new list each call, so
	 * removeAll on it leaves the group as it is.
	 */
	private static List<Actor> ctrls(Game_Screen screen) {
		List<Actor> out = new ArrayList<>();
		for (Actor a : screen.gameControl.getChildren()) {
			if (a instanceof NormalBCtrl) {
				out.add(a);
			}
		}
		return out;
	}
}
