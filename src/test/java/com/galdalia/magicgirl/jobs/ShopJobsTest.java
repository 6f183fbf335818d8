/*
 * Drives the lobby's shop and gift dialogs by taps on a Robolectric-run game, using the static
 * driver and helpers of MonsterJobsTest, and checks what each purchase adds. Every test starts
 * with toLobby, which builds that shared driver. wealth snapshots coin, crystals, stamina and
 * monster count before an action, and assertGained compares the state afterwards with that
 * snapshot plus the expected change. Tests turn EgamePay's paid flag on before purchases that
 * should be credited. The @After method turns it off and closes any dialogs left open.
 */
package com.galdalia.magicgirl.jobs;

import static com.galdalia.magicgirl.jobs.MonsterJobsTest.closeGoods;
import static com.galdalia.magicgirl.jobs.MonsterJobsTest.coin;
import static com.galdalia.magicgirl.jobs.MonsterJobsTest.find;
import static com.galdalia.magicgirl.jobs.MonsterJobsTest.findButtons;
import static com.galdalia.magicgirl.jobs.MonsterJobsTest.game;
import static com.galdalia.magicgirl.jobs.MonsterJobsTest.get;
import static com.galdalia.magicgirl.jobs.MonsterJobsTest.mjs;
import static com.galdalia.magicgirl.jobs.MonsterJobsTest.tap;
import static com.galdalia.magicgirl.jobs.MonsterJobsTest.toLobby;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.device.GameDriver;
import com.galdalia.helper.SPUtil;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.json.JSONObjectEx;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.dialog.GiftD;
import com.galdalia.magicgirl.model.dialog.ShopD;
import com.galdalia.magicgirl.model.dialog.TabCard;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.Zhaohuan_Screen;
import com.galdalia.magicgirl.utils.Stamina_Sys;
import com.galdalia.magicgirl.utils.manager.Monster_Manager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.ArrayList;

