/*
 * Drives the whole game through GameDriver into a battle for a chosen chapter and pass, then
 * checks each flow with frames, taps and drags: waves, power-ups, boss phases, the skill, chests,
 * pause, revive, victory and defeat. Each test first calls enter, which stores the driver that tap
 * and the waits use. Open dialogs are checked through the driver's list of dialog names, and top
 * reads the most recent one. Private fields of the game's objects are read and written by name
 * through reflection helpers that search the superclass chain.
 */
package com.galdalia.magicgirl.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galdalia.device.GameDriver;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.DCTimer;
import com.galdalia.magicgirl.model.dialog.TeamD;
import com.galdalia.magicgirl.model.game.drop.Prop_G;
import com.galdalia.magicgirl.model.game.sprite.Boss_G;
import com.galdalia.magicgirl.model.game.ui.HintAnim_G;
import com.galdalia.magicgirl.model.guide.Guide.TeachKind;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.screen.Game_Screen.GameState;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.ResLoad_Screen;
import com.galdalia.magicgirl.screen.Start_Screen;
import com.galdalia.magicgirl.screen.WorldMap_Screen;
import com.galdalia.magicgirl.screen.Zhaohuan_Screen;
import com.galdalia.magicgirl.tabledata.Instance_op_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.manager.Monster_Manager;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.magicgirl.utils.manager.Team_Manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The battle (Game_Screen), entered as TeamD's start button does, with the guides done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS)
public class BattleJobsTest {

	/**
	 * Set by enter for the current test. tap and every wait go through it, so enter has to run
	 * before either.
	 */
	private GameDriver game;

	/**
	 * Starts a new game and marks every guide done. It waits on the title screen until its dialogs
	 * have closed, then gives team 1 a role, a main fairy and a support fairy. It enters the
	 * battle for chapter and pass through ResLoad_Screen and returns once the game control reports
	 * the start.
	 */
	private Game_Screen enter(int chapter, int pass) {
		// The tests share this JVM, so the dialog stack a test leaves open is emptied first.
		((List<?>) get(MyDialog.getInst(), "childs")).clear();
		set(MyDialog.getInst(), "topGroup", null);
		set(MyDialog.getInst(), "isCanShow", true);
		set(MyDialog.getInst(), "isCanDismiss", true);
		GameMain.showHide = false;
		game = new GameDriver().start();
		// Every tutorial kind is committed as false, so no guide mask opens over the title screen
		// or the battle.
		for (TeachKind kind : TeachKind.values()) {
			SPUtil.getInstance().commit(kind.name(), SPValueType.BOOL, false);
		}
		// Keeps the login dialog from opening, so the title's dialog list can empty.
		SPUtil.getInstance().commit("isShowLogin", false);
		// Allows up to 120 seconds for the title, then 30 for its dialogs to close, then one more
		// second.
		game.until(() -> GameMain.screen() instanceof Start_Screen, 120).until(() -> game.dialogs().isEmpty(), 30).seconds(1);
		// The title screen can switch hidden offers on while the test waits, so they are switched
		// off again for the battle.
		GameMain.showHide = false;
		// A team of role 1 with its first equipment and two fairies (flags 1 and 2).
		Monster_Manager.getInstance().addOneMonster(1, 1, 1);
		Monster_Manager.getInstance().addOneMonster(2, 1, 1);
		Team_Manager.getInstance().updateRole(1, 1, 1, 1);
		Team_Manager.getInstance().updateMain(1, 1, 1);
		Team_Manager.getInstance().updateSupp(1, 2, 2);
		// A TeamD is built only to read the team info it holds once constructed, the same value
		// its start button hands to Game_Screen.
		TeamD.TeamInfo team = (TeamD.TeamInfo) get(new TeamD(null, chapter, pass), "teamInfo");
		((FatherScreen) GameMain.screen()).changeScreen(new ResLoad_Screen(new Game_Screen(chapter, pass, team)));
		game.until(() -> GameMain.screen() instanceof Game_Screen, 30);
		Game_Screen screen = (Game_Screen) GameMain.screen();
		// Returns only after the battle has started, waiting up to 10 seconds.
		game.until(screen.gameControl::isStartGame, 10);
		return screen;
	}

