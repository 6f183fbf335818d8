/*
 * Floating reward notice: a row holding an icon chosen by resource id (1 for coin, 2 for diamond)
 * and "×" plus the amount. It starts invisible, rises 50 px over 0.5 s while fading in, holds,
 * fades out and removes itself after 1.0 s.
 */
package com.galdalia.magicgirl.model.game.drop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.utils.MyAsset;

/**
 * 代币飞出效果
 */
public class Token_G extends Group {

	public Token_G(float x, float y, ResourceData resource) {
		setPosition(x, y);
		HorizontalGroup group = new HorizontalGroup();
		group.space(3);
		String path = null;
		switch (resource.getId()) {
		case 1:
			path = "common/coinIcon.png";
			break;
		case 2:
			path = "common/diamondIcon.png";
			break;
		}
		Image icon = new Image(MyAsset.getInstance().getTexture(path));
		group.addActor(icon);
		Label num = new Label("×" + resource.getNum(),
				new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/topWidget.fnt"), Color.WHITE));
		group.addActor(num);

		// A HorizontalGroup added to a plain Group is not sized by a layout, so it takes its
		// preferred size here; otherwise the centring below would use a zero size.
		group.setSize(group.getPrefWidth(), group.getPrefHeight());
		// Centres the row on this group's origin, so (x, y) is the visual centre of the notice.
		group.setPosition(0, 0, Align.center);
		addActor(group);
		// Alpha is set on the parent group, and the children draw with the parent's alpha, so the
		// fade actions below apply to the icon and the label together.
		setColor(1, 1, 1, 0);
		// The rise ends at 0.5 s while the fade sequence runs 0.1 + 0.7 + 0.2 = 1.0 s, so the
		// notice rests at its top position before it fades and is removed.
		addAction(Actions.parallel(
				Actions.moveBy(0, 50, 0.5f, Interpolation.sine),
				Actions.sequence(
						Actions.fadeIn(0.1f),
						Actions.delay(0.7f),
						Actions.fadeOut(0.2f),
						Actions.removeActor()
						)));
	}

}
