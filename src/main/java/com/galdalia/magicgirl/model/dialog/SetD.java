/*
 * Builds a full-screen settings dialog with two stacked background panels, a title image, sound
 * and music toggle rows, a use-code button and a close button. The dialog listens to its own two
 * buttons: touchUp either dismisses the current dialog through MyDialog or opens a UseCodeD dialog
 * on the same screen with the scale style.
 */
package com.galdalia.magicgirl.model.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.model.On_Off;
import com.galdalia.magicgirl.model.dialog.in_user.UseCodeD;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;

//For 设置弹窗
public class SetD extends Group implements Button.InputListenerEx {

	private Main_Screen screen;

	private Button btnBack;
	private On_Off sound;
	private On_Off music;
	private Button useCode;

	public SetD(Main_Screen screen) {
		this.screen = screen;
		// The group covers the whole screen, so the fixed coordinates below are screen positions;
		// for example the outer panel spans 201..752 horizontally.
		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);

		NineImg bg = new NineImg(NineImg.ResName.loginBg);
		bg.setBounds(201, 92, 551, 358);
		addActor(bg);

		NineImg bg2 = new NineImg(NineImg.ResName.BG_FLOWER_DARK);
		bg2.setSize(468, 287);
		bg2.setPosition(480, 270, Align.center);
		addActor(bg2);

		Image title = new Image(MyAsset.getInstance().getTexture(
				"text_img/setTitle.png"));
		title.setPosition(452, 346);
		addActor(title);

		// Both toggle rows get the screen but no listener from this dialog, so their switching is
		// handled inside On_Off.
		sound = new On_Off(screen, On_Off.OnOffKind.SOUND);
		sound.setPosition(397, 250);
		addActor(sound);

		music = new On_Off(screen, On_Off.OnOffKind.MUSIC);
		music.setPosition(397, 300);
		addActor(music);

		useCode = new ColorChangeBtn(MyAsset.getInstance().getTexture(
				"common/btnBg.png"), MyAsset.getInstance().getTexture(
				"text_img/useCode.png"));
		useCode.addListener(this);
		useCode.setPosition(412, 151);
		addActor(useCode);

		btnBack = new ColorChangeBtn(MyAsset.getInstance().getTexture(
				"XBtn.png"));
		btnBack.setBounds(705, 417, 41, 41);
		btnBack.addListener(this);
		addActor(btnBack);
	}

	@Override
	public boolean touchDown(Actor actor) {
		// Every press is accepted here; what it does is decided in touchUp by comparing the actor
		// with the stored buttons.
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == btnBack) {
			MyDialog.getInst().dismiss();
		} else if (actor == useCode) {
			// The code dialog is shown through MyDialog without dismissing this one first.
			MyDialog.getInst().show(screen, new UseCodeD(screen),
					MyDialog.ShowStyle.scale);
		}
	}

}
