/*
 * Spine effect that stays attached to the hero: the group is placed at the hero's skeleton
 * position shifted by (-20, +35) on creation and again after each act.
 */
package com.galdalia.magicgirl.model.game.effect;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.spine.SpineSkel;

/**
 * 
 * 英雄狂暴特效
 *
 */
public class CrazyE extends Group {
	private Game_Screen screen;

	public CrazyE(Game_Screen screen, String path, String anim, boolean loop) {
		this.screen = screen;
		// The skeleton sits at (0,0) inside the group, so only the group's position decides where
		// it is drawn.
		SpineSkel crazySkel = new SpineSkel(MyAsset.getInstance().getSkeletonData(path), anim, loop, 0, 0);
		setPosition(screen.hero.getSkelX() - 20, screen.hero.getSkelY() + 35);
		addActor(crazySkel);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		setPosition(screen.hero.getSkelX() - 20, screen.hero.getSkelY() + 35);
	}

}
