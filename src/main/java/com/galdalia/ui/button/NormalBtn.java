/*
 * A Button with no visible press feedback: all three hooks return a zero-duration color action to
 * WHITE, which leaves the texture untinted. The constructors accept a Texture, TextureRegion or
 * Actor background, optionally with a vertices array or a centered text texture, and delegate to
 * Button.
 */
package com.galdalia.ui.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class NormalBtn extends Button {

	public NormalBtn(Texture textureEx) {
		this(new TextureRegion(textureEx), null);
	}

	public NormalBtn(Texture textureEx, Texture textT, float x, float y) {
		super(textureEx, textT, x, y);
	}

	public NormalBtn(Texture textureEx, Texture textT) {
		// Texture sizes are ints, so the centering uses integer division; for example, a 100-wide
		// background and a 45-wide text texture give x=27.
		this(textureEx, textT, (textureEx.getWidth() - textT.getWidth()) / 2,
				(textureEx.getHeight() - textT.getHeight()) / 2);
	}

	public NormalBtn(TextureRegion textureEx) {
		this(textureEx, null);
	}

	public NormalBtn(Texture textureEx, float[] vertices) {
		this(new TextureRegion(textureEx), vertices);
	}

	public NormalBtn(TextureRegion textureEx, float[] vertices) {
		super(new Image(textureEx), vertices);
	}

	public NormalBtn(Actor bgActor, float[] vertices) {
		super(bgActor, vertices);
	}

	public NormalBtn(Actor bgActor) {
		this(bgActor, null);
	}

	@Override
	protected Action downAction() {
		// A zero duration applies WHITE on the action's first frame, so any tint left by an
		// earlier color action is cleared immediately rather than faded.
		return Actions.color(Color.WHITE, 0);
	}

	@Override
	protected Action onBoundUpAction() {
		return Actions.color(Color.WHITE, 0);
	}

	@Override
	protected Action outBoundUpAction() {
		return Actions.color(Color.WHITE, 0);
	}
}
