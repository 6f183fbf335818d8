package com.galdalia.magicgirl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galdalia.device.GameDriver;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.json.JSONObjectEx;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.model.guide.Guide.TeachKind;
import com.galdalia.magicgirl.screen.Biandui_Screen;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.WorldMap_Screen;
import com.galdalia.magicgirl.screen.ZhaohuanTwo_Screen;
import com.galdalia.magicgirl.screen.Zhaohuan_Screen;
import com.galdalia.magicgirl.utils.manager.Monster_Manager;
import com.galdalia.magicgirl.utils.manager.Team_Manager;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * J03 the tutorial guides: each step's hole passes the tap on to the control beneath it. The
 * managers' caches outlive a test here, so the tests run in the tutorial's own order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS)
public class GuideJobsTest {

	@Before
	public void newProcess() throws ReflectiveOperationException {
		new StartJobsTest().newProcess();
	}

	/** Waits for the next guide step's mask and taps (x, y). */
	private static GameDriver step(GameDriver game, float maxSeconds, float x, float y) {
		game.until(() -> game.images().contains("teach/bantoumingzhezhao.png"), maxSeconds).seconds(0.5f);
		return game.tap(x, y);
	}

	private static boolean done(TeachKind kind) {
		return !(Boolean) SPUtil.getInstance().getData(kind.name()) && !Guide.getInstance().isGuide(kind);
	}

	@Test
	public void t1FirstRunPlaysTheTutorialBattleAndEndsInTheLobby() {
		GameDriver game = StartJobsTest.toTitle(new GameDriver().start());
		assertTrue(game.labels().contains("点击开始，成为魔法少女吧！"));
		game.tap(480, 80).until(() -> GameMain.screen() instanceof Game_Screen, 10);
		assertEquals(0, ((Game_Screen) GameMain.screen()).levelId);
		assertTrue(done(TeachKind.teach_quming));
		game.until(() -> game.labels().contains("点击继续"), 10); // a step's order may hold several items
		step(game, 10, 530, 250); // the hero's fairies join
		step(game, 10, 480, 270); // drag to move
		step(game, 10, 530, 250);
		step(game, 90, 900, 60); // the boss has come: its hole is the skill button
		step(game, 90, 530, 250); // the boss flees
		step(game, 10, 530, 250); // the hero leaves
		game.until(() -> GameMain.screen() instanceof Main_Screen, 10).seconds(1);
		assertTrue(done(TeachKind.game));
		assertTrue(game.labels().contains("点击这里召唤精灵")); // the lobby's first guide
	}

	@Test
	public void t2SummonGuideSummonsTwiceAndHandsOnToTheTeamGuide() {
		GameDriver game = StartJobsTest.toTitle(new GameDriver().start(), "teach_quming", "game");
		game.tap(480, 80).until(() -> GameMain.screen() instanceof Main_Screen, 10);
		step(game, 10, 380, 235); // the team button lies under the mask
		assertTrue(GameMain.screen() instanceof Main_Screen);
		game.tap(835, 295).until(() -> GameMain.screen() instanceof Zhaohuan_Screen, 10);
		step(game, 10, 530, 250);
		step(game, 10, 685, 200); // summon
		game.until(() -> GameMain.screen() instanceof ZhaohuanTwo_Screen, 10);
		step(game, 10, 530, 250);
		step(game, 10, 487, 70); // again
		step(game, 10, 41, 506); // back
		game.until(() -> GameMain.screen() instanceof Zhaohuan_Screen, 10);
		step(game, 10, 41, 506);
		game.until(() -> GameMain.screen() instanceof Main_Screen, 10).seconds(1);
		assertEquals(2, Monster_Manager.getInstance().getMonsterArray().length());
		assertTrue(done(TeachKind.teach_zhaohuan));
		assertTrue(game.labels().contains("点击进入编队")); // the next guide
	}

	@Test
	public void t3TeamGuideUnlocksTheRoleAndFillsBothSlots() {
		GameDriver game = new GameDriver().start();
		Monster_Manager.getInstance().addOneMonster(3, 3, 1); // as the summon guide leaves it
		Monster_Manager.getInstance().addOneMonster(5, 2, 1);
		StartJobsTest.toTitle(game, "teach_quming", "game", "teach_zhaohuan");
		game.tap(480, 80).until(() -> GameMain.screen() instanceof Main_Screen, 10);
		step(game, 10, 379, 235);
		game.until(() -> GameMain.screen() instanceof Biandui_Screen, 10);
		step(step(game, 10, 415, 51), 10, 415, 51); // unlock the role
		// The main slot takes the list's first monster, then the support slot its second.
		for (float[] slot : new float[][] { { 364, 363 }, { 109, 282 } }) {
			step(step(game, 10, 604, slot[0]), 10, 604, slot[0]);
			step(game, 10, 180, slot[1]);
			step(game, 10, 783, 120); // replace
		}
		step(game, 10, 41, 506);
		game.until(() -> GameMain.screen() instanceof Main_Screen, 10).seconds(1);
		JSONObjectEx team = Team_Manager.getInstance().getTeamWithTeamId(1);
		assertTrue(team.toString(), team.getInt("monsterMainId") > 0 && team.getInt("monsterSupportId") > 0);
		assertFalse((Boolean) SPUtil.getInstance().getData("role_1_isLock"));
		assertTrue(done(TeachKind.teach_biandui));
		assertTrue(game.labels().contains("点击出发去冒险")); // the next guide
	}

