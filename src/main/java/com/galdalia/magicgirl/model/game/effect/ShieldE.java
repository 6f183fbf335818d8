package com.galdalia.magicgirl.model.game.effect;

import com.galdalia.magicgirl.screen.Game_Screen;

/**
 * 英雄护盾特效: the shield skeleton, following the hero the way CrazyE does.
 */
public class ShieldE extends CrazyE {

	public ShieldE(Game_Screen screen, String path, String anim, boolean loop) {
		super(screen, path, anim, loop);
	}

}
