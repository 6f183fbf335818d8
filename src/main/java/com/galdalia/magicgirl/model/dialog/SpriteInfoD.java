/*
 * Builds a full-screen overlay for one monster entry from a Mons_info_T row: a translucent dark
 * backdrop, the monster's large image on the left and its wrapped description between two bars on
 * the right. A transparent image covering the whole screen is added last, and releasing a touch
 * anywhere on it closes the dialog through MyDialog.
 */
package com.galdalia.magicgirl.model.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.tabledata.Mons_info_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;

public class SpriteInfoD extends Group {

	private int id;

	public SpriteInfoD(Mons_info_T info) {
		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
		// The backdrop is a generated 960x540 texture filled with black at 30% alpha, so the
		// screen beneath stays faintly visible.
		Image bg = new Image(MyAsset.getInstance().getTexture(960, 540, new Color(0, 0, 0, 0.3f)));
		addActor(bg);

		id = info.getId();
		// Ids above 8 are halved by integer division, so 11 becomes 5 and 8 stays 8.
		if (id > 8) {
			id /= 2;
		}

		Image icon = new Image(MyAsset.getInstance().getTexture(info.getBig_png()));
		icon.setPosition(300, 272, Align.center);
		addActor(icon);
		Image desImg = new Image(MyAsset.getInstance().getTexture("text_img/shiji.png"));
		Image topBar = new Image(MyAsset.getInstance().getTexture("common/handBook/topBar.png"));
		Image botBar = new Image(MyAsset.getInstance().getTexture("common/handBook/botBar.png"));
		
		desImg.setPosition(640, 338, Align.center);
		botBar.setPosition(640, 152, Align.center);
		
		TTFLabel text = new TTFLabel(info.getDecs(), new TTFLabelStyle(20, Color.WHITE));
		text.setWidth(287);
		text.setWrap(true);
		text.setPosition(640, 170, Align.center);

		// The top bar sits above the bottom bar by the text's preferred height plus 10, so it
		// moves up as the description gets longer. This line must come after setWidth and setWrap,
		// because the preferred height depends on the 287 wrap width.
		topBar.setPosition(botBar.getX(), botBar.getY()+text.getPrefHeight()+10);
		
		addActor(topBar);
		addActor(botBar);
		addActor(desImg);
		addActor(text);
		
		// Added last so it lies above every other actor and takes every touch. touchDown returns
		// true so that the matching touchUp is delivered to this listener, and touchUp dismisses
		// the dialog.
		Image touchImg = new Image();
		touchImg.setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
		touchImg.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				MyDialog.getInst().dismiss();
			}
		});
		addActor(touchImg);
	}
}
