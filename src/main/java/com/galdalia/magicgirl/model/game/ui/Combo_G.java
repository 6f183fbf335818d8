/*
 * Shows a running combo count near the top centre. Each update pops the count, and it hides and
 * resets to zero one second after the last update.
 */
package com.galdalia.magicgirl.model.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.utils.MyAsset;

public class Combo_G extends Group
{
	private Group comboG;
	private Label comboL;
	private int combo;

	private float time;
	private float initX, initY;

	public Combo_G()
	{
		initX = 480;
		initY = 450;
		setPosition(initX, initY);
		setVisible(false);
		comboG = new Group();

		comboL = new Label("0",
				new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/comboFnt.fnt"), Color.WHITE));
		// Anchoring the label's bottom-right at the group origin makes the number grow leftward,
		// next to the COMBO image at x 10.
		comboL.setPosition(0, 0, Align.bottomRight);
		comboG.addActor(comboL);
		addActor(comboG);

		Image img = new Image(MyAsset.getInstance().getTexture("gameRes/ui/ui.txt", "COMBO"));
		img.setPosition(10, 0);
		addActor(img);
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		if (isVisible())
		{
			// time advances only while the counter is shown, and updateCombo resets it, so the
			// count survives as long as updates arrive less than a second apart.
			time += delta;
			if (time >= 1)
			{
				combo = 0;
				time = 0;
				setVisible(false);
			}
		}

	}

	public void updateCombo(int value)
	{
		time = 0;
		if (!isVisible())
		{
			setVisible(true);
		}
		combo += value;
		comboL.setText(combo + "");
		comboL.setSize(comboL.getPrefWidth(), comboL.getPrefHeight());
		comboL.setPosition(0, 0, Align.bottomRight);
		comboL.setOrigin(Align.bottomRight);
		// The pulse is added only when none is running, so rapid updates don't stack. Scaling by
		// +0.4 and then -0.4 returns comboG to its starting scale.
		if (comboG.getActions().size == 0)
			comboG.addAction(Actions.sequence(Actions.scaleBy(0.4f, 0.4f, 0.1f, Interpolation.bounceIn), Actions
					.scaleBy(-0.4f, -0.4f, 0.1f, Interpolation.bounceOut)));
	}
	
}