	/** As the summon and team guides leave a save: two monsters in team 1. */
	private static GameDriver teamFilled() {
		GameDriver game = new GameDriver().start();
		Monster_Manager.getInstance().addOneMonster(3, 3, 1);
		Monster_Manager.getInstance().addOneMonster(5, 2, 1);
		Team_Manager.getInstance().updateRole(1, 1, 1, 1);
		Team_Manager.getInstance().updateMain(1, 5, 2);
		Team_Manager.getInstance().updateSupp(1, 3, 1);
		SPUtil.getInstance().commit("role_1_isLock", SPValueType.BOOL, false);
		return game;
	}

	@Test
	public void t4BattleGuideLeadsFromTheLobbyIntoTheFirstLevel() {
		GameDriver game = StartJobsTest.toTitle(teamFilled(), "teach_quming", "game", "teach_zhaohuan", "teach_biandui");
		game.tap(480, 80).until(() -> GameMain.screen() instanceof Main_Screen, 10);
		step(game, 10, 514, 95);
		game.until(() -> GameMain.screen() instanceof WorldMap_Screen, 10);
		step(game, 10, 647, 112); // chapter 1
		step(game.seconds(2), 10, 257, 386); // level 1, once the list has come in
		step(game, 10, 756, 115); // start
		game.until(() -> GameMain.screen() instanceof Game_Screen, 10);
		assertEquals(1001, ((Game_Screen) GameMain.screen()).levelId);
		assertTrue(done(TeachKind.teach_zhandou));
	}

	@Test
	public void t5StrengthenGuideUpgradesTheRoleAndTheMainMonster() {
		GameDriver game = teamFilled();
		SPUtil.getInstance().commit("currInsId", 1002); // level 1 is won
		StartJobsTest.toTitle(game, StartJobsTest.TUTORIAL_DONE);
		game.tap(480, 80).until(() -> GameMain.screen() instanceof Main_Screen, 10);
		step(game, 10, 379, 235);
		game.until(() -> GameMain.screen() instanceof Biandui_Screen, 10);
		for (int i = 0; i < 3; i++) {
			step(game, 10, 415, 51); // the role's upgrade
		}
		step(game, 10, 530, 250);
		step(game, 10, 870, 312); // the main monster's upgrade
		step(game, 10, 41, 506);
		game.until(() -> GameMain.screen() instanceof Main_Screen, 10).seconds(1);
		assertEquals(2, Monster_Manager.getInstance().getMonsterWithId(5, 2).getInt("lv"));
		assertTrue(done(TeachKind.strengthen));
		assertEquals(Collections.singletonList("LoginD"), game.dialogs()); // no guide is left to show
	}

	/** The stage centre of the label showing text. */
	private static Vector2 label(Actor a, String text) {
		if (a instanceof Label && ((Label) a).getText().toString().equals(text)) {
			return a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		}
		for (Actor c : a instanceof Group ? ((Group) a).getChildren() : new SnapshotArray<Actor>()) {
			Vector2 at = label(c, text);
			if (at != null) {
				return at;
			}
		}
		return null;
	}

	@Test
	public void t6ExperienceGuideWinsLevel5AndUpgradesAFairyWithItsCoins() {
		GameDriver game = teamFilled();
		SPUtil.getInstance().commit("currInsId", 1005); // levels 1-4 are won
		SPUtil.getInstance().commit("isShowLogin", false);
		StartJobsTest.toTitle(game, "teach_quming", "game", "teach_zhaohuan", "teach_biandui", "teach_zhandou", "strengthen");
		game.until(() -> GameMain.showHide, 30);
		GameMain.showHide = false;
		game.tap(480, 80).until(() -> GameMain.screen() instanceof Main_Screen, 10).seconds(1);
		game.tap(510, 90).until(() -> GameMain.screen() instanceof WorldMap_Screen, 5).seconds(1);
		game.tap(640, 110).seconds(2).drag(230, 150, 230, 350).seconds(1); // level 5 lies below the list's view
		Vector2 at = label(((WorldMap_Screen) GameMain.screen()).mainStage.getRoot(), "德斯珀忒森林-5");
		game.tap(at.x, at.y).seconds(1).tap(751, 109).until(() -> GameMain.screen() instanceof Game_Screen, 20);
		assertEquals(1005, ((Game_Screen) GameMain.screen()).levelId);
		((Game_Screen) GameMain.screen()).showGift = true; // no chance chest (J39) this run
		step(game, 10, 530, 250); // the battle starts
		assertTrue(game.labels().contains("1600/1600")); // gameData row 2's hero, ten times the hit points
		step(game, 240, 530, 250); // every wave is beaten: the clear effect and the result
		step(game, 20, 589, 132); // back to camp
		game.until(() -> GameMain.screen() instanceof Main_Screen, 10);
		assertEquals(1006, (int) (Integer) SPUtil.getInstance().getData("currInsId"));
		step(game, 10, 379, 235); // the team button
		game.until(() -> GameMain.screen() instanceof Biandui_Screen, 10);
		int lv = Monster_Manager.getInstance().getMonsterWithId(5, 2).getInt("lv");
		step(game, 10, 870, 312); // the main fairy's upgrade
		step(game, 10, 530, 250);
		assertEquals(lv + 1, Monster_Manager.getInstance().getMonsterWithId(5, 2).getInt("lv"));
		assertTrue(done(TeachKind.experience));
		game.seconds(1).tap(41, 506).until(() -> GameMain.screen() instanceof Main_Screen, 10).seconds(1);
		assertFalse(Guide.getInstance().isGuide()); // it does not come back
	}
}