/** J15-J23: the shop, crystal purchases and the gift packs, paid through PayUtil's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS)
public class ShopJobsTest {
	/**
	 * The toast the tests expect when a payment is attempted while EgamePay's paid flag is off,
	 * for the crystal item and the newbie gift.
	 */
	private static final String FAILED = "支付失败，请重新支付！！";

	/**
	 * Runs after every test so the next one starts unpaid, with hidden offers off and no dialog
	 * open.
	 */
	@After
	public void unpaid() {
		EgamePay.setPaidForTests(false);
		GameMain.showHide = false;
		// closeDialogs is an instance method, so a fresh MonsterJobsTest is made to call it. It
		// acts on the static game that toLobby set up.
		new MonsterJobsTest().closeDialogs();
	}

	/**
	 * The cast holds only while the lobby is the current screen. Callers use it only after toLobby
	 * or after the dialogs they opened have closed.
	 */
	private static Main_Screen lobby() {
		return (Main_Screen) GameMain.screen();
	}

	/**
	 * find gives the topmost ShopD, or null if none opened, for example when a hidden offer
	 * appears first.
	 */
	private static ShopD openShop() {
		tap(lobby().mainBtn, "shopBtn");
		return find(ShopD.class);
	}

	/** The buy button of the i-th item on the shop's current tab. */
	private static void buyItem(ShopD shop, int i) {
		// i indexes itemG's children on the current tab. The first Button found in drawing order
		// under that child is tapped as its buy button.
		tap(findButtons(((Group) get(shop, "itemG")).getChildren().get(i), new ArrayList<>()).get(0));
	}

	private static int stamina() {
		return Stamina_Sys.getInst().getCurr_stamina();
	}

	/** coin, crystals, stamina, monsters owned. */
	private static int[] wealth() {
		// The order of this array is the order assertGained indexes by: 0 coin, 1 crystals, 2
		// stamina, 3 monsters.
		return new int[] { coin(), mjs(), stamina(), Monster_Manager.getInstance().getMonsterArray().length() };
	}

	/**
	 * Deltas may be negative. For example, before {1000, 10, 50, 0} and a stamina buy (0, -10, 20,
	 * 0) expects {1000, 0, 70, 0}. Comparing whole arrays shows all four values when the assertion
	 * fails.
	 */
	private static void assertGained(int[] before, int coin, int mjs, int stamina, int monsters) {
		int[] now = wealth();
		assertArrayEquals(new int[] { before[0] + coin, before[1] + mjs, before[2] + stamina, before[3] + monsters }, now);
	}

	/** The monster a pack added last (addOneMonster sorts, so look it up by flag). */
	private static JSONObjectEx newest() {
		// Keeps the entry with the highest flag. Callers use it only right after a pack added a
		// monster, so the array is never empty.
		JSONArrayEx all = Monster_Manager.getInstance().getMonsterArray();
		JSONObjectEx last = all.getJSONObject(0);
		for (int i = 1; i < all.length(); i++) {
			last = all.getJSONObject(i).getInt("flag") > last.getInt("flag") ? all.getJSONObject(i) : last;
		}
		return last;
	}

	@Test
	public void shopOpensOnCrystalsAndSwitchesTabs() {
		toLobby();
		ShopD shop = openShop();
		assertEquals(TabCard.mjs, get(shop, "currCard"));
		assertTrue(game.labels().toString(), game.labels().contains("￥   2"));
		tap(shop, "coinBtn");
		assertEquals(TabCard.coin, get(shop, "currCard"));
		assertTrue(game.labels().contains("10000"));
		tap(shop, "staBtn");
		assertEquals(TabCard.stamina, get(shop, "currCard"));
		assertTrue(game.labels().contains("120"));
		tap(shop, "btnBack");
		assertTrue(game.dialogs().isEmpty());
		// The top bar's coin count opens the shop on the coin tab.
		tap(lobby().topShow, "coin");
		assertEquals(TabCard.coin, get(find(ShopD.class), "currCard"));
	}

	@Test
	public void buyStaminaWithCrystalsOrBeSentToTheCrystalTab() {
		toLobby();
		// Sets crystals to exactly 10, the price of one stamina item, so the second buy below is
		// short.
		UserDataInfo.getInst().addMJS(10 - mjs());
		ShopD shop = openShop();
		tap(shop, "staBtn");
		int[] before = wealth();
		buyItem(shop, 0);
		assertGained(before, 0, -10, 20, 0);
		closeGoods();

		// The refused buy switches the shop to the crystal tab and charges nothing. before is not
		// retaken, so the totals stay at the first purchase.
		buyItem(shop, 0);
		assertEquals("魔晶石不足，请购买！！", ShadowToast.getTextOfLatestToast());
		assertEquals(TabCard.mjs, get(shop, "currCard"));
		assertGained(before, 0, -10, 20, 0);
	}

	@Test
	public void buyCoinsWithCrystals() {
		toLobby();
		// Exactly 10 crystals again: one coin item costs 10 and gives 10000 coin.
		UserDataInfo.getInst().addMJS(10 - mjs());
		ShopD shop = openShop();
		tap(shop, "coinBtn");
		int[] before = wealth();
		buyItem(shop, 0);
		assertGained(before, 10000, -10, 0, 0);
		assertTrue(game.dialogs().contains("GoodsD"));
	}

	@Test
	public void buyCrystalsIsCreditedOnlyWhenPaid() {
		toLobby();
		ShopD shop = openShop();
		int[] before = wealth();
		// Item 1 on the crystal tab, which opens first. Unpaid, it credits nothing. Paid, it adds
		// 40 crystals.
		buyItem(shop, 1);
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		assertGained(before, 0, 0, 0, 0);

		EgamePay.setPaidForTests(true);
		buyItem(shop, 1);
		// The credit and the GoodsD reward dialog come one second later, so the test waits before
		// checking.
		game.seconds(1);
		assertGained(before, 0, 40, 0, 0);
		assertTrue(game.dialogs().contains("GoodsD"));
	}

	@Test
	public void eachShopTabSellsItsOwnPackOnce() {
		toLobby();
		EgamePay.setPaidForTests(true);
		ShopD shop = openShop();
		int[] before = wealth();
		// The gift button sells a different pack on each tab. The crystal tab's pack is 60000
		// coin, 600 crystals, 20 stamina and monster 2. before is retaken for each pack, so each
		// check covers only that pack.
		tap(shop, "giftBtn");
		assertGained(before, 60000, 600, 20, 1);
		assertEquals(2, newest().getInt("id"));
		// Closes the GoodsD reward dialog so the next tab button can be tapped.
		closeGoods();
		tap(shop, "coinBtn");
		before = wealth();
		tap(shop, "giftBtn");
		assertGained(before, 20000, 225, 5, 1);
		assertEquals(48, newest().getInt("id"));
		closeGoods();
		tap(shop, "staBtn");
		before = wealth();
		tap(shop, "giftBtn");
		game.seconds(1);
		assertGained(before, 40000, 400, 15, 1);
		assertEquals(5, newest().getInt("star"));
	}

	@Test
	public void newbieGiftFailsUnpaidThenCreditsOnceAndDisappears() {
		toLobby();
		int[] before = wealth();
		tap(lobby().mainBtn, "newGiftBtn");
		GiftD gift = find(GiftD.class);
		tap(gift, "buyBtn");
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		assertGained(before, 0, 0, 0, 0);
		// The bought flag stays false after the unpaid attempt, so the gift can still be bought.
		assertFalse((Boolean) SPUtil.getInstance().getData("giftNewIsBuy"));

		EgamePay.setPaidForTests(true);
		tap(gift, "buyBtn");
		game.seconds(1);
		assertGained(before, 2500, 25, 5, 1);
		assertEquals(3, newest().getInt("star"));
		assertTrue((Boolean) SPUtil.getInstance().getData("giftNewIsBuy"));
		closeGoods();
		// Once bought, the lobby's newGiftBtn field is null.
		assertNull(get(lobby().mainBtn, "newGiftBtn"));
		// Closing the reward dialog credits nothing more.
		assertGained(before, 2500, 25, 5, 1);
	}

	@Test
	public void cannianGiftCreditsItsContents() {
		toLobby();
		EgamePay.setPaidForTests(true);
		int[] before = wealth();
		tap(lobby().mainBtn, "cannianGift");
		tap(find(GiftD.class), "buyBtn");
		game.seconds(1);
		assertGained(before, 25000, 300, 10, 1);
		assertEquals(24, newest().getInt("id"));
		assertEquals(4, newest().getInt("star"));
	}

	@Test
	public void baozouGiftOnTheSummonScreenCreditsItsContents() {
		toLobby();
		EgamePay.setPaidForTests(true);
		tap(lobby().mainBtn, "lotteryBtn");
		game.until(() -> GameMain.screen() instanceof Zhaohuan_Screen, 5).seconds(1);
		int[] before = wealth();
		// The cast selects the tap(Actor) overload for the summon screen's baozouBtn field.
		tap((Actor) ((Zhaohuan_Screen) GameMain.screen()).baozouBtn);
		tap(find(GiftD.class), "buyBtn");
		game.seconds(1);
		assertGained(before, 100000, 1000, 30, 1);
		assertEquals(1, newest().getInt("id"));
		assertEquals(5, newest().getInt("star"));
	}

	@Test
	public void hiddenOfferBeforeTheShopDeclinedOrBought() {
		toLobby();
		// With showHide on, the shop button first shows a HideGiftD. Declining it with btnBack
		// still opens the shop.
		GameMain.showHide = true;
		int[] before = wealth();
		tap(lobby().mainBtn, "shopBtn");
		tap(find(HideGiftD.class), "btnBack");
		game.seconds(0.5f);
		// Declined: the shop opens and nothing is credited.
		assertTrue(game.dialogs().toString(), game.dialogs().contains("ShopD"));
		assertGained(before, 0, 0, 0, 0);
		tap(find(ShopD.class), "btnBack");

		EgamePay.setPaidForTests(true);
		tap(lobby().mainBtn, "shopBtn");
		// duiBtn buys the hidden offer. before was not retaken after the declined round, which
		// added nothing, so the expected gain is that of the pack alone.
		tap(find(HideGiftD.class), "duiBtn");
		game.seconds(1);
		assertGained(before, 25000, 300, 10, 1);
		closeGoods();
		// After the reward dialog closes, the shop the offer came before is open.
		assertTrue(game.dialogs().toString(), game.dialogs().contains("ShopD"));
	}
}