	/**
	 * Pass 5 of chapter 1: moving, firing, the first wave, hits taken and loot, a bullet power-up,
	 * and the boss's attack sets as its hit points fall to a half and then a fifth.
	 */
	@Test
	public void fightWavesPowerUpAndTheBoss() {
		Game_Screen s = enter(1, 5);
		s.showGift = true; // no chest this run (J39)
		float x = s.hero.getX();
		game.drag(300, 200, 360, 230);
		assertTrue(s.hero.getX() > x);
		game.until(() -> s.heroBulletGroup.hasChildren(), 2);
		// The first wave (row 2) is laid out by wave_b.mfsv.
		game.until(() -> s.enemyGroup.hasChildren(), 3);
		// Each entry of the wave file gives one enemy on screen.
		assertEquals(MyAsset.getInstance().getEnemy("data/MFSV/wave_b.mfsv").size(), s.enemyGroup.getChildren().size);
		int hp = s.hero.getHp();
		int loot = loot(s);
		// Chained waits, each with its own limit in seconds: enemy fire, then a hit on the hero,
		// then a kill.
		game.until(() -> s.enemyBulletGroup.hasChildren(), 20).until(() -> s.hero.getHp() < hp, 40).until(() -> s.gameControl.getKillNum() > 0, 30);
		assertTrue(loot(s) > loot);
		// The hero is given enough hit points to live through the rest of the level.
		s.hero.getData().setHp(100000);

		int lv = (Integer) get(s.hero, "bulletLV");
		// A prop is dropped on the hero's skeleton position, so within two frames it is picked up
		// and bulletLV rises by one.
		s.prop_effect_Group.addActor(new Prop_G(s, s.hero.getSkelX(), s.hero.getSkelY(), 1));
		game.frames(2);
		assertEquals(lv + 1, get(s.hero, "bulletLV"));

		game.until(() -> s.topEffectG.getChildren().size > 0 && s.topEffectG.getChildren().peek() instanceof HintAnim_G, 90);
		game.drag(480, 400, 480, 100); // out of the boss's way; only the hits below move its hit points
		s.hero.stopFire();
		game.until(() -> s.boss != null, 10).until(() -> s.boss.currName.equals("boss_1_daiji"), 10);
		Boss_G boss = s.boss;
		// While above half its hit points, the boss alternates gongji1 and gongji2.
		assertArrayEquals(new String[] { "gongji1", "gongji2" }, (String[]) get(boss, "animStr"));
		game.until(() -> boss.currName.equals("boss_1_gongji1"), 5);
		int init = (Integer) get(boss, "initBlood");
		// reduce takes an amount, so this leaves exactly half. For example, at 1000 of 1000 hit
		// points it takes 1000 - 500 and leaves 500.
		boss.reduce(boss.getHp() - init / 2);
		assertArrayEquals(new String[] { "gongji2", "gongji3" }, (String[]) get(boss, "animStr"));
		game.until(() -> boss.currName.equals("boss_1_gongji2"), 5);
		// Leaves a fifth of the initial hit points (200 of 1000), after which all three attacks
		// are in the set.
		boss.reduce(boss.getHp() - init / 5);
		assertArrayEquals(new String[] { "gongji1", "gongji2", "gongji3" }, (String[]) get(boss, "animStr"));
		boss.reduce(boss.getHp());
		// Clearing the enemy group brings the victory dialog, and the boss has left the stage.
		game.until(() -> s.enemyGroup.isClearAll(), 10).until(() -> game.dialogs().equals(Collections.singletonList("SuccessD")), 15);
		assertFalse(boss.hasParent());
	}

	@Test
	public void skillFillsWithHitsOnTheBossAndFiresWithTheShield() {
		// The hero keeps firing at the boss of pass 10 until the skill button fills and becomes
		// touchable.
		Game_Screen s = enter(1, 10);
		s.showGift = true; // no chest this run (J39)
		s.hero.getData().setHp(100000); // the hero stays in the boss's line and keeps firing
		Actor button = (Actor) get(s.gameButton, "heroBtn");
		assertEquals(Touchable.disabled, button.getTouchable());
		// Each hit of the hero's bullets fills the button by one, up to 500.
		game.until(() -> button.getTouchable() == Touchable.enabled, 180);
		assertTrue(s.boss.getHp() > 0);
		tap(button);
		game.until(s.hero::isSkill, 5);
		// Firing the skill empties the mana bar and raises the shield.
		assertEquals(0, s.heroHM.getCurrMp(), 0);
		assertTrue((Boolean) get(s.hero, "isShield"));
		// The skill's bullet name is the skill's own bullet name followed by '~' and more.
		assertTrue(s.hero.getCurrSkillBullet().startsWith(s.hero.getData().getSkill().getSkill_bullet() + "~"));
		// Waits out the skill's duration plus a tenth of a second, after which both the skill and
		// the shield have ended.
		game.seconds(s.hero.getData().getSkill().getContinue_time() + 0.1f);
		assertFalse(s.hero.isSkill());
		assertFalse((Boolean) get(s.hero, "isShield"));
	}

