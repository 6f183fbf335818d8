package com.galdalia.magicgirl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.device.GameDriver;
import com.galdalia.helper.SPUtil;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.screen.Biandui_Screen;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.Start_Screen;
import com.galdalia.magicgirl.screen.WorldMap_Screen;
import com.galdalia.magicgirl.utils.manager.Equip_Manager;
import com.galdalia.magicgirl.utils.manager.Monster_Manager;
import com.galdalia.magicgirl.utils.manager.Team_Manager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Team formation (Biandui_Screen): J28–J33, reached from the lobby with the guides done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS)
public class TeamJobsTest {
	// Controls of the team screen, in the game's coordinates (PlayerInTeam, MonsInTeam, Top_W).
	private static final float[] BACK = { 40, 505 }, LEFT = { 70, 335 }, RIGHT = { 440, 335 }, INFO = { 388, 160 },
			UNLOCK = { 365, 56 }, UPGRADE = { 415, 51 }, MAIN_SLOT = { 604, 364 }, SUPP_SLOT = { 604, 109 }, REPLACE = { 783, 120 };

	private GameDriver game;

	/** Starts the game on a new save past the guides, at level currInsId, with two monsters. */
	private void toLobby(int currInsId) {
		GameMain.showHide = false;
		game = new GameDriver().start();
		SPUtil sp = SPUtil.getInstance();
		for (String guide : new String[] { "teach_quming", "game", "teach_zhaohuan", "teach_biandui", "teach_zhandou", "strengthen", "experience" }) {
			sp.commit(guide, SPValueType.BOOL, false);
		}
		sp.commit("isShowLogin", SPValueType.BOOL, false);
		sp.commit("currInsId", currInsId);
		sp.commit("role_1_isLock", SPValueType.BOOL, false);
		sp.commit("role_2_isLock", SPValueType.BOOL, true);
		sp.commit("role_3_isLock", SPValueType.BOOL, true);
		if (Monster_Manager.getInstance().getMonsterArray().length() == 0) { // the managers outlive a test
			Monster_Manager.getInstance().addOneMonster(1, 1, 1);
			Monster_Manager.getInstance().addOneMonster(5, 1, 1);
		}
		UserDataInfo.getInst().setCoin(15000);
		UserDataInfo.getInst().setMojingshi(0);
		// The title screen's server answer turns the hidden offers on; these jobs run without them.
		game.until(() -> GameMain.screen() instanceof Start_Screen, 120).until(() -> GameMain.showHide && game.dialogs().isEmpty(), 30);
		GameMain.showHide = false;
		game.seconds(3).tap(480, 80).until(() -> GameMain.screen() instanceof Main_Screen, 10).seconds(0.5f);
	}

	/**
	 * Lets closing dialogs finish (MyDialog outlives the test and refuses a close while one runs),
	 * and puts back team 1 and role 1's equipment as a new save has them, for the managers outlive it too.
	 */
	@After
	public void settle() {
		game.seconds(1);
		Team_Manager.getInstance().updateRole(1, 1, 1, 1);
		Team_Manager.getInstance().updateMain(1, -1, -1);
		Team_Manager.getInstance().updateSupp(1, -1, -1);
		Equip_Manager.getInstance().updateLv(1, 1, 1);
	}

	private void toTeam() {
		game.tap(380, 235).until(() -> GameMain.screen() instanceof Biandui_Screen, 5).seconds(0.5f);
	}

	private void tap(float[] at) {
		game.tap(at[0], at[1]).seconds(0.5f);
	}

	/** Closes the gift offer with its X. */
	private void closeGift() {
		game.tap(763, 383).until(() -> game.dialogs().isEmpty(), 2);
	}

	private static int team(String key) {
		return Team_Manager.getInstance().getTeamWithTeamId(1).getInt(key);
	}

	/** Taps the centre of a, as the player would. */
	private void tap(Actor a) {
		Vector2 at = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		tap(new float[] { at.x, at.y });
	}

