package com.galdalia.magicgirl;

import android.content.Context;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * For Robolectric tests of the game's data code without a running game: Gdx.files reads every
 * path from the test class path (src/test/resources), Gdx.app only hands out the preferences
 * (Robolectric's SharedPreferences, empty for each test), Gdx.net sends nothing, and SPUtil is
 * emptied and given the saved keys the data code reads without a default.
 */
public class GdxTestSupport
{
	public static final Object[] SP_KEYS = {"teamArray", SPValueType.STRING, "", "monsterArray", SPValueType.STRING, "",
			"spriteArray", SPValueType.STRING, "", "equipArray", SPValueType.STRING, "", "comArray", SPValueType.STRING, "",
			"monsIndex", SPValueType.INT, 0, "equipIndex", SPValueType.INT, 0};

	public static void setUp() throws Exception {
		Gdx.files = stand_in(Files.class, (proxy, method, args) -> new FileHandle((String) args[0], Files.FileType.Classpath) {
		});
		final Preferences prefs = new AndroidPreferences(
				RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE));
		Gdx.app = stand_in(Application.class, (proxy, method, args) -> method.getName().equals("getPreferences") ? prefs : null);
		Gdx.net = stand_in(Net.class, (proxy, method, args) -> null);
		Field dataMap = SPUtil.class.getDeclaredField("dataMap");
		dataMap.setAccessible(true);
		((ObjectMap<?, ?>) dataMap.get(SPUtil.getInstance())).clear();
		SPUtil.getInstance().init(SP_KEYS);
	}

	private static <T> T stand_in(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
	}
}