	@Test
	public void aChestOpensTheGiftOfferThenTheGameResumes() {
		Game_Screen s = enter(1, 3);
		for (int row = 1; row <= 3; row++) { // the waves' rows, before the first enemy reads its own
			((Instance_op_T) Table_Manager.getInstance().getData("normal_instance_op", row)).setGiftPerc(100);
		}
		// showGift turns true once a chest has dropped.
		game.until(() -> s.showGift, 40);
		Actor chest = s.prop_effect_Group.getChildren().select(a -> a instanceof Prop_G).iterator().next();
		// Moves the hero onto the chest, taking the drag as moving the hero 1.2 units per pixel.
		// For example, a chest 120 units to the right needs a 100-pixel drag.
		game.drag(480, 270, 480 + (chest.getX() - s.hero.getX()) / 1.2f, 270 + (chest.getY() - s.hero.getY()) / 1.2f);
		game.until(() -> game.dialogs().equals(Collections.singletonList("GiftD")), 5);
		// The gift dialog pauses the battle.
		assertEquals(GameState.pause, s.gameState);
		game.seconds(0.5f);
		tap((Actor) get(top(), "btnBack"));
		// Closing the gift dialog shows the PauseTime countdown before the state returns to run.
		game.until(() -> game.dialogs().equals(Collections.singletonList("PauseTime")), 2);
		game.until(() -> s.gameState == GameState.run, 5).frames(2);
		assertTrue(game.dialogs().isEmpty());
	}

	@Test
	public void pauseTogglesSoundResumesAndQuitsToTheLobby() {
		Game_Screen s = enter(1, 1);
		tap((Actor) get(s.gameButton, "pauseBtn"));
		game.seconds(0.5f);
		assertEquals(Collections.singletonList("PauseD"), game.dialogs());
		float time = s.gameControl.getGameTime();
		Actor pause = top();
		boolean sound = (Boolean) SPUtil.getInstance().getData("isSoundOn"), music = (Boolean) SPUtil.getInstance().getData("isMusicOn");
		// Each toggle flips its saved setting while game time stays put.
		tap((Actor) get(pause, "sound"));
		tap((Actor) get(pause, "music"));
		assertEquals(!sound, SPUtil.getInstance().getData("isSoundOn"));
		assertEquals(!music, SPUtil.getInstance().getData("isMusicOn"));
		assertEquals(time, s.gameControl.getGameTime(), 0);
		tap((Actor) get(pause, "btnContinue"));
		game.until(() -> s.gameState == GameState.run, 5);
		game.seconds(1);
		assertTrue(s.gameControl.getGameTime() > time);

		tap((Actor) get(s.gameButton, "pauseBtn"));
		game.seconds(0.5f);
		int coin = UserDataInfo.getInst().getCoin();
		// Leaving the level from PauseD returns to the lobby without crediting the battle's loot.
		tap((Actor) get(top(), "btnExitGuanqia"));
		game.until(() -> GameMain.screen() instanceof Main_Screen, 20);
		assertEquals(coin, UserDataInfo.getInst().getCoin()); // the loot is forfeit
	}

	@Test
	public void reviveFreeThenForCrystalsElseTheShopThenTheCountdownFails() {
		Game_Screen s = enter(1, 1);
		s.freeReviveCount = 1; // as a fairy's revive skill grants
		int full = s.hero.getHp();
		die(s);
		// The free revive restores full hit points and uses up the count.
		tap((Actor) get(top(), "btnFuhuo"));
		game.until(() -> s.gameState == GameState.run && s.hero.isOnScreen(), 5);
		assertEquals(0, s.freeReviveCount);
		assertEquals(full, s.hero.getHp());

		die(s);
		Actor revive = top();
		// With no free revive left, the button opens ShopD over ReviveD and the hero stays dead.
		tap((Actor) get(revive, "btnFuhuo"));
		game.seconds(0.5f);
		assertEquals(Arrays.asList("ReviveD", "ShopD"), game.dialogs());
		assertTrue(s.hero.isDeath());
		tap((Actor) get(top(), "btnBack"));
		game.seconds(0.5f);
		int crystals = UserDataInfo.getInst().getMojingshi();
		UserDataInfo.getInst().addMJS(100);
		tap((Actor) get(revive, "btnFuhuo"));
		game.until(() -> s.gameState == GameState.run && s.hero.isOnScreen(), 5);
		// The paid revive spends exactly the 100 crystals just added, so the balance is back where
		// it was.
		assertEquals(crystals, UserDataInfo.getInst().getMojingshi());
		assertEquals(full, s.hero.getHp());

		die(s);
		// Leaving the revive offer unanswered for 5.5 seconds lets its countdown run out into
		// FaildD.
		game.seconds(5.5f);
		assertEquals(Collections.singletonList("FaildD"), game.dialogs());
	}

