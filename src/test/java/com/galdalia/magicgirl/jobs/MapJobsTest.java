/*
 * Drives the game through GameDriver to check the world map, a level's team preview and the start
 * of a level. Every test begins with toWorldMap, or toTeamPreview built on it, which starts a
 * fresh game, writes the save keys and team, fills stamina and taps from the start screen through
 * the lobby to the map. The tests find actors by walking the whole stage tree with all, tap labels
 * by their text and read the dialog stack and drawn labels and images. The game field is set by
 * toWorldMap and read again by closeDialogs after each test.
 */
package com.galdalia.magicgirl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.device.GameDriver;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.dialog.TeamD;
import com.galdalia.magicgirl.model.guide.Guide.TeachKind;
import com.galdalia.magicgirl.model.icon.UnKnow_Icon;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.Start_Screen;
import com.galdalia.magicgirl.screen.WorldMap_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Stamina_Sys;
import com.galdalia.magicgirl.utils.manager.Monster_Manager;
import com.galdalia.magicgirl.utils.manager.Team_Manager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J34-J36: the world map, a level's team preview and starting the level. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS)
public class MapJobsTest {
	/**
	 * Set by toWorldMap, so each test gets its own driver; closeDialogs uses the same one.
	 */
	private GameDriver game;

	/** MyDialog's stack outlives the Activity, and the next test starts another. */
	@After
	public void closeDialogs() {
		// At most ten dismissals, each given half a second to close, so a dialog that keeps
		// reopening cannot hang the teardown.
		for (int i = 0; i < 10 && !game.dialogs().isEmpty(); i++) {
			MyDialog.getInst().dismiss();
			game.seconds(0.5f);
		}
	}

	/** A new save with the guides done, team 1 made of role 1 and fairies 7 and 5, full stamina; the world map open. */
	private GameDriver toWorldMap() {
		game = new GameDriver().start();
		for (TeachKind kind : TeachKind.values()) {
			SPUtil.getInstance().commit(kind.name(), SPValueType.BOOL, false);
		}
		SPUtil.getInstance().commit("isShowLogin", false);
		// The two fairies must exist before the team slots below can refer to them.
		Monster_Manager.getInstance().addOneMonster(7, 1, 1);
		Monster_Manager.getInstance().addOneMonster(5, 1, 1);
		Team_Manager.getInstance().updateRole(1, 1, 1, 1);
		Team_Manager.getInstance().updateMain(1, 7, 1);
		Team_Manager.getInstance().updateSupp(1, 5, 2);
		// Tops stamina up to 50 by adding the difference: from 30 it adds 20, and at 50 it adds 0.
		// The later tests count from this 50.
		Stamina_Sys.getInst().addStamina(50 - Stamina_Sys.getInst().getCurr_stamina());
		// The second wait lasts until the game has turned showHide on and no dialog is open.
		// Turning the flag off afterwards keeps hidden offers out of the lobby.
		game.until(() -> GameMain.screen() instanceof Start_Screen, 120).until(() -> GameMain.showHide && game.dialogs().isEmpty(), 30);
		GameMain.showHide = false;
		game.seconds(4).tap(480, 80).until(() -> GameMain.screen() instanceof Main_Screen, 20).seconds(1);
		// The tap at (510, 90) opens the world map from the lobby; the wait fails the test if the
		// screen does not change within 5 seconds.
		return game.tap(510, 90).until(() -> GameMain.screen() instanceof WorldMap_Screen, 5).seconds(1);
	}

	/** Chapter 1 zoomed in, level 1 tapped. */
	private GameDriver toTeamPreview() {
		// The tap at (640, 110) zooms into chapter 1 so that its level labels are on the stage for
		// tap(String).
		toWorldMap().tap(640, 110).seconds(1.5f);
		return tap("德斯珀忒森林-1").seconds(1);
	}

	@Test
	public void theMapZoomsIntoAnOpenChapterAndBackZoomsOutThenLeaves() {
		toWorldMap();
		WorldMap_Screen map = (WorldMap_Screen) GameMain.screen();
		game.tap(527, 229).seconds(1.5f); // chapter 2, locked on a new save
		assertFalse(map.isNear());
		assertFalse(game.labels().toString(), game.labels().contains("波斯盆地外围-1"));

		game.tap(640, 110).seconds(1.5f); // chapter 1
		assertTrue(map.isNear());
		assertTrue(game.labels().toString(), game.labels().containsAll(Arrays.asList("德斯珀忒森林-1", "德斯珀忒森林-10")));

		// The first tap on this button only zooms out and keeps the same screen; the second one
		// leaves for the lobby.
		game.tap(71, 504).seconds(1.5f);
		assertFalse(map.isNear());
		assertFalse(game.labels().toString(), game.labels().contains("德斯珀忒森林-1"));
		assertSame(map, GameMain.screen());
		game.tap(71, 504).until(() -> GameMain.screen() instanceof Main_Screen, 3);
	}

