package com.galdalia.magicgirl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.device.GameDriver;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.dialog.GoodsD;
import com.galdalia.magicgirl.model.dialog.HandbookD;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.model.task.Comp_Cond.CompType;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.model.task.task_dialog.Task_D;
import com.galdalia.magicgirl.model.task.task_dialog.Task_Item;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.OnlineTime_Util;
import com.galdalia.magicgirl.utils.Stamina_Sys;
import com.galdalia.magicgirl.utils.manager.Monster_Manager;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.NormalBtn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import cn.egame.terminal.paysdk.EgamePay;

/**
 * The lobby's jobs, tapped through on the device stand-in. The tests of this class share one JVM
 * and so the game's singletons: each sets the save keys it rests on and checks changes, not totals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS)
public class LobbyJobsTest {
	private static final float LOGIN_BTN_X = 793, LOGIN_BTN_Y = 33;
	private static GameDriver game;

	/** Starts the game with the guides done and the given save keys, and taps Start into the lobby. */
	static GameDriver lobby(boolean showHide, Object... save) {
		GameMain.showHide = false;
		game = new GameDriver().start();
		SPUtil sp = SPUtil.getInstance();
		for (Guide.TeachKind kind : Guide.TeachKind.values()) {
			sp.commit(kind.name(), SPValueType.BOOL, false);
		}
		for (int i = 0; i < save.length; i += 2) {
			sp.commit((String) save[i], save[i + 1] instanceof Integer ? SPValueType.INT : SPValueType.BOOL, save[i + 1]);
		}
		// The bag server's answer turns the hidden offers on; the test then sets them as it needs.
		game.until(() -> GameMain.showHide && game.dialogs().isEmpty(), 120).seconds(3);
		GameMain.showHide = showHide;
		return game.tap(480, 80).until(() -> GameMain.screen() instanceof Main_Screen, 20).seconds(1);
	}

	/** MyDialog outlives the test's Activity: the next test starts with its stack empty. */
	@After
	public void closeDialogs() {
		for (int i = 0; i < 10 && game.dialogs().stream().anyMatch(d -> !d.startsWith("android")); i++) {
			MyDialog.getInst().dismiss();
			game.seconds(0.5f);
		}
	}

	static UserDataInfo user() {
		return UserDataInfo.getInst();
	}

	static <T> T sp(String key) {
		return SPUtil.getInstance().getData(key);
	}

	/** The actors on the stage of the given type that pass where, in drawing order. */
	static <T extends Actor> List<T> actors(Class<T> type, Predicate<T> where) {
		List<T> found = new ArrayList<>();
		collect(((FatherScreen) GameMain.screen()).mainStage.getRoot(), type, where, found);
		return found;
	}

	private static <T extends Actor> void collect(Actor actor, Class<T> type, Predicate<T> where, List<T> found) {
		if (type.isInstance(actor) && where.test(type.cast(actor))) {
			found.add(type.cast(actor));
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				collect(child, type, where, found);
			}
		}
	}

	/** Taps actor at (x, y) of its own coordinates. */
	static GameDriver tap(GameDriver game, Actor actor, float x, float y) {
		Vector2 at = actor.localToStageCoordinates(new Vector2(x, y));
		return game.tap(at.x, at.y);
	}

	static GameDriver closeGoods(GameDriver game) {
		Button ok = actors(Button.class, b -> b.getParent() instanceof GoodsD).get(0);
		return tap(game, ok, ok.getWidth() / 2, ok.getHeight() / 2).seconds(1);
	}

	private static int monsters(int star) {
		JSONArrayEx all = Monster_Manager.getInstance().getMonsterArray();
		int n = 0;
		for (int i = 0; i < all.length(); i++) {
			n += all.getJSONObject(i).getInt("star") == star ? 1 : 0;
		}
		return n;
	}

	@Test
	public void theLobbyGirlTalksByHerselfAndWhenTapped() {
		GameDriver game = lobby(false, "isShowLogin", false);
		// Today's reward is taken, so her first line by herself says so.
		game.until(() -> game.labels().contains("今天的登录奖励已经领取了哦。"), 5);
		Set<String> said = new HashSet<>();
		for (int i = 0; i < 5; i++) {
			said.addAll(game.tap(120, 160).labels());
		}
		assertTrue(said.toString(), said.containsAll(Arrays.asList("欢迎回来，今天也一起加油吧！", "呀！不要乱戳啦～", "去召唤更多的精灵吧！")));
	}

	@Test
	public void todaysLoginRewardIsClaimedOnceAndDaysFourAndSevenBringAMonster() {
		GameDriver game = lobby(false, "isShowLogin", true, "currDay", 4);
		assertEquals(Arrays.asList("LoginD"), game.dialogs());
		List<Group> days = actors(Group.class, g -> g.getClass().getSimpleName().equals("LoginItem"));
		int coin = user().getCoin(), mjs = user().getMojingshi(), twoStars = monsters(2);
		// Day 3 is past and day 5 to come: neither takes a tap.
		tap(game, days.get(2), 45, 64);
		tap(game, days.get(4), 45, 64);
		assertEquals(coin, user().getCoin());
		tap(game, days.get(3), 45, 64).seconds(1);
		assertEquals(Arrays.asList("LoginD", "GoodsD"), game.dialogs());
		assertEquals(coin + 1500, user().getCoin());
		assertEquals(mjs + 5, user().getMojingshi());
		assertEquals(twoStars + 1, monsters(2));
		assertEquals(5, (int) sp("currDay"));
		assertEquals(false, sp("isShowLogin"));
		assertTrue(game.labels().contains(String.valueOf(coin + 1500)));
		closeGoods(game);
		tap(game, days.get(3), 45, 64).seconds(1);
		assertEquals(coin + 1500, user().getCoin());

		// Day 7, on a later day, brings a 3-star monster and starts the round again at day 1.
		game.tap(848, 421).seconds(1);
		SPUtil.getInstance().commit("isShowLogin", true);
		SPUtil.getInstance().commit("currDay", 7);
		game.tap(LOGIN_BTN_X, LOGIN_BTN_Y).seconds(1);
		int threeStars = monsters(3);
		days = actors(Group.class, g -> g.getClass().getSimpleName().equals("LoginItem"));
		tap(game, days.get(6), 45, 64).seconds(1);
		assertEquals(coin + 4500, user().getCoin());
		assertEquals(threeStars + 1, monsters(3));
		assertEquals(1, (int) sp("currDay"));
	}

	@Test
	public void theHiddenBuyAllLoginPackIsRefusedUnpaidAndCreditedOncePaid() {
		GameDriver game = lobby(true, "isShowLogin", false, "allLoginRecieve", false);
		// The hidden gift comes first; its close button is on the side opposite its OK.
		game.tap(LOGIN_BTN_X, LOGIN_BTN_Y).seconds(1);
		assertEquals(Arrays.asList("HideGiftD"), game.dialogs());
		game.tap(HideGiftD.isLeft ? 763 : 361, 383).seconds(1);
		assertEquals(Arrays.asList("LoginD"), game.dialogs());
		int coin = user().getCoin(), mjs = user().getMojingshi(), stamina = Stamina_Sys.getInst().getCurr_stamina();
		int count = Monster_Manager.getInstance().getMonsterArray().length();
		float okX = HideGiftD.isLeft ? 229 : 848;
		assertTrue(game.images().contains("common/allBtn.png"));
		ShadowToast.reset();
		game.tap(okX, 421).seconds(1);
		assertEquals("支付失败，请重新支付！！", ShadowToast.getTextOfLatestToast());
		assertEquals(coin, user().getCoin());
		assertEquals(false, sp("allLoginRecieve"));

		EgamePay.setPaidForTests(true);
		try {
			game.tap(okX, 421).seconds(1);
			assertEquals(Arrays.asList("GoodsD"), game.dialogs());
			assertEquals(coin + 37500, user().getCoin());
			assertEquals(mjs + 350, user().getMojingshi());
			assertEquals(stamina + 10, Stamina_Sys.getInst().getCurr_stamina());
			assertEquals(count + 3, Monster_Manager.getInstance().getMonsterArray().length());
			assertEquals(true, sp("allLoginRecieve"));
			// Once bought, the login dialog offers the pack no more.
			closeGoods(game).tap(LOGIN_BTN_X, LOGIN_BTN_Y).seconds(1).tap(HideGiftD.isLeft ? 763 : 361, 383).seconds(1);
			assertEquals(Arrays.asList("LoginD"), game.dialogs());
			assertFalse(game.images().contains("common/allBtn.png"));
		} finally {
			EgamePay.setPaidForTests(false);
		}
	}

	@Test
	public void onlineRewardsOpenAsTheOnlineTimeCountsAndAreClaimedOnce() {
		GameDriver game = lobby(false, "isShowLogin", false);
		game.tap(915, 420).seconds(1);
		assertEquals(Arrays.asList("OnlineReward_D"), game.dialogs());
		int coin = user().getCoin();
		// The fifth reward wants an hour online.
		game.tap(289 + 4 * 105, 117);
		assertEquals(Arrays.asList("OnlineReward_D"), game.dialogs());
		// The online time counts each second of play and is saved; the first reward wants a minute.
		game.until(() -> OnlineTime_Util.getInst().getStayTime("newOLTime") >= 60000, 70).frames(2);
		assertTrue(Gdx.app.getPreferences("data").getLong("newOLTime", 0) >= 60000);
		game.tap(289, 117).seconds(1);
		assertEquals(Arrays.asList("OnlineReward_D", "GoodsD"), game.dialogs());
		assertEquals(coin + 1000, user().getCoin());
		assertEquals(true, SPUtil.getInstance().getData("o_r_re_1", SPValueType.BOOL, false));
		closeGoods(game).tap(289, 117).seconds(1);
		assertEquals(coin + 1000, user().getCoin());
		// The lobby button now counts down to the second reward, at five minutes.
		game.tap(828, 414).seconds(1);
		String left = game.labels().stream().filter(l -> l.matches("00:0\\d:\\d\\d")).findFirst().orElse("none");
		assertTrue(left, left.compareTo("00:04:00") <= 0 && left.compareTo("00:00:00") > 0);
		// Ten minutes online, as a save holds them at the game's start: the third reward is a 2-star monster.
		SPUtil.getInstance().commit("newOLTime", 600000L);
		OnlineTime_Util.getInst().init("newOLTime");
		int twoStars = monsters(2);
		game.tap(915, 420).seconds(1).tap(289 + 2 * 105, 117).seconds(1);
		assertEquals(Arrays.asList("OnlineReward_D", "GoodsD"), game.dialogs());
		assertTrue(game.labels().toString(), game.labels().contains("x 1"));
		assertEquals(twoStars + 1, monsters(2));
	}

	@Test
	public void aCompletedTaskIsClaimedOnceAndAnOpenOneOrNoneLeftOffersNoClaim() {
		GameDriver game = lobby(false, "isShowLogin", false);
		// A summon and a monster upgrade count for the daily tasks "每日召唤" and "精灵培养".
		Task.getInstance().completeCheck(new Task.CheckObj(CompType.summon, 0));
		Task.getInstance().completeCheck(new Task.CheckObj(CompType.monsterUpgrade, 0));
		game.tap(858, 33).seconds(1);
		assertEquals(Arrays.asList("Task_D"), game.dialogs());
		assertTrue(game.labels().contains("进行1次召唤"));
		assertTrue(game.images().contains("text_img/numDone.png"));
		int mjs = user().getMojingshi();
		// A completed task is listed first and chosen; its claim button shows.
		game.tap(751, 102).seconds(1);
		assertEquals(Arrays.asList("Task_D", "GoodsD"), game.dialogs());
		assertEquals(mjs + 10, user().getMojingshi());
		assertEquals(true, sp("TASK2"));
		closeGoods(game);
		// The other completed task is chosen next; its award is credited as GoodsD shows it.
		game.tap(751, 102).seconds(1);
		assertEquals(Arrays.asList("Task_D", "GoodsD"), game.dialogs());
		assertTrue(game.labels().contains("x 10"));
		assertEquals(mjs + 20, user().getMojingshi());
		closeGoods(game);
		Task_Item open = actors(Task_Item.class, t -> t.getTaskInfo().getId() == 1).get(0);
		tap(game, open, 40, 45).seconds(0.5f);
		assertTrue(game.labels().contains("0/3"));
		game.tap(751, 102).seconds(1);
		assertEquals(Arrays.asList("Task_D"), game.dialogs());
		assertEquals(mjs + 20, user().getMojingshi());

		// The other three done too and claimed one by one: after the last, nothing is left to choose or claim.
		Task.getInstance().completeCheck(new Task.CheckObj(CompType.passNormalInstance, 0, 3),
				new Task.CheckObj(CompType.op_monster, 0, 50), new Task.CheckObj(CompType.buy, 3));
		game.tap(850 + 28, 399 + 28).seconds(1).tap(858, 33).seconds(1);
		Actor claim = MonsterJobsTest.get(actors(Task_D.class, t -> true).get(0), "recieveBtn");
		for (int i = 0; i < 3 && claim.isVisible(); i++) {
			game.tap(751, 102).seconds(1);
			closeGoods(game);
		}
		assertTrue(game.labels().contains("全部清除"));
		assertFalse(claim.isVisible());
		int coin = user().getCoin();
		game.tap(751, 102).seconds(1);
		assertEquals(Arrays.asList("Task_D"), game.dialogs());
		assertEquals(coin, user().getCoin());
		assertEquals(mjs + 20, user().getMojingshi());
		game.tap(936, 225).seconds(0.5f);
		assertTrue(game.labels().contains("初次解锁"));
	}

	@Test
	public void soundAndMusicTurnOffAndOnAndTheSettingIsKept() {
		GameDriver game = lobby(false, "isShowLogin", false, "isMusicOn", true, "isSoundOn", true);
		game.tap(921, 32).seconds(1);
		assertEquals(Arrays.asList("SetD"), game.dialogs());
		game.tap(480, 317).tap(480, 267);
		Preferences saved = Gdx.app.getPreferences("data");
		assertFalse(saved.getBoolean("isMusicOn", true));
		assertFalse(saved.getBoolean("isSoundOn", true));
		// Reopened, the settings show both off: no tick is drawn.
		game.tap(725, 437).seconds(1).tap(921, 32).seconds(1);
		assertFalse(game.images().contains("common/dui.png"));
		game.tap(480, 317).frames(1);
		assertTrue(saved.getBoolean("isMusicOn", false));
		assertTrue(game.images().contains("common/dui.png"));
	}

	@Test
	public void aGiftCodeTypedInTheTextBoxRedeemsOnceAndWrongOrUsedCodesAreRefused() {
		GameDriver game = lobby(false, "isShowLogin", false);
		game.tap(921, 32).seconds(1).tap(482, 179).seconds(1);
		assertEquals(Arrays.asList("SetD", "UseCodeD"), game.dialogs());
		int coin = user().getCoin(), mjs = user().getMojingshi(), stamina = Stamina_Sys.getInst().getCurr_stamina();
		game.tap(511, 308).type("MAGIC888").tap(479, 228).seconds(1);
		assertEquals(Arrays.asList("SetD", "UseCodeD", "GoodsD"), game.dialogs());
		assertEquals(coin + 5000, user().getCoin());
		assertEquals(mjs + 50, user().getMojingshi());
		assertEquals(stamina + 20, Stamina_Sys.getInst().getCurr_stamina());
		assertTrue(Gdx.app.getPreferences("data").getBoolean("userCodeMAGIC888", false));
		closeGoods(game);
		for (String[] tried : new String[][] { { null, "兑换码已经被使用过！" }, { "WRONG1", "兑换码不正确！" }, { "", "兑换码不正确！" } }) {
			ShadowToast.reset();
			if (tried[0] != null) {
				game.tap(511, 308).type(tried[0]);
			}
			game.tap(479, 228).seconds(0.5f);
			assertEquals(tried[1], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(coin + 5000, user().getCoin());
		assertEquals(Arrays.asList("SetD", "UseCodeD"), game.dialogs());
	}

	@Test
	public void theHandbookScrollsToAnOwnedMonsterAndOpensItsPage() {
		GameDriver game = lobby(false, "isShowLogin", false);
		// The save owns monster 8, the tenth card, beyond the first view.
		Monster_Manager.getInstance().addToSpriteArray(8);
		game.tap(723, 29).seconds(1);
		assertEquals(Arrays.asList("HandbookD"), game.dialogs());
		game.tap(140, 190).seconds(0.5f);
		assertEquals(Arrays.asList("HandbookD"), game.dialogs());
		game.drag(700, 200, 200, 200).drag(700, 200, 200, 200).seconds(2); // a drag moves the list by its length
		NormalBtn card = actors(NormalBtn.class, b -> b.getParent().getClass().getSimpleName().equals("SpriteItem")
				&& b.localToStageCoordinates(new Vector2(60, 80)).x > 100 && b.localToStageCoordinates(new Vector2(60, 80)).x < 780).get(0);
		tap(game, card, 60, 80).seconds(1);
		assertEquals(Arrays.asList("HandbookD", "SpriteInfoD"), game.dialogs());
		assertTrue(game.labels().toString(), game.labels().stream().anyMatch(l -> l.matches("\\d星精灵.+。")));
		game.tap(480, 270).seconds(1);
		assertEquals(Arrays.asList("HandbookD"), game.dialogs());
	}

	@Test
	public void aNewDayResetsTheDailyTasksFreeSummonsAndLoginReward() {
		GameDriver game = lobby(false, "isShowLogin", false, "mjsZhaoHuanFree", false, "coinZhaoHuanFree", false, "TASK2", true);
		SPUtil sp = SPUtil.getInstance();
		sp.commit("summon_DAY_0", SPValueType.INT, 1);
		// The last login was yesterday; the phone's clock shows today past six.
		long day = 24 * 3600 * 1000L;
		sp.commit("lastLoginTime", SPValueType.LONG, System.currentTimeMillis() - day);
		sp.commit("lastInternetTime", SPValueType.LONG, System.currentTimeMillis() - day);
		sp.commit("lastLoginSysRuntimes", SPValueType.LONG, System.nanoTime() - day * 1000000L);
		Calendar noon = Calendar.getInstance();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		SystemClock.setCurrentTimeMillis(noon.getTimeInMillis());
		game.tap(858, 33).seconds(1);
		assertEquals(true, sp("isShowLogin"));
		assertEquals(true, SPUtil.getInstance().getData("mjsZhaoHuanFree", SPValueType.BOOL, false));
		assertEquals(true, SPUtil.getInstance().getData("coinZhaoHuanFree", SPValueType.BOOL, false));
		assertEquals(false, sp("TASK2"));
		assertEquals(0, (int) sp("summon_DAY_0"));
		// Today's login reward can be claimed again.
		game.tap(850 + 28, 399 + 28).seconds(1).tap(LOGIN_BTN_X, LOGIN_BTN_Y).seconds(1);
		int coin = user().getCoin();
		int today = sp("currDay");
		Group tile = actors(Group.class, g -> g.getClass().getSimpleName().equals("LoginItem")).get(today - 1);
		tap(game, tile, 45, 64).seconds(1);
		assertTrue(user().getCoin() > coin);
	}
}
