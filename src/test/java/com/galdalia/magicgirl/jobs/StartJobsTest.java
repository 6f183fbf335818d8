package com.galdalia.magicgirl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.galdalia.device.GameDriver;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.screen.Loading_Screen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.Start_Screen;
import com.galdalia.magicgirl.utils.MyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J01 start from the title screen, J02 exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS)
public class StartJobsTest {
	static final List<String> ASK = Collections.singletonList("android: 退出游戏 确定要退出游戏吗？");
	/** The guide keys a run through the tutorial leaves false. */
	static final String[] TUTORIAL_DONE = { "teach_quming", "game", "teach_zhaohuan", "teach_biandui", "teach_zhandou" };

	/** Starts the game with the given guide keys stored as done, and plays to the title's touchable Start button. */
	static GameDriver toTitle(GameDriver game, String... done) {
		for (String key : done) {
			SPUtil.getInstance().commit(key, SPValueType.BOOL, false);
		}
		game.until(() -> GameMain.screen() instanceof Start_Screen, 120).until(() -> game.dialogs().isEmpty(), 30);
		return game.until(() -> ((Start_Screen) GameMain.screen()).startBtn != null && ((Start_Screen) GameMain.screen()).startBtn.isTouchable(), 10)
				.seconds(0.5f);
	}

	/** A later run: the tutorial is done and the first lobby visit's login dialog is turned off. */
	static GameDriver toLobby(GameDriver game) {
		toTitle(game, TUTORIAL_DONE);
		SPUtil.getInstance().commit("isShowLogin", false);
		return game.tap(480, 80).until(() -> GameMain.screen() instanceof Main_Screen, 10).seconds(1);
	}

	/** The game's singletons outlive a test's Activity in this JVM: each test starts as a new process would. */
	@Before
	public void newProcess() throws ReflectiveOperationException {
		Field childs = MyDialog.class.getDeclaredField("childs");
		childs.setAccessible(true);
		((List<?>) childs.get(MyDialog.getInst())).clear();
		Guide.getInstance().stopGuide(Guide.TeachKind.values());
		GameMain.showHide = false;
	}

	@Test
	public void aLaterRunStartsInTheLobby() {
		GameDriver game = toTitle(new GameDriver().start(), TUTORIAL_DONE);
		Start_Screen title = (Start_Screen) GameMain.screen();
		assertFalse(Guide.getInstance().isGuide());
		game.tap(480, 80);
		assertFalse(title.startBtn.isTouchable()); // one tap only
		game.until(() -> GameMain.screen() instanceof Main_Screen, 10).seconds(1);
		assertFalse(Guide.getInstance().isGuide());
		assertEquals(Collections.singletonList("LoginD"), game.dialogs()); // the first lobby visit
	}

	@Test
	public void backOnLoadingAndLobbyAsksAndYesEndsTheGame() {
		GameDriver game = new GameDriver().start();
		assertTrue(game.screen() instanceof Loading_Screen);
		game.back();
		assertEquals(ASK, game.dialogs());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing() || game.app.isFinishing());

		toLobby(game);
		GameMain.showHide = false; // the title's net query turned the hidden offers on
		game.back();
		assertEquals(ASK, game.dialogs());
		game.type(null);
		assertTrue(game.app.isFinishing());
	}

	@Test
	public void hiddenExitDialogEndsTheGameUnpaidOnOk() {
		GameDriver game = toLobby(new GameDriver().start());
		assertTrue(GameMain.showHide);
		int coin = UserDataInfo.getInst().getCoin(), mjs = UserDataInfo.getInst().getMojingshi();
		game.back().seconds(1);
		assertEquals(Collections.singletonList("ExitD"), game.dialogs());
		game.tap(440, 142).seconds(0.5f);
		assertTrue(game.app.isFinishing());
		assertEquals(Arrays.asList(coin, mjs), Arrays.asList(UserDataInfo.getInst().getCoin(), UserDataInfo.getInst().getMojingshi()));
	}

	@Test
	public void hiddenExitDialogEndsTheGameOnCancel() {
		GameDriver game = toLobby(new GameDriver().start());
		game.back().seconds(1).tap(597, 142).seconds(0.5f);
		assertTrue(game.app.isFinishing());
	}
}