	@Test
	public void anOpenLevelShowsTheTeamPreviewAndALockedOneRefusesTheTap() {
		toWorldMap().tap(640, 110).seconds(1.5f);
		tap("德斯珀忒森林-2").seconds(1);
		assertEquals(Collections.emptyList(), game.dialogs());

		tap("德斯珀忒森林-1").seconds(1);
		assertEquals(Collections.singletonList("TeamD"), game.dialogs());
		// The title, equipment 1 at level 1 with its hp, attack and magic, and the stamina cost.
		assertTrue(game.labels().toString(), game.labels().containsAll(Arrays.asList("德斯珀忒森林1-1", "1", "120", "14", "12", "消耗体力：5")));
		assertTrue(game.images().toString(), game.images().contains("teamRole/hero.png"));
		List<String> icons = new ArrayList<>();
		// all walks parents before children, so icons holds the icons in drawing order; the
		// expected list depends on that order.
		for (Actor a : all(find(TeamD.class), new ArrayList<>())) {
			if (a instanceof UnKnow_Icon) {
				icons.add(a.getClass().getSimpleName() + ((UnKnow_Icon) a).getId());
			}
		}
		assertEquals(Arrays.asList("Fairy_Icon7", "Fairy_Icon5", "Token_Icon2", "Token_Icon1"), icons);
	}

	@Test
	public void startingTheLevelTakesItsStaminaAndLoadsTheBattle() throws Exception {
		toTeamPreview();
		game.tap(751, 109).until(() -> GameMain.screen() instanceof Game_Screen, 20);
		assertEquals(1001, ((Game_Screen) GameMain.screen()).levelId);
		// 50 points from setup minus the level's cost of 5, the cost shown in the preview.
		assertEquals(45, UserDataInfo.getInst().getUser().getInt("stamina"));
		assertEquals(false, SPUtil.getInstance().getData("isFirstEnter_1_1", SPValueType.BOOL, true));
		// The AssetManager is in a private field of MyAsset, so it is read by reflection to check
		// that the battle atlases are loaded.
		Field f = MyAsset.class.getDeclaredField("manager");
		f.setAccessible(true);
		AssetManager assets = (AssetManager) f.get(MyAsset.getInstance());
		for (String atlas : Arrays.asList("elfRes/gameAnim/elf1.atlas", "elfRes/gameAnim/elf2.atlas", "gameRes/enemy/enemy_1.atlas",
				"gameRes/enemy/enemy_2.atlas", "gameRes/enemy/enemy_3.atlas")) {
			assertTrue(atlas, assets.isLoaded(atlas));
		}
	}

	@Test
	public void tooLittleStaminaIsRefusedWithTheStaminaShop() {
		toTeamPreview();
		// 50 - 47 leaves 3 points, fewer than the 5 the level costs, so the start is refused and
		// the stamina does not change.
		Stamina_Sys.getInst().addStamina(-47);
		game.tap(751, 109).seconds(1);
		assertEquals("体力不足，请补充体力！", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("TeamD", "ShopD"), game.dialogs());
		assertTrue(game.images().toString(), game.images().contains("buyRes/yuanNianLiBao.png")); // the stamina tab
		assertEquals(3, Stamina_Sys.getInst().getCurr_stamina());
		assertTrue(GameMain.screen() instanceof WorldMap_Screen);
	}

	/**
	 * Taps the centre of the first Label, in depth-first order, whose text equals label. The
	 * centre is converted from the label's own coordinates to stage coordinates because labels sit
	 * inside moved groups.
	 */
	private GameDriver tap(String label) {
		for (Actor a : all(((FatherScreen) GameMain.screen()).mainStage.getRoot(), new ArrayList<>())) {
			if (a instanceof Label && ((Label) a).getText().toString().equals(label)) {
				Vector2 at = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
				return game.tap(at.x, at.y);
			}
		}
		// Fails the test with the missing text instead of tapping nowhere.
		throw new AssertionError("no label " + label);
	}

	/**
	 * Returns the first match in depth-first order, so with several actors of the type, the one
	 * nearest the root's first children wins.
	 */
	private static Actor find(Class<?> type) {
		for (Actor a : all(((FatherScreen) GameMain.screen()).mainStage.getRoot(), new ArrayList<>())) {
			if (type.isInstance(a)) {
				return a;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Pre-order walk that includes the root itself. It appends to out and returns it, so callers
	 * can pass a new list inline.
	 */
	private static List<Actor> all(Actor actor, List<Actor> out) {
		out.add(actor);
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				all(child, out);
			}
		}
		return out;
	}
}
