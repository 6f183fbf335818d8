package com.galdalia.helper;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

/**
 * The shipped files and stored values are not enciphered: isDecipher() is false, dataDeal hands
 * every value back unchanged and getTexture loads the plain file.
 */
public class DecipherRes
{
	private static final DecipherRes INSTANCE = new DecipherRes();

	private DecipherRes() {
	}

	public static DecipherRes getInstance() {
		return INSTANCE;
	}

	public boolean isDecipher() {
		return false;
	}

	public Texture getTexture(FileHandle file) {
		return new Texture(file);
	}

	public int dataDeal(int value) {
		return value;
	}

	public long dataDeal(long value) {
		return value;
	}

	/** decipher is true to read a stored value, false to store one. */
	public float dataDeal(float value, boolean decipher) {
		return value;
	}

	public String dataDeal(String value, boolean decipher) {
		return value;
	}
}
