/*
 * Shows a reward dialog that lists resources under a description and has one button that closes
 * it. The constructor stacks a spinning light, a background panel, a title image, the wrapped
 * description and a horizontal row. dropGroup builds that row with one cell per ResourceData, in
 * the collection's iteration order. Tapping the button dismisses the dialog through MyDialog,
 * passing along the optional opt callback when one was supplied.
 */
package com.galdalia.magicgirl.model.dialog.hide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.model.icon.Equip_Icon;
import com.galdalia.magicgirl.model.icon.Fairy_Icon;
import com.galdalia.magicgirl.model.icon.Token_Icon;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;

import java.util.Collection;

public class HideTaskD extends Group implements Button.InputListenerEx {
	private Button btnBack;
	private Next_Opt opt;

	public HideTaskD(FatherScreen screen,Collection<ResourceData> datas, String desc, Next_Opt opt) {
		this.opt = opt;
		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);

		Image light = new Image(MyAsset.getInstance().getTexture("common/light.png"));
		light.setBounds(80, -130, 800, 800);
		addActor(light);
		// The origin is centered before the action is added, so the 800x800 light spins in place.
		// rotateBy(-360, 4) makes one full clockwise turn every 4 seconds, repeated forever.
		light.setOrigin(Align.center);
		light.addAction(Actions.forever(Actions.rotateBy(-360, 4)));

		NineImg bg = new NineImg(NineImg.ResName.BG_FLOWER_DARK);
		bg.setSize(438, 322);
		bg.setPosition(480, 270, Align.center);
		addActor(bg);

		Image title = new Image(MyAsset.getInstance().getTexture("text_img/reward.png"));
		title.setPosition(414, 387);
		addActor(title);

		TTFLabel descL = new TTFLabel(desc, new TTFLabel.TTFLabelStyle(19, Color.valueOf("fff5c9ff")));
		descL.setWidth(350);
		descL.setWrap(true);
		descL.setPosition(492, 352, Align.center);
		addActor(descL);

		btnBack = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/btnBg.png"), MyAsset.getInstance().getTexture("text_img/lq.png"));
		btnBack.setPosition(407, 129);
		btnBack.addListener(this);
		addActor(btnBack);

		HorizontalGroup dropGroup = new HorizontalGroup();
		dropGroup.space(8);
		for (ResourceData drop : datas) {
			dropGroup.addActor(dropGroup(drop));
		}
		// Sizing the row to its preferred width and height lets Align.center put the row's middle
		// at (480, 252). The preferred width is the cell widths plus 8 per gap.
		dropGroup.setSize(dropGroup.getPrefWidth(), dropGroup.getPrefHeight());
		dropGroup.setPosition(480, 252, Align.center);
		addActor(dropGroup);
	}

	/**
	 * Builds one cell: the icon is raised 40 units and the "x N" count label is centered beneath
	 * it along the bottom edge. The cell is as wide as the icon and 40 taller, so a 100-high icon
	 * gives a 140-high cell.
	 */
	private Group dropGroup(ResourceData res) {
		Group group = new Group();
		Group icon = null;
		TTFLabel numL = new TTFLabel("x " + res.getNum(), new TTFLabel.TTFLabelStyle(22, Color.WHITE, true));
		// The resource type picks which icon class renders the id.
		switch (res.getType()) {
		case RESOURCE:
			icon = new Token_Icon(res.getId());
			break;
		case MONSTER:
			icon = new Fairy_Icon(res.getId());
			break;
		case EQUIP:
			icon = new Equip_Icon(res.getId());
			break;
		}
		icon.setPosition(0, 40);
		group.addActor(icon);
		group.setWidth(icon.getWidth());
		numL.setPosition(icon.getWidth() / 2, 0, Align.bottom);
		group.addActor(numL);
		group.setHeight(icon.getHeight() + 40);
		return group;
	}

	@Override
	public boolean touchDown(Actor actor) {
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == btnBack) {
			// When a callback was given, it is handed to dismiss. Without one, the plain dismiss
			// only closes the dialog.
			if (opt != null) {
				MyDialog.getInst().dismiss(opt);
			} else {
				MyDialog.getInst().dismiss();
			}
		}
	}

}