	@Test
	public void winShowsAndCreditsTheDropsAndOpensTheNextLevel() {
		Game_Screen s = enter(1, 1);
		int coin = UserDataInfo.getInst().getCoin();
		game.until(() -> game.dialogs().equals(Collections.singletonList("SuccessD")), 90).seconds(0.5f);
		int won = 0;
		for (ResourceData drop : s.collectMap.values()) {
			// Only drops with id 1 count toward the coin check below. Every drop's number must
			// show on a label of the victory dialog.
			won += drop.getId() == 1 ? drop.getNum() : 0;
			assertTrue(game.labels().contains(drop.getNum() + ""));
		}
		assertTrue(game.labels().contains(s.gameControl.getKillNum() + ""));
		assertTrue(game.labels().contains(new DCTimer(DCTimer.DateType.MMSS, s.gameControl.getGameTime()).getTime()));
		tap((Actor) get(top(), "btnContinue"));
		game.until(() -> GameMain.screen() instanceof WorldMap_Screen, 20);
		assertTrue(UserDataInfo.getInst().getCoin() >= coin + won);
		// Winning level 1001, the starting frontier, moves the frontier to 1002.
		assertEquals(1002, (int) SPUtil.getInstance().getData("currInsId"));
	}

	/** Wins level 1003, an odd level but the first and the saved frontier, up to the victory dialog. */
	private Game_Screen winLevel3(boolean showHide) {
		Game_Screen s = enter(1, 3);
		s.showGift = true; // no chest this run (J39)
		// The frontier is set to this level so that settling the win advances it.
		SPUtil.getInstance().commit("currInsId", 1003);
		s.hero.getData().setHp(100000);
		s.firstHurt = false; // no hidden offer on the first hit this run
		GameMain.showHide = showHide; // as the victory dialog is built
		game.until(() -> game.dialogs().equals(Collections.singletonList("SuccessD")), 150).seconds(0.5f);
		return s;
	}

	@Test
	public void continuingAfterAnOddLevelWithoutHiddenOffersClosesTheWinDialog() {
		winLevel3(false);
		tap((Actor) get(top(), "btnContinue"));
		game.until(() -> GameMain.screen() instanceof WorldMap_Screen, 20);
		assertEquals(Collections.emptyList(), game.dialogs());
		// Without hidden offers, continuing goes straight to the map and moves the frontier from
		// 1003 to 1004.
		assertEquals(1004, (int) SPUtil.getInstance().getData("currInsId"));
	}

	@Test
	public void closingTheTenfoldOfferKeepsTheDropsCreditedOnceAndOpensTheNextLevel() {
		winLevel3(true);
		int coin = UserDataInfo.getInst().getCoin();
		tap((Actor) get(top(), "btnContinue")); // settles the level and credits the drops
		int credited = UserDataInfo.getInst().getCoin();
		assertTrue(credited > coin);
		game.seconds(0.5f); // the tenfold offer comes in
		tap((Actor) get(top(), "xBtn"));
		game.until(() -> GameMain.screen() instanceof WorldMap_Screen, 20);
		assertEquals(Collections.emptyList(), game.dialogs());
		// Closing the offer leaves the coins at the value credited once by the continue tap.
		assertEquals(credited, UserDataInfo.getInst().getCoin());
		assertEquals(1004, (int) SPUtil.getInstance().getData("currInsId"));
		assertEquals(true, get(GameMain.screen(), "hasProcc"));
	}

	@Test
	public void theTenfoldOfferAnswersOnlyOnceShownAndAsksForOnePayment() {
		winLevel3(true);
		Actor win = top();
		long asked = payments();
		tap((Actor) get(win, "duiBtn")); // still hidden
		game.seconds(1);
		assertEquals(Collections.singletonList("SuccessD"), game.dialogs());
		// No payment request is logged while the offer is still hidden.
		assertEquals(asked, payments());
		tap((Actor) get(win, "btnContinue"));
		game.seconds(0.5f); // the tenfold offer comes in
		tap((Actor) get(win, "duiBtn"));
		game.until(() -> GameMain.screen() instanceof WorldMap_Screen, 20);
		// The shown offer's button asks for exactly one payment.
		assertEquals(asked + 1, payments());
	}

