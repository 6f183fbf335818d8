/*
 * A Button that tints itself light gray when pressed and fades back to white on release, whether
 * the release is inside or outside its bounds, with each change taking 0.05 seconds. The
 * constructors only adapt their arguments: most wrap a Texture in a TextureRegion or Image, and
 * the forms that take a background and a text texture center the text over the background before
 * delegating to Button.
 */
package com.galdalia.ui.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ColorChangeBtn extends Button {

	public ColorChangeBtn(Texture textureEx) {
		this(new TextureRegion(textureEx), null);
	}

	public ColorChangeBtn(TextureRegion textureEx) {
		this(textureEx, null);
	}

	public ColorChangeBtn(Texture textureEx, float[] vertices) {
		this(new TextureRegion(textureEx), vertices);
	}

	public ColorChangeBtn(TextureRegion textureEx, float[] vertices) {
		super(new Image(textureEx), vertices);
	}

	public ColorChangeBtn(Texture textureEx, String text, BitmapFont font, Color fontColor) {
		this(new TextureRegion(textureEx), text, font, fontColor);
	}

	public ColorChangeBtn(TextureRegion textureEx, String text, BitmapFont font, Color fontColor) {
		super(textureEx, text, font, fontColor);
	}

	public ColorChangeBtn(Texture textureEx, String text, BitmapFont font, Color fontColor, float scale) {
		super(textureEx, text, font, fontColor, scale);
	}

	public ColorChangeBtn(Texture textureEx, String text, BitmapFont font, Color fontColor, float scale, float x,
			float y) {
		this(new TextureRegion(textureEx), text, font, fontColor, scale, x, y);
	}

	public ColorChangeBtn(TextureRegion textureEx, String text, BitmapFont font, Color fontColor, float scale, float x,
			float y) {
		super(textureEx, text, font, fontColor, scale, x, y);
	}

	public ColorChangeBtn(Texture textureEx, Texture textT) {
		// Centering offsets: a 200x80 background with a 120x40 text texture gives x=(200-120)/2=40
		// and y=(80-40)/2=20. Texture.getWidth and getHeight return int, so the division is
		// integer and an odd difference is truncated.
		this(textureEx, textT, (textureEx.getWidth() - textT.getWidth()) / 2,
				(textureEx.getHeight() - textT.getHeight()) / 2);
	}

	public ColorChangeBtn(Texture textureEx, Texture textT, float x, float y) {
		super(textureEx, textT, x, y);
	}

	public ColorChangeBtn(Actor bgActor, Texture textT) {
		// Actor.getWidth and getHeight return float, so unlike the Texture-based form these
		// offsets keep half pixels, e.g. (101-40)/2=30.5.
		this(bgActor, textT, (bgActor.getWidth() - textT.getWidth()) / 2,
				(bgActor.getHeight() - textT.getHeight()) / 2);
	}

	public ColorChangeBtn(Actor bgActor, Texture textT, float x, float y) {
		super(bgActor, textT, x, y);
	}

	public ColorChangeBtn(Actor bgActor) {
		super(bgActor, null);
	}

	@Override
	protected Action downAction() {
		// Actions.color animates the actor's color to the target over the given seconds. Both
		// release hooks return to WHITE, the untinted color, so the button does not stay gray
		// after any release.
		return Actions.color(Color.LIGHT_GRAY, 0.05f);
	}

	@Override
	protected Action onBoundUpAction() {
		return Actions.color(Color.WHITE, 0.05f);
	}

	@Override
	protected Action outBoundUpAction() {
		return Actions.color(Color.WHITE, 0.05f);
	}

}
