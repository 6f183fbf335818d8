package com.galdalia.magicgirl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.device.GameDriver;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.dialog.AllMonsD;
import com.galdalia.magicgirl.model.dialog.GiftD;
import com.galdalia.magicgirl.model.dialog.GoodsD;
import com.galdalia.magicgirl.model.dialog.MonsChangeD;
import com.galdalia.magicgirl.model.dialog.SellConfirmD;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.model.guide.Guide.TeachKind;
import com.galdalia.magicgirl.screen.Biandui_Screen;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.Start_Screen;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.manager.Monster_Manager;
import com.galdalia.magicgirl.utils.manager.Team_Manager;
import com.galdalia.ui.button.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.egame.terminal.paysdk.EgamePay;

/** J12-J14: the monster list, upgrading and selling monsters. Helpers are shared with ShopJobsTest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS)
public class MonsterJobsTest {
	static GameDriver game;

	/** The lobby of a save whose guides and login reward are done, with no monster and an empty team. */
	static GameDriver toLobby() {
		game = new GameDriver().start().until(() -> GameMain.screen() instanceof Start_Screen, 120);
		game.until(() -> GameMain.showHide && game.dialogs().isEmpty(), 30);
		GameMain.showHide = false;
		for (TeachKind kind : TeachKind.values()) {
			SPUtil.getInstance().commit(kind.name(), SPValueType.BOOL, false);
		}
		SPUtil.getInstance().commit("isShowLogin", false);
		// The managers are singletons that outlive a test's save.
		JSONArrayEx monsters = Monster_Manager.getInstance().getMonsterArray();
		while (monsters.length() > 0) {
			Monster_Manager.getInstance().remove(monsters.getJSONObject(0));
		}
		Team_Manager.getInstance().updateMain(1, -1, -1);
		Team_Manager.getInstance().updateSupp(1, -1, -1);
		game.seconds(4).tap(480, 80);
		return game.until(() -> GameMain.screen() instanceof Main_Screen, 10).seconds(1);
	}

	@After
	public void closeDialogs() {
		EgamePay.setPaidForTests(false);
		GameMain.showHide = false;
		for (int i = 0; i < 10 && !game.dialogs().isEmpty(); i++) {
			MyDialog.getInst().dismiss();
			game.seconds(0.5f);
		}
	}

	/** Adds a monster to the save and gives back its flag. */
	static int own(int id, int star, int lv) {
		int flag = SPUtil.getInstance().getData("monsIndex");
		Monster_Manager.getInstance().addOneMonster(id, star, lv);
		return flag;
	}

	static int lv(int id, int flag) {
		return Monster_Manager.getInstance().getMonsterWithId(id, flag).getInt("lv");
	}

	/** Taps the middle of actor (a field name is read from owner) and lets the dialogs settle. */
	static void tap(Object owner, String field) {
		tap((Actor) get(owner, field));
	}

	static void tap(Actor actor) {
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		game.tap(at.x, at.y).seconds(0.5f);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** The actors of a class (by simple name) under root, in drawing order. */
	static List<Actor> all(Actor root, String simpleName, List<Actor> out) {
		if (root.getClass().getSimpleName().equals(simpleName)) {
			out.add(root);
		}
		if (root instanceof Group) {
			for (Actor child : ((Group) root).getChildren()) {
				all(child, simpleName, out);
			}
		}
		return out;
	}

	/** The top open actor of type on the screen, or null. */
	static <T extends Actor> T find(Class<T> type) {
		List<Actor> found = all(((FatherScreen) GameMain.screen()).mainStage.getRoot(), type.getSimpleName(), new ArrayList<>());
		return found.isEmpty() ? null : type.cast(found.get(found.size() - 1));
	}

	static void closeGoods() {
		List<Actor> buttons = findButtons(find(GoodsD.class), new ArrayList<>());
		tap(buttons.get(buttons.size() - 1));
	}

	static List<Actor> findButtons(Actor root, List<Actor> out) {
		if (root instanceof Button) {
			out.add(root);
		}
		if (root instanceof Group) {
			for (Actor child : ((Group) root).getChildren()) {
				findButtons(child, out);
			}
		}
		return out;
	}

	static int coin() {
		return UserDataInfo.getInst().getCoin();
	}

	static int mjs() {
		return UserDataInfo.getInst().getMojingshi();
	}

	/** The list item of the monster with this flag. */
	static Actor item(Actor dialog, int flag) {
		return all(dialog, "JinglingItem", new ArrayList<>()).stream().filter(i -> (int) get(i, "index") == flag).findFirst().get();
	}

	private static void openMonsterList() {
		tap(((Main_Screen) GameMain.screen()).mainBtn, "strongBtn");
		assertTrue(game.dialogs().contains("AllMonsD"));
	}

	@Test
	public void monsterListShowsTheChosenMonstersBulletsLive() {
		toLobby();
		own(1, 5, 1);
		own(24, 4, 1);
		openMonsterList();
		AllMonsD list = find(AllMonsD.class);
		Group preview = get(list, "showDanmu");
		game.seconds(1);
		// With fewer than three monsters the first (the 5-star) is chosen; its preview fires.
		assertTrue(((Group) get(preview, "bulletGroup")).getChildren().size > 0);
		assertTrue(game.images().contains("elfRes/gameAnim/elf5.png"));

		tap(all(list, "JinglingItem", new ArrayList<>()).get(1));
		game.seconds(1);
		Group next = get(list, "showDanmu");
		assertNotSame(preview, next);
		assertFalse(preview.hasParent());
		assertTrue(((Group) get(next, "bulletGroup")).getChildren().size > 0);
		assertTrue(game.images().contains("elfRes/gameAnim/elf4.png"));
		assertFalse(game.images().contains("elfRes/gameAnim/elf5.png"));
	}

	@Test
	public void upgradeFromTheListPaysCoinAndCrystalsUpToTheTopLevel() {
		toLobby();
		int flag = own(7, 1, 9);
		UserDataInfo.getInst().addMJS(10 - mjs());
		int coin = coin();
		openMonsterList();
		AllMonsD list = find(AllMonsD.class);
		tap(list, "upGradeBtn");
		// Row 9 of monster_lv_star costs a 1-star 2700 coin and 10 crystals.
		assertEquals(coin - 2700, coin());
		assertEquals(0, mjs());
		assertEquals(10, lv(7, flag));
		// Level 10 is the top row: no upgrade button.
		assertFalse(((Actor) get(list, "upGradeBtn")).isVisible());
		assertTrue(game.labels().contains("MAX"));
	}

	@Test
	public void upgradeFromTheTeamCardAndTheReplaceDialog() {
		toLobby();
		int flag = own(3, 3, 1);
		// The team as the tutorial leaves it, with this monster as the main one.
		Team_Manager.getInstance().updateRole(1, 1, 1, 1);
		Team_Manager.getInstance().updateMain(1, 3, flag);
		int coin = coin();
		tap(((Main_Screen) GameMain.screen()).mainBtn, "groupBtn");
		game.until(() -> GameMain.screen() instanceof Biandui_Screen, 5).seconds(1);
		Biandui_Screen team = (Biandui_Screen) GameMain.screen();
		tap(team.mainMons, "upGradeBtn");
		assertEquals(coin - 900, coin());
		assertEquals(2, lv(3, flag));

		tap(team.mainMons, "changeBtn");
		MonsChangeD change = find(MonsChangeD.class);
		tap(change, "upGradeBtn");
		assertEquals(coin - 900 - 1800, coin());
		assertEquals(3, lv(3, flag));
		tap(change, "btnBack");
		// The card shows the new level after the dialog closes.
		assertTrue(game.labels().toString(), game.labels().containsAll(Arrays.asList("3", "4")));
	}

	@Test
	public void upgradeIsRefusedWithTheGiftOfferWhenCoinOrCrystalsAreShort() {
		toLobby();
		int cheap = own(3, 3, 1);
		int dear = own(7, 1, 9);
		UserDataInfo.getInst().addCoin(100 - coin());
		UserDataInfo.getInst().addMJS(-mjs());
		openMonsterList();
		AllMonsD list = find(AllMonsD.class);
		tap(list, "upGradeBtn");
		assertEquals("金币不足，请补充！！！", ShadowToast.getTextOfLatestToast());
		assertEquals(GiftD.GiftKind.cannianGift, get(find(GiftD.class), "kind"));
		assertEquals(100, coin());
		assertEquals(1, lv(3, cheap));
		tap(find(GiftD.class), "btnBack");

		UserDataInfo.getInst().addCoin(5000);
		tap(all(list, "JinglingItem", new ArrayList<>()).get(1));
		tap(list, "upGradeBtn");
		assertEquals("魔晶石不足，请补充！！！", ShadowToast.getTextOfLatestToast());
		assertEquals(GiftD.GiftKind.cannianGift, get(find(GiftD.class), "kind"));
		assertEquals(5100, coin());
		assertEquals(9, lv(7, dear));
	}

	@Test
	public void sellPaysEightyPercentOfTheLevelsButNotForATeamMember() {
		toLobby();
		int member = own(3, 3, 1);
		int spare = own(5, 2, 3);
		Team_Manager.getInstance().updateMain(1, 3, member);
		Monster_Manager.getInstance().sort();
		int coin = coin();
		int sprites = new JSONArrayEx((String) SPUtil.getInstance().getData("spriteArray")).length();
		openMonsterList();
		AllMonsD list = find(AllMonsD.class);
		// The team member comes first and is chosen.
		tap(list, "sellBtn");
		assertEquals("已在编队中，无法出售！", ShadowToast.getTextOfLatestToast());
		assertNull(find(SellConfirmD.class));

		tap(all(list, "JinglingItem", new ArrayList<>()).get(1));
		tap(list, "sellBtn");
		tap(find(SellConfirmD.class), "okBtn");
		// Rows 1 and 2 for a 2-star: 600 + 1200 coin, 80% of it.
		assertEquals(coin + 1440, coin());
		assertNull(Monster_Manager.getInstance().getMonsterWithId(5, spare));
		assertEquals(1, all(list, "JinglingItem", new ArrayList<>()).size());
		assertTrue(game.dialogs().contains("GoodsD"));
		assertEquals(sprites, new JSONArrayEx((String) SPUtil.getInstance().getData("spriteArray")).length());
	}

	@Test
	public void aGiftBoughtForShortCrystalsUpgradesAndChargesTheCoinsToo() {
		toLobby();
		int listed = own(7, 1, 9);
		UserDataInfo.getInst().addCoin(5000 - coin());
		EgamePay.setPaidForTests(true);
		// Row 9 costs a 1-star 2700 coin and 10 crystals; the hidden gift (gift15) brings 40000 and 400.
		openMonsterList();
		AllMonsD list = find(AllMonsD.class);
		buyTheHiddenGiftToUpgrade(list);
		assertEquals(10, lv(7, listed));
		assertEquals(5000 + 40000 - 2700, coin());
		assertEquals(400 - 10, mjs());
		tap(list, "btnBack");

		int main = own(8, 1, 9);
		Team_Manager.getInstance().updateRole(1, 1, 1, 1);
		Team_Manager.getInstance().updateMain(1, 8, main);
		tap(((Main_Screen) GameMain.screen()).mainBtn, "groupBtn");
		game.until(() -> GameMain.screen() instanceof Biandui_Screen, 5).seconds(1);
		Biandui_Screen team = (Biandui_Screen) GameMain.screen();
		buyTheHiddenGiftToUpgrade(team.mainMons);
		assertEquals(10, lv(8, main));
		assertEquals(5000 + 2 * (40000 - 2700), coin());

		// The replace dialog lists the slot's monster and one more at level 9.
		JSONArrayEx monsters = Monster_Manager.getInstance().getMonsterArray();
		for (int i = monsters.length() - 1; i >= 0; i--) {
			if (monsters.getJSONObject(i).getInt("id") != 8) {
				Monster_Manager.getInstance().remove(monsters.getJSONObject(i));
			}
		}
		int spare = own(7, 1, 9);
		tap(team.mainMons, "changeBtn");
		MonsChangeD change = find(MonsChangeD.class);
		Actor item = item(change, spare);
		// At its right end: the monster cards of the list reach over their neighbours' middles.
		Vector2 at = item.localToStageCoordinates(new Vector2(item.getWidth() - 10, item.getHeight() / 2));
		game.tap(at.x, at.y).seconds(0.5f);
		buyTheHiddenGiftToUpgrade(change);
		assertEquals(10, lv(7, spare));
		assertEquals(5000 + 3 * (40000 - 2700), coin());
	}

	/** Taps owner's upgrade button with no crystals and the hidden offers on, and buys the gift offered. */
	private static void buyTheHiddenGiftToUpgrade(Actor owner) {
		UserDataInfo.getInst().addMJS(-mjs());
		GameMain.showHide = true;
		tap(owner, "upGradeBtn");
		tap(find(HideGiftD.class), "duiBtn");
		closeGoods();
		GameMain.showHide = false;
	}

	@Test
	public void theReplaceDialogShowsATopLevelMonstersOwnSkillAndAttack() {
		toLobby();
		int main = own(1, 5, 1);
		int top = own(24, 4, 10);
		Team_Manager.getInstance().updateRole(1, 1, 1, 1);
		Team_Manager.getInstance().updateMain(1, 1, main);
		tap(((Main_Screen) GameMain.screen()).mainBtn, "groupBtn");
		game.until(() -> GameMain.screen() instanceof Biandui_Screen, 5).seconds(1);
		tap(((Biandui_Screen) GameMain.screen()).mainMons, "changeBtn");
		MonsChangeD change = find(MonsChangeD.class);
		tap(item(change, main));
		assertTrue(game.labels().contains("普攻伤害+10%"));
		tap(item(change, top));
		// Level 10 is the top row: a 4-star's attack there is 96, against the slot's 30.
		assertTrue(game.labels().toString(), game.labels().containsAll(Arrays.asList("HP回复8/ 10s", "96", "66")));
	}

	@Test
	public void sellingTheLastMonsterLeavesNothingToSellOrUpgrade() {
		toLobby();
		own(5, 2, 3);
		int coin = coin();
		openMonsterList();
		AllMonsD list = find(AllMonsD.class);
		tap(list, "sellBtn");
		tap(find(SellConfirmD.class), "okBtn");
		closeGoods();
		assertEquals(coin + 1440, coin());
		assertEquals(0, all(list, "JinglingItem", new ArrayList<>()).size());
		assertFalse(((Actor) get(list, "sellBtn")).isVisible());
		assertFalse(((Actor) get(list, "upGradeBtn")).isVisible());
		// A tap where the sell button was finds nothing to sell again.
		tap(list, "sellBtn");
		assertNull(find(SellConfirmD.class));
		assertEquals(coin + 1440, coin());
	}
}