	/** The payments the game has asked the billing SDK for, as EgameUtil logs them. */
	private static long payments() {
		// Counts log entries under tag MyTag whose message is exactly "EgameUtil pay"; callers
		// compare counts taken before and after a tap.
		return ShadowLog.getLogsForTag("MyTag").stream().filter(log -> log.msg.equals("EgameUtil pay")).count();
	}

	@Test
	public void winningAChapterLastLevelOpensTheNextChapter() {
		Game_Screen s = enter(1, 10);
		s.showGift = true; // no chest this run (J39)
		SPUtil.getInstance().commit("currInsId", 1010); // the frontier, read when the win is settled
		s.hero.getData().setHp(100000);
		// Waits for the boss to appear and reach its idle animation before taking all its hit
		// points.
		game.until(() -> s.boss != null, 120).until(() -> s.boss.currName.equals("boss_1_daiji"), 10);
		s.boss.reduce(s.boss.getHp());
		game.until(() -> game.dialogs().equals(Collections.singletonList("SuccessD")), 15).seconds(0.5f);
		tap((Actor) get(top(), "btnContinue"));
		game.until(() -> GameMain.screen() instanceof WorldMap_Screen, 20);
		// Winning level 1010, the chapter's last, moves the frontier to 2001, chapter 2's first
		// level, and the map's openNew flag is set.
		assertEquals(2001, (int) SPUtil.getInstance().getData("currInsId"));
		assertEquals(true, get(GameMain.screen(), "openNew"));
	}

	@Test
	public void loseThenRetryThroughTheGiftOffer() {
		lose("btnContinue", WorldMap_Screen.class);
	}

	@Test
	public void loseThenGoToTheLobby() {
		lose("btnExit", Main_Screen.class);
	}

	@Test
	public void loseThenGoToTheSummonHall() {
		lose("zhBtn", Zhaohuan_Screen.class);
	}

	/** Defeat, FaildD's button, the gift offer closed, then the screen: no loot, no progress. */
	private void lose(String button, Class<?> next) {
		Game_Screen s = enter(1, 1);
		die(s);
		// btnFanhui on the revive offer declines it, and FaildD follows.
		tap((Actor) get(top(), "btnFanhui"));
		game.until(() -> game.dialogs().equals(Collections.singletonList("FaildD")), 2).seconds(0.5f);
		int coin = UserDataInfo.getInst().getCoin();
		Object level = SPUtil.getInstance().getData("currInsId");
		tap((Actor) get(top(), button));
		// Each of FaildD's buttons first opens GiftD, and closing that goes on to the button's
		// screen.
		game.until(() -> game.dialogs().equals(Collections.singletonList("GiftD")), 2).seconds(0.5f);
		tap((Actor) get(top(), "btnBack"));
		game.until(() -> next.isInstance(GameMain.screen()), 20);
		// Neither the coins nor the frontier changed.
		assertEquals(coin, UserDataInfo.getInst().getCoin());
		assertEquals(level, SPUtil.getInstance().getData("currInsId"));
	}

	/** Takes the hero's last hit points and plays the death until the revive offer shows. */
	private void die(Game_Screen s) {
		// Takes all the hero's current hit points in one hit.
		s.hero.reduceHp(s.hero.getHp());
		game.until(() -> game.dialogs().contains("ReviveD"), 5).seconds(0.5f);
	}

	/**
	 * The total count of all collected drops, whatever their kind, or 0 before any drop.
	 */
	private static int loot(Game_Screen s) {
		int sum = 0;
		for (ResourceData drop : s.collectMap.values()) {
			sum += drop.getNum();
		}
		return sum;
	}

	/**
	 * The last child of MyDialog's top group, that is, the dialog added most recently.
	 */
	private static Actor top() {
		return MyDialog.getInst().getTopGroup().getChildren().peek();
	}

	/**
	 * Taps the actor's centre, converted from its local coordinates to stage coordinates.
	 */
	private void tap(Actor actor) {
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		game.tap(at.x, at.y);
	}

	/**
	 * Reads a field by name, private or inherited, and turns an access failure into
	 * IllegalStateException.
	 */
	private static Object get(Object owner, String name) {
		try {
			return field(owner, name).get(owner);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Writes a field by name, private or inherited, and turns an access failure into
	 * IllegalStateException.
	 */
	private static void set(Object owner, String name, Object value) {
		try {
			field(owner, name).set(owner, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Walks from the owner's runtime class up through its superclasses and returns the first field
	 * with that name, made accessible, so a subclass field hides a superclass field of the same
	 * name. If no class declares it, throws IllegalArgumentException carrying the name.
	 */
	private static Field field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(name);
	}
}
