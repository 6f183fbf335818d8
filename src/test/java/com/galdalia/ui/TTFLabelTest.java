/*
 * Checks that a label builds its FreeType font only for the characters in its text. It keeps that
 * font when new text brings no new character, and otherwise builds a new one that holds both old
 * and new characters. The Gdx globals are swapped for proxies so the test runs without a device.
 */
package com.galdalia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * TTFLabel text drawn with FreeType fonts that TtfUtil makes from the shipped font/font.ttf.
 */
public class TTFLabelTest {

	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type) {
		// Gdx.files.internal resolves into the project's asset folder. Other calls answer 0,
		// false, 0f or null, because a proxy that returns null for a primitive result throws a
		// NullPointerException.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (proxy, method, args) -> {
			if (method.getName().equals("internal")) return new FileHandle("src/main/assets/" + args[0]);
			Class<?> r = method.getReturnType();
			if (r == int.class) return 0;
			return r == boolean.class ? (Object) false : r == float.class ? (Object) 0f : null;
		});
	}

	@Test
	public void makesAFontForTheTextAndANewOneForNewCharacters() {
		GdxNativesLoader.load();
		Gdx.gl = Gdx.gl20 = stub(GL20.class);
		Gdx.app = stub(Application.class);
		Gdx.graphics = stub(Graphics.class);
		Gdx.files = stub(Files.class);

		TTFLabel label = new TTFLabel("12", new TTFLabel.TTFLabelStyle(20, Color.RED, true));
		BitmapFont font = label.getStyle().font;
		assertTrue(font.getData().hasGlyph('1'));
		assertFalse(font.getData().hasGlyph('3'));
		assertTrue(label.getPrefWidth() > 0);

		label.setText("21");
		// "21" has only 1 and 2, which are already in the font, so the same font object stays.
		assertSame(font, label.getStyle().font);
		label.setText("13");
		// 3 is new, so the font is replaced, and the new font is expected to keep 2 as well.
		assertNotSame(font, label.getStyle().font);
		assertTrue(label.getStyle().font.getData().hasGlyph('3'));
		assertTrue(label.getStyle().font.getData().hasGlyph('2'));
		assertEquals("13", label.getText().toString());
	}
}
