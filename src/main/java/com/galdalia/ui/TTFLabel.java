package com.galdalia.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.helper.TtfUtil;

/**
 * Label drawn with a FreeType font made by TtfUtil for its text; a new text with characters the
 * font was not made for gets a new font made for both texts.
 */
public class TTFLabel extends Label {
	private final TTFLabelStyle ttfStyle;
	/** Every text the current font was made for. */
	private String fontText;

	public TTFLabel(String text, TTFLabelStyle style) {
		super(text, style.forText(text));
		ttfStyle = style;
		fontText = text;
	}

	@Override
	public void setText(CharSequence newText) {
		if (ttfStyle != null && newText != null && !isInFont(newText)) {
			fontText += newText;
			setStyle(ttfStyle.forText(fontText));
		}
		super.setText(newText);
	}

	private boolean isInFont(CharSequence text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) > ' ' && fontText.indexOf(text.charAt(i)) < 0) return false;
		}
		return true;
	}

	/** Size and colours of the text; bold draws a 1 px border in the text's colour. */
	public static class TTFLabelStyle extends LabelStyle {
		private final int size;
		private final float borderWidth;
		private final Color borderColor;

		public TTFLabelStyle(int size, Color color) {
			this(size, color, 0, Color.WHITE);
		}

		public TTFLabelStyle(int size, Color color, boolean bold) {
			this(size, color, bold ? 1 : 0, color);
		}

		public TTFLabelStyle(int size, Color color, float borderWidth, Color borderColor) {
			this.size = size;
			this.fontColor = color;
			this.borderWidth = borderWidth;
			this.borderColor = borderColor;
		}

		LabelStyle forText(String text) {
			return new LabelStyle(TtfUtil.getInstace().getFont(text, size, fontColor, borderWidth, borderColor), Color.WHITE);
		}
	}
}