	/** The visible actors of the class named name (simple name, inner classes with $) on the screen. */
	private static List<Actor> find(String name) {
		List<Actor> out = new ArrayList<>();
		find(((FatherScreen) GameMain.screen()).mainStage.getRoot(), name, out);
		return out;
	}

	private static void find(Actor a, String name, List<Actor> out) {
		if (a.isVisible() && a.getClass().getName().endsWith("." + name)) {
			out.add(a);
		}
		if (a.isVisible() && a instanceof Group) {
			for (Actor child : ((Group) a).getChildren()) {
				find(child, name, out);
			}
		}
	}

	@Test
	public void teamFormationOpensFromTheLobbyAndALevelPreviewAndGoesBackThere() {
		toLobby(1001);
		String meshes = Mesh.getManagedStatus();
		toTeam();
		assertTrue(game.labels().toString(), game.labels().contains("艾莉丝"));
		// At level 1001 there are no arrows: a tap where they would be changes nothing.
		tap(RIGHT);
		assertTrue(game.labels().contains("艾莉丝"));
		tap(BACK);
		game.until(() -> GameMain.screen() instanceof Main_Screen, 5);
		// Each screen left gave back its stage's batch: as many meshes as before the visit.
		assertEquals(meshes, Mesh.getManagedStatus());

		// Lobby → world map (with a full team, as the guides leave it) → chapter 1 → level 1 → TeamD "编队调整".
		JSONArrayEx monsters = Monster_Manager.getInstance().getMonsterArray();
		Team_Manager.getInstance().updateMain(1, monsters.getJSONObject(0).getInt("id"), monsters.getJSONObject(0).getInt("flag"));
		Team_Manager.getInstance().updateSupp(1, monsters.getJSONObject(1).getInt("id"), monsters.getJSONObject(1).getInt("flag"));
		game.tap(514, 94).until(() -> GameMain.screen() instanceof WorldMap_Screen, 5).seconds(0.5f);
		tap(((WorldMap_Screen) GameMain.screen()).chapterBtns[0].bgBtn);
		game.seconds(1.5f);
		List<Actor> levels = find("Chapter_D$LevelItem");
		tap(levels.get(levels.size() - 1)); // drawn from level 10 down to level 1
		assertEquals(Collections.singletonList("TeamD"), game.dialogs());
		tap(new float[] { 758, 304 });
		game.until(() -> GameMain.screen() instanceof Biandui_Screen, 5).seconds(0.5f);
		assertTrue(((Biandui_Screen) GameMain.screen()).fromChapter);
		tap(BACK);
		game.until(() -> GameMain.screen() instanceof WorldMap_Screen, 5);
	}

	@Test
	public void theArrowsSwitchTheTeamsRoleToUnlockedRolesOnly() {
		toLobby(1006);
		SPUtil.getInstance().commit("role_2_isLock", SPValueType.BOOL, false);
		toTeam();
		tap(RIGHT);
		assertTrue(game.labels().toString(), game.labels().contains("莉娜"));
		assertEquals(Arrays.asList(2, 2, 2), Arrays.asList(team("roleId"), team("equipId"), team("equipIndex")));
		// Role 3 is locked: shown with its unlock price, but the team keeps role 2.
		tap(RIGHT);
		assertTrue(game.labels().toString(), game.labels().containsAll(Arrays.asList("薇薇安", "x 200")));
		assertEquals(2, team("roleId"));
		// Right from the last role wraps round to role 1; left from it goes back to role 3.
		tap(RIGHT);
		assertEquals(1, team("roleId"));
		tap(LEFT);
		assertTrue(game.labels().contains("薇薇安"));
		assertEquals(1, team("roleId"));
	}

