package com.galdalia.magicgirl.entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.dravora.EgameUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.screen.Loading_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.OnlineTime_Util;
import com.galdalia.magicgirl.utils.Stamina_Sys;

/**
 * The game: loads the save and the permanent assets, starts on the loading screen and drives
 * stamina, online time and saving every frame.
 */
public class GameMain extends Game {
	/** Turns on the hidden purchase prompts; set from the bag server's answer on the title screen. */
	public static boolean showHide;

	@Override
	public void create() {
		// Every key read with the one-argument getData, with the value a new save starts from. Flags
		// count from 1: a role's equipment is looked up with the role's id as its flag.
		SPUtil.getInstance().init(new Object[] {
				"isMusicOn", SPValueType.BOOL, true,
				"isSoundOn", SPValueType.BOOL, true,
				"notFirst", SPValueType.BOOL, false,
				"isShowLogin", SPValueType.BOOL, true,
				"allLoginRecieve", SPValueType.BOOL, false,
				"currInsId", SPValueType.INT, 1001,
				"monsIndex", SPValueType.INT, 1,
				"equipIndex", SPValueType.INT, 1,
				"monsterArray", SPValueType.STRING, "",
				"spriteArray", SPValueType.STRING, "",
				"equipArray", SPValueType.STRING, "",
				"teamArray", SPValueType.STRING, "",
				"comArray", SPValueType.STRING, "" });
		// Back reaches the screens' BackListener instead of closing the activity.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		MyAsset.getInstance().init();
		UserDataInfo.getInst().init();
		// Its constructor reads the stamina saved in userData and applies the offline recovery.
		Stamina_Sys.getInst();
		// Task.init fills lists that the process keeps, so an Activity started again in the same
		// process (after finishAll) must not add the tasks a second time.
		if (Task.getInstance().getCompArray() == null) {
			Task.getInstance().init();
		}
		OnlineTime_Util.getInst().init("newOLTime");
		EgameUtil.init((Activity) Gdx.app);
		setScreen(new Loading_Screen());
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		Stamina_Sys.getInst().act(delta);
		OnlineTime_Util.getInst().updateTime(delta);
		super.render();
		SPUtil.getInstance().commitAll();
	}

	@Override
	public void dispose() {
		super.dispose();
		MyAsset.getInstance().disposeAll();
	}

	public static Screen screen() {
		return ((Game) Gdx.app.getApplicationListener()).getScreen();
	}

	/** The manifest's versionName. */
	public static String getVersion() {
		Activity act = (Activity) Gdx.app;
		try {
			return act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Asks on the UI thread whether to leave; yes ends every activity of the game. */
	public static void showExitDialog() {
		final Activity act = (Activity) Gdx.app;
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(act).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ActivityCollector.finishAll();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}
}
