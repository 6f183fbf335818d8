package com.galdalia.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.helper.TtfUtil;

/**
 * Label drawn with a FreeType font made by TtfUtil for its text; a new text with characters the
 * font lacks gets a new font.
 */
public class TTFLabel extends Label {
	private final TTFLabelStyle ttfStyle;

	public TTFLabel(String text, TTFLabelStyle style) {
		super(text, style.forText(text));
		ttfStyle = style;
	}

	@Override
	public void setText(CharSequence newText) {
		if (ttfStyle != null && newText != null && !hasGlyphs(newText)) {
			setStyle(ttfStyle.forText(getText() + newText.toString()));
		}
		super.setText(newText);
	}

	private boolean hasGlyphs(CharSequence text) {
		for (int i = 0; i < text.length(); i++) {
			if (!getStyle().font.getData().hasGlyph(text.charAt(i))) return false;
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
