/*
 * Revive offer with a five-step countdown. Reviving is free while screen.freeReviveCount is above
 * zero, and each free use lowers it by one. Otherwise it costs 100 taken through
 * UserDataInfo.addMJS. Pressing return, or letting the countdown run out, closes this dialog and
 * opens FaildD for the screen's chapter and pass. Both routes therefore end in the failure dialog.
 */
package com.galdalia.magicgirl.model.dialog.in_game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.model.dialog.ShopD;
import com.galdalia.magicgirl.model.dialog.TabCard;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;

public class ReviveD extends Group implements Button.InputListenerEx {

	private Game_Screen screen;

	private Button btnFanhui;
	private Button btnFuhuo;
	
	public ReviveD(Game_Screen screen, int chapter, int pass) {
		this.screen = screen;

		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);

		NineImg bg2 = new NineImg(NineImg.ResName.BG_FLOWER_LIGHT);
		bg2.setSize(336, 231);
		bg2.setPosition(480, 270, Align.center);
		addActor(bg2);

		Image imgBeijiluo = new Image(MyAsset.getInstance().getTexture("text_img/beijiluo.png"));
		imgBeijiluo.setPosition(397, 322);
		addActor(imgBeijiluo);

		Image shalou = new Image(MyAsset.getInstance().getTexture("common/shalou.png"));
		shalou.setPosition(420, 265);
		addActor(shalou);

		Time time = new Time();
		time.setPosition(480, 285, Align.center);
		addActor(time);

		Image s = new Image(MyAsset.getInstance().getTexture("text_img/s.png"));
		s.setPosition(510, 270);
		addActor(s);

		// The cost line mirrors the branch in touchUp: free text while free revives remain,
		// otherwise an icon with x100, the amount addMJS removes.
		if (screen.freeReviveCount > 0) {
			Label label = new Label("本次免费",
					new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/reviveFnt.fnt"), Color.WHITE));
			label.setPosition(557, 241, Align.center);
			addActor(label);
		} else {
			Group group = new Group();
			Image icon = new Image(MyAsset.getInstance().getTexture("common/diamondIcon.png"));
			icon.setSize(24, 23);
			group.addActor(icon);
			Label label = new Label("x100",
					new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/reviveFnt.fnt"), Color.WHITE));
			label.setX(icon.getWidth());
			group.addActor(label);
			// The group is sized to icon plus label so the centred setPosition below puts the
			// pair's centre at (557, 241).
			group.setSize(icon.getWidth() + label.getWidth(), icon.getHeight());
			group.setPosition(557, 241, Align.center);
			addActor(group);
		}

		Image btnFanhuiBg = new Image(MyAsset.getInstance().getTexture("common/btnBg2.png"));
		btnFanhuiBg.setSize(120, 45);
		btnFanhui = new ColorChangeBtn(btnFanhuiBg, MyAsset.getInstance().getTexture("text_img/toMain.png"));
		btnFanhui.setPosition(405, 204, Align.center);
		btnFanhui.addListener(this);
		addActor(btnFanhui);

		Image btnFuhuoBg = new Image(MyAsset.getInstance().getTexture("common/btnBg.png"));
		btnFuhuoBg.setSize(120, 45);
		btnFuhuo = new ColorChangeBtn(btnFuhuoBg, MyAsset.getInstance().getTexture("text_img/qlzz.png"));
		btnFuhuo.setPosition(557, 204, Align.center);
		btnFuhuo.addListener(this);
		addActor(btnFuhuo);

	}

	@Override
	public boolean touchDown(Actor actor) {
		Sound_Util.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor) {

		if (actor == btnFanhui) {
			MyDialog.getInst().dismiss(new Next_Opt() {

				@Override
				public void nextDone() {
					MyDialog.getInst().show(screen,
							new FaildD(screen, screen.getChapter(), screen.getPass()));
				}
			});
		} else if (actor == btnFuhuo) {
			if (screen.freeReviveCount > 0) {
				MyDialog.getInst().dismiss(new Next_Opt() {

					@Override
					public void nextDone() {
						// The free count drops only once the dialog has closed, together with
						// resuming play and reviving the hero.
						screen.freeReviveCount--;
						screen.gameState =Game_Screen.GameState.run;
						screen.hero.revive();
					}
				});
			} else {
				// If addMJS(-100) returns false, the shop opens on the mjs tab on top of this
				// dialog, which stays open, and no revive happens.
				if (!UserDataInfo.getInst().addMJS(-100)) {
					MyDialog.getInst().show(screen, new ShopD(screen, TabCard.mjs));
				} else {
					MyDialog.getInst().dismiss(new Next_Opt() {

						@Override
						public void nextDone() {
							screen.gameState =Game_Screen.GameState.run;
							screen.hero.revive();

						}
					});
				}
			}
		}

	}

	/**
	 * Countdown actor that shows time_5 down to time_1, one image per second, then closes the
	 * revive offer.
	 */
	private class Time extends Actor {

		private int index;

		private String[] path = { "common/time_5.png", "common/time_4.png", "common/time_3.png", "common/time_2.png",
				"common/time_1.png" };

		/**
		 * Seconds gathered since the last step. Only one whole second is subtracted per step, so
		 * the rest carries over: deltas 0.4, 0.4 and 0.3 reach 1.1, step once and leave 0.1.
		 */
		private float timeLine;

		private Texture texture;

		private boolean isEnd = false;

		public Time() {
			texture = MyAsset.getInstance().getTexture(path[index]);
			setSize(texture.getWidth(), texture.getHeight());
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			if (!isEnd) {
				timeLine += delta;
				if (timeLine >= 1) {
					timeLine -= 1;
					index++;
					// After the fifth step index reaches 5, past the last image. isEnd then stops
					// counting, so the dismissal runs once.
					if (index >= path.length) {
						isEnd = true;
						MyDialog.getInst().dismiss(new Next_Opt() {
							
							@Override
							public void nextDone() {
								MyDialog.getInst().show(screen,
										new FaildD(screen, screen.getChapter(), screen.getPass()));
							}
						});
					} else {
						texture = MyAsset.getInstance().getTexture(path[index]);
						setSize(texture.getWidth(), texture.getHeight());
						// The images may differ in size, so the actor is re-centred on (480, 285)
						// after each resize.
						setPosition(480, 285, Align.center);
					}
				}
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// Alpha is multiplied by parentAlpha so fades applied to the dialog also fade the
			// digits.
			batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
			batch.draw(texture, getX(), getY(), getWidth(), getHeight());
		}
	}

}
