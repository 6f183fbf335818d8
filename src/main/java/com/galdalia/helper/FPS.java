/*
 * Draws the current frame rate in red near the top-left corner of a stage, through one shared
 * instance that does nothing unless init(true) ran first; show opens and ends the stage's batch
 * itself, so it must be called outside any other begin/end on that batch.
 */
package com.galdalia.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * FPS显示小工具
 *
 */
public class FPS {

	private static final FPS INST = new FPS();

	private BitmapFont font;

	private boolean isDebug;

	private FPS() {
	}

	public static FPS getInst() {
		return INST;
	}

	public void init(boolean isDebug) {
		this.isDebug = isDebug;
		if (isDebug) {
			this.font = new BitmapFont();
		}
	}

	public void show(Stage topStage) {
		if (isDebug) {
			Batch batch = topStage.getBatch();
			if(batch == null)
				return;
			batch.setProjectionMatrix(topStage.getCamera().combined);
			batch.begin();
			font.setColor(Color.RED);
			// BitmapFont draws with y as the top of the text, so the stage height minus 5 keeps
			// the number just inside the top edge.
			font.draw(batch, String.valueOf(Gdx.graphics.getFramesPerSecond()), 5, topStage.getHeight() - 5);
			font.setColor(Color.WHITE);
			batch.end();
		}
	}

}
