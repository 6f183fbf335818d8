package com.galdalia.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Group whose children show only inside its clip areas (rectangles in its own coordinates), or
 * inside its bounds when it has none. With several areas the children are drawn once in each.
 */
public class ClipGroup extends Group {
	private final Rectangle[] clipAreas;

	public ClipGroup() {
		this(null);
	}

	public ClipGroup(Rectangle[] clipAreas) {
		this.clipAreas = clipAreas;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (clipAreas == null) {
			drawClipped(batch, parentAlpha, 0, 0, getWidth(), getHeight());
			return;
		}
		for (Rectangle area : clipAreas) {
			drawClipped(batch, parentAlpha, area.x, area.y, area.width, area.height);
		}
	}

	private void drawClipped(Batch batch, float parentAlpha, float x, float y, float width, float height) {
		batch.flush();
		if (clipBegin(getX() + x, getY() + y, width, height)) {
			super.draw(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}
	}
}
