/*
 * Pause dialog with music and sound switches and two buttons. Leaving dismisses it, sets gameState
 * to run, stops the music and loads the main screen. Continuing dismisses it and shows PauseTime.
 * PauseTime plays the "pause" Spine animation, then dismisses itself and sets gameState to run.
 * Play therefore resumes only after that animation, not on the press.
 */
package com.galdalia.magicgirl.model.dialog.in_game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.model.On_Off;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.ResLoad_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;

public class PauseD extends Group implements Button.InputListenerEx {

	private Game_Screen screen;

	private On_Off music;
	private On_Off sound;

	private Button btnExitGuanqia;
	private Button btnContinue;

	public PauseD(Game_Screen screen) {
		this.screen = screen;
		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);

		NineImg bg2 = new NineImg(NineImg.ResName.BG_FLOWER_LIGHT);
		bg2.setSize(338, 207);
		bg2.setPosition(480, 270, Align.center);
		addActor(bg2);

		Image imgShijianjingzhi = new Image(MyAsset.getInstance().getTexture("text_img/shijianjingzhi.png"));
		imgShijianjingzhi.setPosition(398, 330);
		addActor(imgShijianjingzhi);

		music = new On_Off(screen, On_Off.OnOffKind.MUSIC);
		music.setPosition(387, 281);
		addActor(music);

		sound = new On_Off(screen, On_Off.OnOffKind.SOUND);
		sound.setPosition(387, 245);
		addActor(sound);

		Image btnExitGuanqiaBg = new Image(MyAsset.getInstance().getTexture("common/btnBg2.png"));
		btnExitGuanqiaBg.setSize(120, 45);
		btnExitGuanqia = new ColorChangeBtn(btnExitGuanqiaBg, MyAsset.getInstance().getTexture("text_img/toMain.png"));
		btnExitGuanqia.setPosition(413, 207, Align.center);
		btnExitGuanqia.addListener(this);
		addActor(btnExitGuanqia);

		Image btnContinueBg = new Image(MyAsset.getInstance().getTexture("common/btnBg.png"));
		btnContinueBg.setSize(120, 45);
		btnContinue = new ColorChangeBtn(btnContinueBg, MyAsset.getInstance().getTexture("text_img/continue.png"));
		btnContinue.setPosition(553, 207, Align.center);
		btnContinue.addListener(this);
		addActor(btnContinue);

	}

	@Override
	public boolean touchDown(Actor actor) {
		Sound_Util.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor) {

		// Continue does not change gameState here; that waits for PauseTime.
		if (actor == btnContinue) {
			MyDialog.getInst().dismiss(new Next_Opt() {

				@Override
				public void nextDone() {
					MyDialog.getInst().show(screen, new PauseTime(screen), MyDialog.ShowStyle.pop);
				}
			});
		} else if (actor == btnExitGuanqia) {

			MyDialog.getInst().dismiss(new Next_Opt() {

				@Override
				public void nextDone() {
					// The state is set to run and the music stopped before the screen change, the
					// same order the failure dialog uses.
					screen.gameState = Game_Screen.GameState.run;
					Sound_Util.stopMusic();
					screen.changeScreen(new ResLoad_Screen(new Main_Screen()));
				}
			});

		}
	}

	/**
	 * Short-lived overlay shown after Continue. It holds only the "pause" animation and closes
	 * itself from act, so it has no buttons or listeners.
	 */
	public static class PauseTime extends Group {

		Game_Screen screen;

		private SpineSkel actor;
		private boolean isDismiss;

		public PauseTime(Game_Screen screen) {
			this.screen = screen;

			setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
			// The skeleton is placed at (480, 270), the same point the pause panel is centred on.
			actor = new SpineSkel(MyAsset.getInstance().getSkeletonData("gameRes/ui/pause.atlas"), "pause", false, 480,
					270);
			addActor(actor);
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			// This is checked every frame, and the dialog is dismissed once, as soon as the "pause"
			// animation is complete.
			if (!isDismiss && actor.skelIsComplete("pause")) {
				isDismiss = true;
				MyDialog.getInst().dismiss(new Next_Opt() {

					@Override
					public void nextDone() {
						// Only here, after the animation and the dismissal, does play resume.
						screen.gameState = Game_Screen.GameState.run;
					}
				});
			}
		}
	}
}
