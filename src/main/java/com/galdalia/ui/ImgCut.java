package com.galdalia.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A bar image shown up to value/total: from the left when horizontal, from the bottom
 * otherwise. Its width (or height) is the shown part. With a speed, setRegion moves the shown
 * value toward the new one by speed whole bars a second; without one it jumps.
 */
public class ImgCut extends Actor {
	private final TextureRegion region;
	private final TextureRegion shown = new TextureRegion();
	private final float total;
	private final boolean horizontal;
	private final int speed;
	private float value, target;
	private boolean removeAtZero;

	public ImgCut(Texture texture, float total, boolean horizontal) {
		this(new TextureRegion(texture), total, horizontal, 0);
	}

	public ImgCut(Texture texture, float total, boolean horizontal, int speed) {
		this(new TextureRegion(texture), total, horizontal, speed);
	}

	public ImgCut(TextureRegion region, float total, boolean horizontal) {
		this(region, total, horizontal, 0);
	}

	public ImgCut(TextureRegion region, float total, boolean horizontal, int speed) {
		this.region = region;
		this.total = total;
		this.horizontal = horizontal;
		this.speed = speed;
		initRegion(total);
	}

	/** Shows value at once. */
	public void initRegion(float value) {
		this.value = target = value;
		cut();
	}

	public void setRegion(float value) {
		if (speed == 0) initRegion(value);
		else target = value;
	}

	public void toZeroAndRemove() {
		removeAtZero = true;
		setRegion(0);
	}

	public boolean isStop() {
		return value == target;
	}

	public float getTotalNum() {
		return total;
	}

	/** Where value falls along the bar, from its left end. */
	public float caculatePos(float value) {
		return region.getRegionWidth() * value / total;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (value != target) {
			float step = total * speed * delta;
			value = Math.abs(target - value) <= step ? target : value + Math.signum(target - value) * step;
			cut();
		}
		if (removeAtZero && value <= 0) remove();
	}

	private void cut() {
		float part = Math.max(0, Math.min(1, value / total));
		int width = region.getRegionWidth(), height = region.getRegionHeight();
		if (horizontal) {
			shown.setRegion(region, 0, 0, Math.round(width * part), height);
		} else {
			shown.setRegion(region, 0, height - Math.round(height * part), width, Math.round(height * part));
		}
		setSize(shown.getRegionWidth(), shown.getRegionHeight());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(shown, getX(), getY(), getWidth(), getHeight());
	}
}
