package com.galdalia.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.Array;

/**
 * Makes FreeType fonts from font/font.ttf holding just the characters of the text asked for.
 * Every font made is kept until disposeFont(), which a screen calls when it is hidden.
 */
public class TtfUtil {
	private static final TtfUtil INSTANCE = new TtfUtil();
	private FreeTypeFontGenerator generator;
	private final Array<BitmapFont> fonts = new Array<BitmapFont>();

	private TtfUtil() {
	}

	public static TtfUtil getInstace() {
		return INSTANCE;
	}

	public BitmapFont getFont(String text, int size) {
		return getFont(text, size, Color.WHITE, 0, Color.WHITE);
	}

	/** White text with a 1 px border of borderColor. */
	public BitmapFont getFontBold(String text, int size, Color borderColor) {
		return getFont(text, size, Color.WHITE, 1, borderColor);
	}

	public BitmapFont getFont(String text, int size, Color color, float borderWidth, Color borderColor) {
		if (generator == null) generator = new FreeTypeFontGenerator(Gdx.files.internal("font/font.ttf"));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = size;
		parameter.color = color;
		parameter.borderWidth = borderWidth;
		parameter.borderColor = borderColor;
		StringBuilder characters = new StringBuilder(" ");
		for (char c : text.toCharArray()) {
			if (characters.indexOf(String.valueOf(c)) < 0) characters.append(c);
		}
		parameter.characters = characters.toString();
		parameter.minFilter = parameter.magFilter = Texture.TextureFilter.Linear;
		BitmapFont font = generator.generateFont(parameter);
		fonts.add(font);
		return font;
	}

	public void disposeFont() {
		for (BitmapFont font : fonts) {
			font.dispose();
		}
		fonts.clear();
	}
}
