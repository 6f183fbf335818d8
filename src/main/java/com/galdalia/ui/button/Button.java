package com.galdalia.ui.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * A group that acts as one button over a background actor (an image, a skeleton or any group),
 * with an optional text on it. It is hit inside its bounds, or inside the polygon of the given
 * vertices (local x,y pairs) when there is one. A press plays downAction() on the background,
 * a release plays onBoundUpAction() inside and outBoundUpAction() outside; only a release
 * inside reaches the listeners' touchUp.
 */
public abstract class Button extends Group {

	public interface InputListenerEx {
		boolean touchDown(Actor actor);

		void touchUp(Actor actor);
	}

	private final Array<InputListenerEx> listeners = new Array<InputListenerEx>();
	private final Actor bg;
	private final Polygon polygon;

	public Button(Actor bgActor, float[] vertices) {
		bg = bgActor;
		polygon = vertices == null ? null : new Polygon(vertices);
		setSize(bg.getWidth(), bg.getHeight());
		addActor(bg);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				boolean taken = false;
				for (InputListenerEx listener : listeners) {
					taken |= listener.touchDown(Button.this);
				}
				if (taken) bg.addAction(downAction());
				return taken;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (hit(x, y, false) == null) {
					bg.addAction(outBoundUpAction());
					return;
				}
				bg.addAction(onBoundUpAction());
				for (InputListenerEx listener : listeners) {
					listener.touchUp(Button.this);
				}
			}
		});
	}

	public Button(Texture bgTexture, Texture textT, float x, float y) {
		this(new Image(bgTexture), textT, x, y);
	}

	/** The text image sits at (x, y) on the background. */
	public Button(Actor bgActor, Texture textT, float x, float y) {
		this(bgActor, null);
		Image text = new Image(textT);
		text.setPosition(x, y);
		text.setTouchable(Touchable.disabled);
		addActor(text);
	}

	public Button(TextureRegion bgRegion, String text, BitmapFont font, Color fontColor) {
		this(new Image(bgRegion), null);
		addText(text, font, fontColor, 1, getWidth() / 2, getHeight() / 2, Align.center);
	}

	public Button(Texture bgTexture, String text, BitmapFont font, Color fontColor, float scale) {
		this(new Image(bgTexture), null);
		addText(text, font, fontColor, scale, getWidth() / 2, getHeight() / 2, Align.center);
	}

	/** The text's bottom left corner sits at (x, y). */
	public Button(TextureRegion bgRegion, String text, BitmapFont font, Color fontColor, float scale, float x, float y) {
		this(new Image(bgRegion), null);
		addText(text, font, fontColor, scale, x, y, Align.bottomLeft);
	}

	private void addText(String text, BitmapFont font, Color fontColor, float scale, float x, float y, int align) {
		Label label = new Label(text, new Label.LabelStyle(font, fontColor));
		label.setFontScale(scale);
		label.setSize(label.getPrefWidth(), label.getPrefHeight());
		label.setPosition(x, y, align);
		label.setTouchable(Touchable.disabled);
		addActor(label);
	}

	public void addListener(InputListenerEx listener) {
		listeners.add(listener);
	}

	/** Shows another texture as the background (the background must be an image). */
	public void setBg(Texture texture) {
		((Image) bg).setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
	}

	/** The background always covers the button. */
	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		if (bg != null) bg.setSize(getWidth(), getHeight());
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (touchable && getTouchable() == Touchable.disabled || !isVisible()) return null;
		if (polygon != null) return polygon.contains(x, y) ? this : null;
		return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
	}

	protected abstract Action downAction();

	protected abstract Action onBoundUpAction();

	protected abstract Action outBoundUpAction();
}
