/*
 * Plays the summon hall. toHall stores the guide and login flags, starts the game, sets the
 * free-pull flags and the coinZHTime and diaZHTime counters, and taps from the lobby into the
 * hall. summon taps a panel or the again button and polls the result screen until its back button
 * is touchable, tracking the lowest camera height. It then looks up the newest saved sprite in the
 * monster tables, checks it was saved and that its name is shown, and returns it. The tests check
 * charges, free flags, and the counters: each pull counts them down, and a pull made at 1 is
 * guaranteed a 4-star (coin) or 5-star (crystal) monster and resets the counter to 5.
 */
package com.galdalia.magicgirl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.device.GameDriver;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.Start_Screen;
import com.galdalia.magicgirl.screen.ZhaohuanTwo_Screen;
import com.galdalia.magicgirl.screen.Zhaohuan_Screen;
import com.galdalia.magicgirl.tabledata.Mons_info_T;
import com.galdalia.magicgirl.tabledata.Monster_T;
import com.galdalia.magicgirl.utils.manager.Table_Manager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** J24-J27: the summon hall, its free daily pulls, and the coin and crystal summons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS)
public class SummonJobsTest {
	// Centres of the hall's coin and crystal panels, the top bar's back button and the result's again button.
	private static final float PANEL_X = 737, COIN_Y = 196, MJS_Y = 104, BACK_X = 71, BACK_Y = 504, AGAIN_X = 487, AGAIN_Y = 70;
	/**
	 * Lowest camera y seen while a summon plays. summon resets it to 270, and j26 expects the
	 * shake to push it lower.
	 */
	private float lowestCamera;

	/** Starts a save with the guides done, sets the summon state, and taps from the lobby into the hall. */
	private GameDriver toHall(boolean free, int coinTime, int diaTime) {
		// Written straight into the "data" preferences before the driver starts the game, so the
		// values are there from the first read.
		SharedPreferences.Editor save = RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit();
		for (Guide.TeachKind kind : Guide.TeachKind.values()) {
			save.putBoolean(kind.name(), false);
		}
		save.putBoolean("isShowLogin", false).commit();
		GameDriver game = new GameDriver().start().until(() -> GameMain.screen() instanceof Start_Screen, 120);
		// The extra 3 seconds let the title settle. showHide is cleared after it so no hidden
		// offer interrupts the taps.
		game.until(() -> game.dialogs().isEmpty(), 30).seconds(3);
		GameMain.showHide = false;
		SPUtil sp = SPUtil.getInstance();
		sp.commit("coinZhaoHuanFree", SPValueType.BOOL, free);
		sp.commit("mjsZhaoHuanFree", SPValueType.BOOL, free);
		// The counters are stored as INT_EN, and counter reads them back through SPUtil.
		sp.commit("coinZHTime", SPValueType.INT_EN, coinTime);
		sp.commit("diaZHTime", SPValueType.INT_EN, diaTime);
		// Taps the title's Start, waits for the lobby, then taps the point that opens the hall,
		// which the second until confirms.
		game.tap(480, 80).until(() -> GameMain.screen() instanceof Main_Screen, 10).seconds(1);
		return game.tap(835, 295).until(() -> GameMain.screen() instanceof Zhaohuan_Screen, 5).seconds(0.5f);
	}

	/** Taps x, y and plays the summon until its result and again button show; gives the monster saved last. */
	private Monster_T summon(GameDriver game, float x, float y) {
		lowestCamera = 270;
		game.tap(x, y).until(() -> {
			ZhaohuanTwo_Screen two = (ZhaohuanTwo_Screen) GameMain.screen();
			lowestCamera = Math.min(lowestCamera, two.mainStage.getCamera().position.y);
			return two.topShow.getBtnBack().isTouchable();
		}, 10);
		// The last entry of spriteArray is the monster this pull saved. Its id selects the row in
		// the monster table.
		JSONArray sprites = array("spriteArray");
		Monster_T mons = Table_Manager.getInstance().getData("monster", sprites.optJSONObject(sprites.length() - 1).optInt("id"));
		// The trailing comma keeps the match exact: "id":1, does not match an entry with "id":12,.
		assertTrue(array("monsterArray").toString().contains("\"id\":" + mons.getId() + ","));
		Mons_info_T info = Table_Manager.getInstance().getData("mons_info", mons.getMons_info());
		assertTrue(game.labels().toString(), game.labels().contains(info.getCn_name()));
		return mons;
	}