	@Test
	public void aRoleIsUnlockedWithCoinAndRefusedWhenCrystalsAreShort() {
		toLobby(1006);
		UserDataInfo.getInst().setCoin(25000);
		toTeam();
		tap(RIGHT);
		tap(UNLOCK);
		assertEquals(5000, UserDataInfo.getInst().getCoin());
		assertFalse((boolean) SPUtil.getInstance().getData("role_2_isLock"));
		assertEquals(2, team("roleId"));
		assertTrue(game.labels().toString(), game.labels().contains("5000"));

		// Role 3 costs 200 crystals, and there are none: nothing is spent, nor counted as spent.
		int spent = SPUtil.getInstance().getData("cost_ACHIEVEMENT_2", SPValueType.INT, 0);
		tap(RIGHT);
		tap(UNLOCK);
		assertEquals("魔晶石不足，请补充！！！", ShadowToast.getTextOfLatestToast());
		assertEquals(spent, (int) SPUtil.getInstance().getData("cost_ACHIEVEMENT_2", SPValueType.INT, 0));
		assertEquals(Collections.singletonList("GiftD"), game.dialogs());
		assertTrue((boolean) SPUtil.getInstance().getData("role_3_isLock"));
		assertEquals(2, team("roleId"));
		closeGift();
	}

	@Test
	public void theRolesEquipmentIsUpgradedUntilTheTopLevelHidesTheButton() {
		toLobby(1001);
		Equip_Manager.getInstance().updateLv(1, 1, 9);
		toTeam();
		tap(UPGRADE);
		assertEquals(15000 - 4500, UserDataInfo.getInst().getCoin());
		assertEquals(10, Equip_Manager.getInstance().getEquipWithId(1, 1).getInt("lv"));
		assertTrue(game.labels().toString(), game.labels().containsAll(Arrays.asList("10", "MAX")));
		// Level 10 is the last row of equip_lv_star1: the strengthen button is gone.
		tap(UPGRADE);
		assertEquals(15000 - 4500, UserDataInfo.getInst().getCoin());
		assertTrue(game.dialogs().isEmpty());
	}

	@Test
	public void anUpgradeIsRefusedWhenCoinIsShort() {
		toLobby(1001);
		UserDataInfo.getInst().setCoin(100);
		toTeam();
		tap(UPGRADE);
		assertEquals("金币不足，请补充！！！", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singletonList("GiftD"), game.dialogs());
		assertEquals(100, UserDataInfo.getInst().getCoin());
		assertEquals(1, Equip_Manager.getInstance().getEquipWithId(1, 1).getInt("lv"));
		closeGift();
	}

	@Test
	public void theInfoButtonShowsTheRoleAndXClosesIt() {
		toLobby(1001);
		toTeam();
		tap(INFO);
		assertEquals(1, game.dialogs().size());
		assertTrue(game.labels().toString(), game.labels().containsAll(Arrays.asList("艾莉丝", "魔法少女艾莉丝。")));
		tap(new float[] { 714, 406 });
		assertTrue(game.dialogs().isEmpty());
		assertFalse(game.labels().contains("魔法少女艾莉丝。"));
	}

	@Test
	public void aMonsterGoesIntoTheMainAndSupportSlotsButNotTwice() {
		toLobby(1001);
		toTeam();
		tap(MAIN_SLOT);
		assertEquals(Collections.singletonList("MonsChangeD"), game.dialogs());
		tap(REPLACE); // the first monster is selected
		game.until(() -> game.dialogs().isEmpty(), 2);
		int main = team("monsterMainId");
		assertTrue(main == 1 || main == 5);
		assertTrue(Team_Manager.getInstance().monsInTeam(main, team("mainIndex")));

		// The support slot's list selects the monster in the team first: it is refused.
		tap(SUPP_SLOT);
		tap(REPLACE);
		assertEquals("已在编队中，无法替换！", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, team("monsterSupportId"));
		List<Actor> items = find("MonsChangeD$JinglingItem");
		assertEquals(2, items.size());
		tap(items.get(1));
		tap(REPLACE);
		game.until(() -> game.dialogs().isEmpty(), 2);
		assertEquals(6 - main, team("monsterSupportId"));
		assertTrue(Team_Manager.getInstance().isAvailable(1));
	}
}
