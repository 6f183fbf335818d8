/*
 * Starts loading lobby resources and adds an actor that polls the loaders each frame. updateRes
 * runs only after updatePermRes reports done. When both are done it switches once to Start_Screen.
 */
package com.galdalia.magicgirl.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.magicgirl.utils.MyAsset;

public class Loading_Screen extends FatherScreen {
	private Image logoImg;

	public Loading_Screen() {
		super(BackType.EXITGAME);
	}

	@Override
	public void show() {
		super.show();
		MyAsset.getInstance().loadLobbyRes();
		mainStage.addActor(new LoadActor());
	}

	class LoadActor extends Actor {
		private boolean loadComplete;

		@Override
		public void act(float delta) {
			super.act(delta);
			if (loadComplete)
				return;

			if (MyAsset.getInstance().updatePermRes() && MyAsset.getInstance().updateRes()) {
				// The flag stops changeScreen from firing again on later frames.
				loadComplete = true;
				changeScreen(new Start_Screen());
			}
		}
	}
}