	/**
	 * Turns JSONException into an AssertionError so the tests need no throws clause.
	 */
	private static JSONArray array(String key) {
		try {
			return new JSONArray((String) SPUtil.getInstance().getData(key));
		} catch (org.json.JSONException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * SPUtil's getData result is returned as the int this method declares.
	 */
	private static int counter(String key) {
		return SPUtil.getInstance().getData(key);
	}

	@Test
	public void j24EntersTheSummonHallFromTheLobbyAndGoesBack() {
		GameDriver game = toHall(true, 5, 3);
		// The hall's last two labels are the coin and crystal counters, set to 5 and 3 in toHall.
		assertEquals(Arrays.asList("5", "3"), game.labels().subList(game.labels().size() - 2, game.labels().size()));
		assertTrue(game.images().contains("zhaohuanRes/mfzh.png"));
		game.tap(BACK_X, BACK_Y).until(() -> GameMain.screen() instanceof Main_Screen, 5);
	}

	@Test
	public void j25FreeDailySummonOfEachKindAddsTheMonsterOnceADay() {
		GameDriver game = toHall(true, 5, 5);
		UserDataInfo user = UserDataInfo.getInst();
		int coin = user.getCoin(), mjs = user.getMojingshi();
		// While the coin pull is free, its cost label is not shown.
		assertFalse(game.labels().contains("X1000"));
		summon(game, PANEL_X, COIN_Y);
		int monsters = array("monsterArray").length(), sprites = array("spriteArray").length();
		assertEquals(false, SPUtil.getInstance().getData("coinZhaoHuanFree"));
		// The free pull counted coinZHTime down from 5 to 4.
		assertEquals(4, counter("coinZHTime"));
		Actor sparks = MonsterJobsTest.all(((FatherScreen) GameMain.screen()).mainStage.getRoot(), "ZhaohuanLizi", new ArrayList<>()).get(0);
		// The texture is taken before leaving the result screen, so its handle can be checked
		// after the screen is gone.
		Texture spark = ((ParticleEffect) MonsterJobsTest.get(sparks, "effect1")).getEmitters().first().getSprites().first().getTexture();
		game.tap(BACK_X, BACK_Y).until(() -> GameMain.screen() instanceof Zhaohuan_Screen, 5).seconds(0.5f);
		// Leaving the result freed the particles' texture with the screen's other temporary assets.
		assertEquals(0, spark.getTextureObjectHandle());
		// The coin pull is spent for the day: its panel now shows the cost; the crystal one is still free.
		assertTrue(game.labels().toString(), game.labels().containsAll(Arrays.asList("4", "X1000")));
		// The crystal pull is still free, so its cost label is absent.
		assertFalse(game.labels().contains("X100"));
		summon(game, PANEL_X, MJS_Y);
		assertEquals(false, SPUtil.getInstance().getData("mjsZhaoHuanFree"));
		assertEquals(4, counter("diaZHTime"));
		// Neither free pull charged anything, and each added one monster and one sprite entry.
		assertEquals(coin, user.getCoin());
		assertEquals(mjs, user.getMojingshi());
		assertEquals(monsters + 1, array("monsterArray").length());
		assertEquals(sprites + 1, array("spriteArray").length());
		game.tap(BACK_X, BACK_Y).until(() -> GameMain.screen() instanceof Zhaohuan_Screen, 5).seconds(0.5f);
		assertTrue(game.labels().toString(), game.labels().containsAll(Arrays.asList("X1000", "X100")));
	}

	@Test
	public void j26CoinSummonChargesTheSettingAndGuaranteesFourStarsEveryFifthPull() {
		GameDriver game = toHall(false, 2, 5);
		// 2500 coin covers two pulls at 1000 each and leaves 500.
		UserDataInfo.getInst().setCoin(2500);
		Monster_T mons = summon(game, PANEL_X, COIN_Y);
		assertTrue(lowestCamera < 270); // the animation's shake event moved the camera
		assertTrue(Arrays.asList(1, 2, 3).contains(mons.getInit_star())); // arise row 1
		assertEquals(1500, UserDataInfo.getInst().getCoin());
		assertTrue(game.labels().contains("X1000")); // the again button's cost
		// The counter started at 2, so this paid pull leaves it at 1.
		assertEquals(1, counter("coinZHTime"));
		// The pull made at 1 is guaranteed a 4-star monster and resets the counter to 5.
		assertEquals(4, summon(game, AGAIN_X, AGAIN_Y).getInit_star());
		assertEquals(500, UserDataInfo.getInst().getCoin());
		assertEquals(5, counter("coinZHTime"));
	}

	@Test
	public void j27CrystalSummonGuaranteesFiveStarsThenIsRefusedWhenShort() {
		GameDriver game = toHall(false, 5, 1);
		// 150 crystals pay for one 100-crystal pull and leave 50, too few for the next.
		UserDataInfo.getInst().setMojingshi(150);
		assertEquals(5, summon(game, PANEL_X, MJS_Y).getInit_star());
		assertEquals(50, UserDataInfo.getInst().getMojingshi());
		assertTrue(game.labels().contains("X100"));
		// The guaranteed 5-star pull at diaZHTime 1 resets the counter to 5.
		assertEquals(5, counter("diaZHTime"));
		int monsters = array("monsterArray").length();
		// The again button is refused for lack of crystals. It opens a GiftD offer and charges
		// nothing and adds no monster, as the checks below confirm.
		game.tap(AGAIN_X, AGAIN_Y).seconds(0.5f);
		assertEquals("请补充魔晶石！！", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singletonList("GiftD"), game.dialogs());
		assertEquals(50, UserDataInfo.getInst().getMojingshi());
		assertEquals(monsters, array("monsterArray").length());
		game.tap(763, 383).seconds(0.5f); // the offer's X
		assertEquals(Collections.emptyList(), game.dialogs());
	}
}
